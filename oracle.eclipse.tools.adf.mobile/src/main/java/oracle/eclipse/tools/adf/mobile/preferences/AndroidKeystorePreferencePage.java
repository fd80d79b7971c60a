/*
 * Lets the user pick Android key store files, give each store's password and attach key aliases
 * with their passwords, then writes them all to Eclipse secure storage. init loads the stores once
 * through SecurityUtil, and createPageControls builds a store combo with Add/Remove buttons, a
 * password field and an alias table. doPageBind wraps the store list in keyStoreList and takes the
 * combo's selection as keyStoreSelection, which then drives the password binding, the alias table
 * contents and the enablement of every control. Two WritableValue status holders collect password
 * and alias problems for validate. performOk writes one secure node per store and deletes nodes
 * for stores that are no longer listed.
 */
package oracle.eclipse.tools.adf.mobile.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.adf.mobile.common.ui.BindablePreferencePage;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.ComboViewerSection;
import oracle.eclipse.tools.adf.mobile.common.ui.HorizontalButtonSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.common.services.Activator;
import oracle.eclipse.tools.common.util.Pair;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ObservableSetContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;

/**
 * Key store preference page<br>
 * Select the Android key stores<br>
 * Provide the password for accessing each of the key store<br>
 * For each Key store provide the Key Alias plus Key Password<br>
 * The data is persisted in secure prefs
 * 
 */
public class AndroidKeystorePreferencePage extends BindablePreferencePage
{

  private ComboViewerSection comboViewerSection;

  private HorizontalButtonSection horizonalButtonSection;

  /**
   * The AndroidKeyStore being edited, or null when nothing is selected; taken from the combo in
   * bindComboViewer and read by almost every binding and listener after that.
   */
  private IObservableValue keyStoreSelection;

  private TextPropertySection keyStorePassword;

  public AndroidKeystorePreferencePage()
  {
    super();
  }


  public AndroidKeystorePreferencePage( String title )
  {
    super( title );
  }


  public AndroidKeystorePreferencePage( String title,
                                        ImageDescriptor image )
  {
    super( title, image );
  }


  /**
   * Loads only while androidKeyStores is still null, so a second init keeps the in-memory edits
   * instead of reloading them from storage.
   */
  @Override
  public void init( IWorkbench workbench )
  {
    noDefaultAndApplyButton();
    if ( androidKeyStores == null )
    {
      androidKeyStores = loadFromPrefs();
    }
  }

  private AndroidKeyStores loadFromPrefs()
  {  
   return SecurityUtil.loadKeyStores();
  }


