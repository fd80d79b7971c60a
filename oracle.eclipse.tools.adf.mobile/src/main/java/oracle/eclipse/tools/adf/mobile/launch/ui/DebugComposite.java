/*
 * An SWT composite with a "Debug Java Code" checkbox and a port text field that mirror the
 * debugJava and port fields. Each user edit first updates the matching field and then calls the
 * single registered listener with a null event. The setters change only the fields, and updateUI
 * copies the fields into the widgets.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DebugComposite extends Composite {
	private String port;
	private boolean debugJava;
	private Text portText;
	private Button btnDebugJavaCode;
	private Listener listener;

	/**
	 * Create the composite.
	 * @param style 
	 * @param parent 
	 */
	public DebugComposite(boolean debugJava, String port, Composite parent, int style) {
		super(parent, style);
		// The fields are set before the widgets exist; the updateUI call at the end of the
		// constructor copies them in.
		this.setDebugJava(debugJava);
		setPort(port);
		this.setLayout(new GridLayout(2, false));
		
		btnDebugJavaCode = new Button(this, SWT.CHECK);
		btnDebugJavaCode.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DebugComposite.this.debugJava = btnDebugJavaCode.getSelection();
				if(listener != null){
					// The listener gets a null event, so it must read the new state through
					// isDebugJava and getPort.
					listener.handleEvent(null);
				}
			}
		});
		btnDebugJavaCode.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		btnDebugJavaCode.setText("Debug Java Code");
		
		Group grpConnectionProperties = new Group(this, SWT.NONE);
		grpConnectionProperties.setText("Connection Properties");
		grpConnectionProperties.setLayout(new GridLayout(3, false));
		grpConnectionProperties.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// This empty label fills the first of the group's three columns, which puts "Port" and the
		// text field in the second and third columns.
		new Label(grpConnectionProperties, SWT.NONE);
		
		Label lblPort = new Label(grpConnectionProperties, SWT.NONE);
		lblPort.setText("Port");
		
		portText = new Text(grpConnectionProperties, SWT.BORDER);
		portText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				DebugComposite.this.port = portText.getText();
				if(listener != null){
					listener.handleEvent(null);
				}
			}
		});
		portText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Here, setText fires the modify listener, which writes the same text back into port. No
		// external listener can be registered yet, so none is notified.
		updateUI();
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isDebugJava() {
		return debugJava;
	}

	public void setDebugJava(boolean debugJava) {
		this.debugJava = debugJava;
	}

	/**
	 * Precondition: port must be non-null, because SWT's Text.setText rejects null. The modify
	 * listener fires here too, so a registered listener is notified.
	 */
	public void updateUI(){
		portText.setText(port);
		btnDebugJavaCode.setSelection(debugJava);
	}
	
	/**
	 * Replaces any earlier listener, because only one is kept.
	 */
	public void addListener(Listener listener) {
		this.listener = listener;
	}

	
}