  /**
   * Lays out a two-column row holding the combo and the Add/Remove buttons, above a group with the
   * password field and the alias table. Each section is registered for disposal with the page.
   */
  @Override
  protected Control createPageControls( Composite parent )
  {
    Composite pageRoot = new Composite( parent, SWT.NONE );
    pageRoot.setLayout( new GridLayout( 1, false ) );
    UIBuilder.INSTANCE.grabFillHorizontal( pageRoot );

    final Composite keyStoreSelectComp = new Composite( pageRoot, SWT.NONE );
    keyStoreSelectComp.setLayout( new GridLayout( 2, false ) );
    GridDataFactory.swtDefaults().applyTo( keyStoreSelectComp );
    UIBuilder.INSTANCE.grabFillHorizontal( keyStoreSelectComp );

    comboViewerSection = new ComboViewerSection( UIBuilder.INSTANCE, Messages.AndroidKeystorePreferencePage_SelectKeystore );
    comboViewerSection.setEmptyComboText( Messages.AndroidKeystorePreferencePage_NoKeystoresFoundClickAdd );
    Control comboSection = comboViewerSection.createContents( keyStoreSelectComp );
    GridDataFactory.swtDefaults().applyTo( comboSection );
    // Stretches the combo control itself, not only its section, so long key store paths have room.
    UIBuilder.INSTANCE.grabFillHorizontal( comboViewerSection.getComboViewer().getControl() );
    registerDisposable( comboViewerSection );
    
    // Keys are the button labels, and bindSDKButtons looks the buttons up by those same strings.
    // LinkedHashMap keeps Add before Remove in the row.
    Map<String, HorizontalButtonSection.ButtonConfiguration> configs = new LinkedHashMap<>();
    configs.put( Messages.AdfMobileSDKPreferencePage_Add, new HorizontalButtonSection.ButtonConfiguration().setText( Messages.AdfMobileSDKPreferencePage_Add )  );
    configs.put( Messages.AdfMobileSDKPreferencePage_Remove, new HorizontalButtonSection.ButtonConfiguration().setText( Messages.AdfMobileSDKPreferencePage_Remove ) );
    horizonalButtonSection = new HorizontalButtonSection( UIBuilder.INSTANCE, configs );      
    Control buttonSection = horizonalButtonSection.createContents( keyStoreSelectComp );
    GridDataFactory.swtDefaults().applyTo( buttonSection );
    registerDisposable( horizonalButtonSection );

    Group keyStoreGroup = new Group( pageRoot, SWT.NONE );
    keyStoreGroup.setText( Messages.AndroidKeystorePreferencePage_KeyStoreInfo );
    keyStoreGroup.setLayout( new GridLayout( 1, false ) );
    GridDataFactory.swtDefaults().grab( true, false ).align( SWT.FILL, SWT.BEGINNING )
                   .applyTo( keyStoreGroup );

    keyStorePassword = new TextPropertySection( UIBuilder.INSTANCE );
    keyStorePassword.setLabel( Messages.AndroidKeystorePreferencePage_KeystorePassword );
    keyStorePassword.setPassword( true );
    keyStorePassword.setEventType( SWT.Modify );
    keyStorePassword.createContents( keyStoreGroup );
    registerDisposable( keyStorePassword );
    

    aliasKeySection = new AliasKeyTableSection();
    Control aliasSection = aliasKeySection.createContents( keyStoreGroup );
    GridDataFactory.swtDefaults().align( SWT.FILL, SWT.BEGINNING ).grab( true, false )
                   .applyTo( aliasSection );
    // The label provider goes on the viewer the section has just created, and renders each row as
    // a Map.Entry of alias to password.
    aliasKeySection.getViewer().setLabelProvider( new AliasTableLabelProvider() );
    registerDisposable( aliasKeySection );

    return pageRoot;
  }


  /**
   * Order matters: bindComboViewer must run before the remove-enablement, password and alias
   * bindings, because they read keyStoreList and keyStoreSelection. bindKeystorePassword must run
   * before bindAliasKeySection, whose Add enablement reads keyStorePasswordValid. bindSDKButtons
   * can go first because its listeners only touch those fields when clicked.
   */
  @Override
  protected void doPageBind( DataBindingContext context )
  {

    bindSDKButtons();

    bindComboViewer( context );

    bindRemoveButtonEnablement( context );

    bindKeystorePassword( context );

    bindAliasKeySection( context );

    // Preselects the first store so the page opens showing its data. With no stores the selection
    // stays null, which leaves the password field disabled and validation at OK.
    if ( !keyStoreList.isEmpty() )
    {
      keyStoreSelection.setValue( keyStoreList.get( 0 ) );
    }

  }


  /**
   * With no store selected there is nothing to check. The password status is checked first, so a
   * wrong password (ERROR) hides a missing-alias WARNING. For example, a correct password on a
   * store with no aliases returns the warning, and a correct password with one alias returns OK.
   */
  @Override
  protected IStatus validate()
  {
    Object keyStore = keyStoreSelection.getValue();
    if ( keyStore == null )
    {
      return Status.OK_STATUS;
    }
    IStatus value =
        ( IStatus )keyStorePasswordValid.getValue();
    if ( value != null && ( !value.isOK() ) )
    {
      return value;
    }

    value =
        ( IStatus )aliasesValidObservable.getValue();
    if ( value != null && ( !value.isOK() ) )
    {
      return value;
    }

    return Status.OK_STATUS;
  }
  /**
   * Replaced with a fresh single-selection observable of the alias table each time the Remove
   * enablement is calculated.
   */
  protected IViewerObservableValue removeAliasButtonSelectionObs;
  /**
   * Status of the typed key store password. It starts at OK and is registered with
   * validationStatusProvider in bindKeystorePassword.
   */
  private WritableValue keyStorePasswordValid;
  /**
   * WARNING when the selected store has no aliases, otherwise OK. It is registered with
   * validationStatusProvider in bindAliasKeySection.
   */
  private WritableValue aliasesValidObservable;

  /**
   * The table shows the selected store's alias entry set, and its binding is rebuilt whenever
   * keyStoreSelection changes. Add is enabled only when a store is selected and its password
   * status is not ERROR, because the alias dialog needs that password to open the store. Remove is
   * enabled only while a table row is selected.
   */
  private void bindAliasKeySection( DataBindingContext context )
  {

    aliasKeySection.setBindingRefreshObservable( keyStoreSelection );
    aliasKeySection.setPropertyObservableFactory( "Property.TableContentModel", //$NON-NLS-1$
                                                  new IObservableFactory()
                                                  {

                                                    @Override
                                                    public IObservable createObservable( Object target )
                                                    {
                                                      if ( target instanceof AndroidKeyStore )
                                                      {
                                                        // Observes the bean property read through
                                                        // getAliasAndPasswordSet. AndroidKeyStore fires
                                                        // changes under that name on each put and remove,
                                                        // which keeps the table in step.
                                                        return BeansObservables.observeSet( target,
                                                                                            "aliasAndPasswordSet" ); //$NON-NLS-1$
                                                      }
                                                      // Any target other than a store, such as a null
                                                      // selection, gets an empty set, so the table shows
                                                      // no rows.
                                                      return Observables.emptyObservableSet();
                                                    }
                                                  } );
    // The input is a set, and each row is one Map.Entry from the store's map.
    aliasKeySection.getViewer().setContentProvider( new ObservableSetContentProvider() );
    aliasKeySection.setAddButtonEnablement( new ComputedValue()
    {

      @Override
      protected Object calculate()
      {
        Object value = keyStoreSelection.getValue();
        if ( value != null )
        {
          IStatus passwordValid = ( IStatus )keyStorePasswordValid.getValue();
          // This relies on keyStorePasswordValid always holding a status. It starts at OK_STATUS,
          // so getSeverity is safe before the first validation.
          if ( passwordValid.getSeverity() == IStatus.ERROR )
            return Boolean.FALSE;
          return Boolean.TRUE;
        }
        return Boolean.FALSE;
      }
    } );

    aliasKeySection.setRemoveButtonEnablement( new ComputedValue()
    {

      @Override
      protected Object calculate()
      {
        // ComputedValue tracks the observables read inside calculate, so reading this selection
        // makes Remove's enablement follow the table selection.
        removeAliasButtonSelectionObs = ViewersObservables.observeSingleSelection( aliasKeySection.getViewer() );
        Object value = removeAliasButtonSelectionObs.getValue();
        if ( value != null )
        {
          return Boolean.TRUE;
        }
        return Boolean.FALSE;
      }
    } );
    
    // warn if there are no aliases defined for the selected key store
    aliasesValidObservable = new WritableValue( Status.OK_STATUS, IStatus.class );
    validationStatusProvider.observeValidatedValue( aliasesValidObservable );
    aliasKeySection.setValidationObservable( aliasesValidObservable, new IValidator()
    {
      
      @Override
      public IStatus validate( Object value )
      {
        // Uses the same key as the factory above. Before the first binding the entry is null, and
        // the validator then returns OK.
        IObservableSet aliasesSet = (IObservableSet) aliasKeySection.getPropertyObservables().get( "Property.TableContentModel" ); //$NON-NLS-1$
        if(aliasesSet!=null && aliasesSet.isEmpty())
        {
          // A warning rather than an error: a store with no aliases is reported but does not count
          // as a failure.
          return new Status(IStatus.WARNING, "oracle.eclipse.tools.common.services", Messages.AndroidKeystorePreferencePage_ThereAreNoKeyAliasesDefinedForThisKeyStore); //$NON-NLS-1$
        }
        return Status.OK_STATUS;
      }
    } );
    aliasKeySection.bind( context );
  }


  /**
   * The text binds to the selected store's keyStorePassword bean property, and the binding is
   * rebuilt when the selection changes. Each edit is validated by opening the key store file with
   * the typed text, so the status reports a wrong password as the user types.
   */
  private void bindKeystorePassword( DataBindingContext context )
  {
    keyStorePasswordValid = new WritableValue( Status.OK_STATUS, IStatus.class );
    validationStatusProvider.observeValidatedValue( keyStorePasswordValid );
    
    keyStorePassword.setPropertyObservableFactory( "Property.TextValueModel", //$NON-NLS-1$
                                                   new IObservableFactory()
                                                   {

                                                     @Override
                                                     public IObservable createObservable( Object target )
                                                     {
                                                       return BeansObservables.observeValue( target,
                                                                                             "keyStorePassword" ); //$NON-NLS-1$
                                                     }
                                                   } );

    keyStorePassword.putPropertyUpdateValueStrategy( "Property.TextValueModel", //$NON-NLS-1$
                                                     new EMFUpdateValueStrategy() );
    keyStorePassword.putPropertyUpdateValueStrategy( "Property.TextValueUi", //$NON-NLS-1$
                                                     new EMFUpdateValueStrategy() );

    keyStorePassword.setValidationObservable( keyStorePasswordValid,
                                              new IValidator()
                                              {

                                                @Override
                                                public IStatus validate( Object value )
                                                {
                                                  Object keyStore = keyStoreSelection.getValue();
                                                  if ( keyStore instanceof AndroidKeyStore )
                                                  {
                                                    URI keyStoreLocation =
                                                        ( ( AndroidKeyStore )keyStore ).getKeyStoreLocation();
                                                    File keyStoreFile =
                                                        FileUtil.uri2File( keyStoreLocation );
                                                    // A location that FileUtil cannot turn into a File
                                                    // gets an ERROR status, and that status also
                                                    // disables the alias Add button.
                                                    if ( keyStoreFile == null )
                                                    {
                                                      return new Status( IStatus.ERROR,
                                                                         "oracle.eclipse.tools.common.services", //$NON-NLS-1$
                                                                         "Cannot find key store file: " +
                                                                             keyStoreLocation );
                                                    }
                                                    // Text that is not a String, such as null, is
                                                    // checked as an empty password.
                                                    return SecurityUtil.checkKeyStore( keyStoreFile,
                                                                                       value instanceof String ?
                                                                                           ( String )value :
                                                                                           "" );
                                                  }
                                                  return Status.OK_STATUS;
                                                }
                                              } );
    // The field is disabled when no store is selected, since it would have nothing to bind to.
    keyStorePassword.setEnablementObservable( new ComputedValue()
    {

      @Override
      protected Object calculate()
      {
        Object keyStore = keyStoreSelection.getValue();
        if ( keyStore == null )
        {
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }

    } );
    keyStorePassword.setBindingRefreshObservable( keyStoreSelection );
    keyStorePassword.bind( context );
  }


  /**
   * Add lets the user pick a key store file. Remove drops the selected store and then selects a
   * neighbouring one.
   */
  private void bindSDKButtons()
  {
    horizonalButtonSection.getButton( Messages.AdfMobileSDKPreferencePage_Add ).addSelectionListener( new SelectionAdapter()
    {

      public void widgetSelected( SelectionEvent e )
      {
        Widget widget = e.widget;
        if ( widget instanceof Button )
        {
          // The presenter gets the current stores. A null result from the dialog, or a path that
          // is a directory or does not exist, adds nothing.
          File location =
              new PickKeystoreDialogPresenter( androidKeyStores ).open( getShell() );
          if ( location != null && location.isFile() )
          {
            // The new store has only a location: no password and no aliases until the user enters
            // them.
            AndroidKeyStore ks = new AndroidKeyStore();
            ks.setKeyStoreLocation( location.toURI() );
            keyStoreList.add( ks );
            keyStoreSelection.setValue( ks );
            // programmatically layout since size of combo may have changed
            comboViewerSection.getComboViewer()
                              .getControl()
                              .getParent()
                              .getParent()
                              .layout();
          }
        }
      }
    } );
    horizonalButtonSection.getButton( Messages.AdfMobileSDKPreferencePage_Remove ).addSelectionListener( new SelectionAdapter()
    {

      public void widgetSelected( SelectionEvent e )
      {
        Object value = keyStoreSelection.getValue();
        if ( value instanceof AndroidKeyStore )
        {

          // indexOf finds the store through AndroidKeyStore.equals, which compares locations only.
          // Reading androidKeyStores after removing from keyStoreList relies on edits to
          // keyStoreList showing in that list.
          int indexOf =
              androidKeyStores.getKeystores().indexOf( value );
          AndroidKeyStore androidKeyStore =
              androidKeyStores.getKeystores()
                                    .get( indexOf );
          keyStoreList.remove( androidKeyStore );
          if ( !androidKeyStores.getKeystores().isEmpty() )
          {
            // Moves the index to the neighbouring store. With stores [A, B, C], removing C (index
            // 2) leaves size 2, so the loop steps down to 1 and B is selected. Removing B (index
            // 1) leaves index 1, so C, the next one, is selected.
            while ( indexOf >= androidKeyStores.getKeystores().size() )
            {
              // we've been removing some
              indexOf--;
            }
            // there will still be one
            if ( indexOf > -1 )
            {
              keyStoreSelection.setValue( androidKeyStores.getKeystores()
                                                                .get( indexOf ) );
            }
          }
          else
          {
            // Removing the last store clears the selection, which disables the password field and
            // the alias Add button.
            keyStoreSelection.setValue( null );
          }
        }
      }
    } );
  }


  /**
   * Observable list over the stores. It feeds the combo and Remove's enablement, and Add and
   * Remove change it.
   */
  private WritableList keyStoreList;

  /**
   * Binds only from model to widget (POLICY_NEVER the other way). isEmpty is tracked by the
   * ComputedValue, so Remove turns off as soon as the last store is removed and back on after an
   * Add.
   */
  private void bindRemoveButtonEnablement( DataBindingContext context )
  {
    context.bindValue( SWTObservables.observeEnabled( horizonalButtonSection.getButton( Messages.AdfMobileSDKPreferencePage_Remove ) ),
                       new ComputedValue()
                       {

                         protected Object calculate()
                         {
                           boolean isRemoveEnabled = !keyStoreList.isEmpty();
                           return isRemoveEnabled;
                         }
                       },
                       new UpdateValueStrategy( UpdateValueStrategy.POLICY_NEVER ),
                       new UpdateValueStrategy() );

  }


  /**
   * The static factory hands the combo the same list whatever its target is. The selection
   * observable is registered with validationStatusProvider, so changing stores triggers validation
   * again.
   */
  private void bindComboViewer( DataBindingContext context )
  {
    keyStoreList = new WritableList( androidKeyStores.getKeystores(), AndroidKeyStore.class );
    comboViewerSection.setContentsObservableFactory( new BindableSection.StaticValueObservableFactory<WritableList>( keyStoreList ) );
    comboViewerSection.bind( context );
    keyStoreSelection = comboViewerSection.getSelectionValueModel();
    validationStatusProvider.observeValidatedValue( keyStoreSelection );
  }
  

  /**
   * Column 0 shows the alias and column 1 shows a fixed mask, or an empty cell when no password is
   * stored. Any other column index yields null.
   */
  private static final class AliasTableLabelProvider extends LabelProvider
          implements ITableLabelProvider
  {

    @Override
    public String getColumnText( Object element,
                                 int columnIndex )
    {
      switch ( columnIndex )
      {
        case 0:
          return ( String )( ( Map.Entry )element ).getKey();
        case 1:
          // never show the password from table
          if ( ( ( Map.Entry )element ).getValue() == null )
          {
            return ""; //$NON-NLS-1$
          }
          return "***************"; //$NON-NLS-1$
      }
      return null;
    }


    @Override
    public Image getColumnImage( Object element,
                                 int columnIndex )
    {
      return null;
    }
  }
  
  /**
   * Two columns, alias and alias password. The add and remove listeners edit the selected store's
   * map directly and then refresh the viewer.
   */
  private final class AliasKeyTableSection extends TableSection
  {
    @Override
    protected void configureColumns( TableViewer viewer )
    {
      Table table = viewer.getTable();
      TableColumn column = new TableColumn( table, SWT.NONE );
      column.setWidth( 100 );
      column.setText( Messages.AndroidKeystorePreferencePage_KeyAlias );

      column = new TableColumn( table, SWT.PASSWORD );
      column.setWidth( 100 );
      column.setText( Messages.AndroidKeystorePreferencePage_KeyAliasPassword );
    }
  
    @Override
    public TableViewer getViewer()
    {
      // Declared public here so the page's binding code can use the viewer.
      return super.getViewer();
    }
  
    /**
     * Opens the alias dialog on the selected store's file and password, and passes it the aliases
     * already in the table. A null result means nothing was picked.
     */
    @Override
    protected SelectionListener createAddSelectionListener()
    {
      return new SelectionAdapter()
      {
  
        public void widgetSelected( SelectionEvent e )
        {
          Object curSelection =
              keyStoreSelection.getValue(); 
          if ( curSelection instanceof AndroidKeyStore )
          {
            URI keyStoreLocation =
                ( ( AndroidKeyStore )curSelection ).getKeyStoreLocation();
            String keyStorePassword =
                ( ( AndroidKeyStore )curSelection ).getKeyStorePassword();
            // collect the aliases already in the table
            IObservableCollection iObservable = ( IObservableCollection )getPropertyObservables().get( "Property.TableContentModel" ); //$NON-NLS-1$
            List<String> alreadySelectedAliases = new ArrayList<String>();          
            for ( Iterator keysIt = iObservable.iterator(); keysIt.hasNext(); )
            {
              // Table elements come from the store's entry set, so each one is a Map.Entry of
              // alias to password.
              Map.Entry<String, String> next = (Map.Entry<String, String>) keysIt.next();
              alreadySelectedAliases.add( next.getKey() );
            }
            Pair<String, String> newEntry =
                new PickAliasDialogPresenter().open( AndroidKeystorePreferencePage.this.getShell(), keyStoreLocation,
                                                     keyStorePassword, alreadySelectedAliases );
            if ( newEntry != null )
            {
              ( ( AndroidKeyStore )curSelection ).putAliasAndPassword( newEntry.getFirst(),
                                                                       newEntry.getSecond() );
              getViewer().refresh();
            }
          }
        }
      };
    }
  
    @Override
    protected SelectionListener createRemoveSelectionListener()
    {
      return new SelectionAdapter()
      {
  
        // Removes only the first selected row, and does so by its alias key. Anything other than a
        // Map.Entry is ignored.
        public void widgetSelected( SelectionEvent e )
        {
          Object curSelection =
              keyStoreSelection.getValue();
          if ( curSelection instanceof AndroidKeyStore )
          {
            ISelection selection = getViewer().getSelection();
            if ( selection instanceof IStructuredSelection )
            {
              Object removeMe =
                  ( ( IStructuredSelection )selection ).getFirstElement();
              if ( removeMe instanceof Map.Entry )
              {
                ( ( AndroidKeyStore )curSelection ).removeAlias( ( String )( ( Map.Entry )removeMe ).getKey() );
                getViewer().refresh();
              }
            }
          }
        }
      };
    }
  }

  /**
   * Holds the page's list of stores. getKeystores returns the field itself, so callers change it
   * in place.
   */
  public static class AndroidKeyStores
  {

    List< AndroidKeyStore > keystores =
        new ArrayList< AndroidKeyStore >();


    public List< AndroidKeyStore > getKeystores()
    {
      return keystores;
    }


    /**
     * Linear search by location URI that returns the first match. A null key or no match gives
     * null.
     */
    public AndroidKeyStore find( URI key )
    {
      if ( key != null )
      {
        for ( AndroidKeyStore keyStore : getKeystores() )
        {
          if ( key.equals( keyStore.getKeyStoreLocation() ) )
          {
            return keyStore;
          }
        }
      }
      return null;
    }

  }

  /**
   * Java bean with property-change support, so BeansObservables can track keyStorePassword and
   * aliasAndPasswordSet. Equality and hashing use the location only, so two stores with the same
   * file are equal whatever their passwords or aliases, and indexOf and contains rely on this.
   */
  public static class AndroidKeyStore 
  {

    private URI		   keyStoreLocation;
    private String		 keyStorePassword;
    /**
     * LinkedHashMap keeps aliases in insertion order, both in the table and when they are written
     * to storage.
     */
    private Map<String, String> aliasAndPassword =
        new LinkedHashMap<String, String>();
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
      
    public void addPropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removeAlias( String key )
    {
      // The removed alias is sent as the old value, with null as the new value, so the event
      // carries differing values and observers refresh.
      String oldValue = key;
      aliasAndPassword.remove( key );
      changeSupport.firePropertyChange( "aliasAndPasswordSet", oldValue, null);
    }
    
    /**
     * The event carries no old value, as the observed property is the entry set, so observers
     * compare the set themselves.
     */
    public void putAliasAndPassword( String alias, String string )
    {
      aliasAndPassword.put( alias, string );
      // The old value is null, so PropertyChangeSupport always delivers this event, even when the
      // entry set is the same object as before.
      changeSupport.firePropertyChange( "aliasAndPasswordSet", null, getAliasAndPasswordSet());
    }
    

    public void removePropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(listener);
    }

    public URI getKeyStoreLocation()
    {
      return keyStoreLocation;
    }


    public void setKeyStoreLocation( URI keyStoreLocation )
    {
      this.keyStoreLocation = keyStoreLocation;
    }


    public String getKeyStorePassword()
    {
      return keyStorePassword;
    }


    /**
     * PropertyChangeSupport skips the event when old and new are equal and not null, so setting an
     * unchanged password notifies nobody.
     */
    public void setKeyStorePassword( String keyStorePassword )
    {
      String oldValue = this.keyStorePassword;
      this.keyStorePassword = keyStorePassword;
      changeSupport.firePropertyChange( "keyStorePassword", oldValue,
                                        this.keyStorePassword );
    }

    /**
     * Returns the live map. Changes made through it fire no property change events.
     */
    public Map<String, String> getAliasAndPassword()
    {
      return aliasAndPassword;
    }


    /**
     * The entry set is a view backed by the map, so the table's rows reflect later puts and
     * removes.
     */
    public Set< Map.Entry< String, String > > getAliasAndPasswordSet()
    {
      return aliasAndPassword.entrySet();
    }

    @Override
    public String toString()
    {
      // Uses the location as the text, so a location must be set before the store is displayed.
      return keyStoreLocation.toString();
    }


    @Override
    public boolean equals( Object arg )
    {
      if ( arg == null )
      {
        return false;
      }
      if ( !( arg instanceof AndroidKeyStore ) )
      {
        return false;
      }
      // ObjectUtils.equals handles null, so two stores that both lack a location are equal.
      return ObjectUtils.equals( keyStoreLocation,
                                 ( ( AndroidKeyStore )arg ).getKeyStoreLocation() );
    }


    @Override
    public int hashCode()
    {
      // Hashes the location only, matching equals. A null location hashes to 0.
      return keyStoreLocation == null ? 0 : keyStoreLocation.hashCode();
    }
  }
  /**
   * Loaded once in init and then changed in place by the page until performOk saves it.
   */
  private AndroidKeyStores androidKeyStores;
  private AliasKeyTableSection aliasKeySection;


  /**
   * Writes each store under a fixed root node, in a child named by calcKsLocPrefKey. The child is
   * cleared first, so aliases removed on the page also disappear from storage. The location is
   * stored unencrypted, and the store and alias passwords are stored encrypted. Afterwards, any
   * child not written in this pass is removed: if A and B were saved before and only A remains,
   * B's node is deleted. Any exception is logged and false is returned, which JFace treats as
   * refusing to close the page.
   */
  public boolean performOk()
  {
    try 
    {
      ISecurePreferences prefs = SecurePreferencesFactory.getDefault();
      ISecurePreferences myRootNode = prefs.node( "oracle/eclipse/tools/oepe/maf/android/keystores" ); //$NON-NLS-1$
      List<String> keepKeys = new ArrayList<String>( androidKeyStores.getKeystores().size() );
      for ( AndroidKeyStore androidKeyStore : androidKeyStores.getKeystores() )
      {
        URI ksLoc = 
            androidKeyStore.getKeyStoreLocation();
        // The same calculated key names the node that is written and is recorded in keepKeys, so
        // the cleanup loop below keeps exactly those nodes.
        String ksLocPrefKey = SecurityUtil.calcKsLocPrefKey( ksLoc );
        ISecurePreferences keyStoreNode = myRootNode.node( ksLocPrefKey );
        // remove current children
        keyStoreNode.clear();
        keyStoreNode.put( "keyStoreLocation", ksLoc.toString(), false );
        keyStoreNode.put( "keyStorePassword", androidKeyStore.getKeyStorePassword(), true );
        for ( Map.Entry< String, String > entry : androidKeyStore.getAliasAndPassword().entrySet() )
        {
          String alias = entry.getKey();
          String aliasPassword = entry.getValue();
          String aliasPrefKey = SecurityUtil.calcAliasPrefKey( alias );
          keyStoreNode.put( aliasPrefKey, aliasPassword, true );
        }
        keepKeys.add( ksLocPrefKey );
      }
      // remove any store nodes not in the page data
      for ( String childName : myRootNode.childrenNames() )
      {
        if ( ! keepKeys.contains( childName ) )
        {
          ISecurePreferences removeChild = myRootNode.node( childName );
          removeChild.removeNode();
        }
      }
      // Flushes so the changes are written to the secure storage.
      myRootNode.flush();
      return true;
    }
    catch ( Exception e )
    {
      Activator.log( e );
    }
    return false;
  }

}
