/*
 * Builds and binds the "Application" group of a launch configuration tab: an assembly project
 * combo, a checkbox table of included projects and a deployed bundle id field, all tied to an
 * ApplicationInfo model through Eclipse data binding. The order of calls matters: setModel first,
 * because createContents fails without a model, then doBind to create the observables, then
 * bindAfterInit, which reads those observables. Selecting an assembly project updates the model's
 * mobileAssembly, and changes to it or to the assembly type refresh the project table.
 * bindAfterInit derives a default deploy id from the selected project and keeps a per-project map
 * of ids so that reselecting a project restores the id it last had. The isInitializing flag stops
 * that default from replacing an id that is already set.
 */
package oracle.eclipse.tools.adf.mobile.launch.ui;

import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.adf.dtrt.oepemetadata.OEPEMetadataUtil;
import oracle.eclipse.tools.adf.mobile.common.ui.AbstractBindingBuilder;
import oracle.eclipse.tools.adf.mobile.common.ui.BindableSection;
import oracle.eclipse.tools.adf.mobile.common.ui.TextPropertySection;
import oracle.eclipse.tools.adf.mobile.common.ui.UIBuilder;
import oracle.eclipse.tools.adf.mobile.launch.MainConfigurationTab;
import oracle.eclipse.tools.adf.mobile.launch.model.ApplicationInfo;
import oracle.eclipse.tools.adf.mobile.launch.model.LaunchConfigurationAdapter;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Represents the Application Details section in the MAF Launch Configuration Dialog Main tab.
 * Creates, binds and manages its ui.
 *
 */
public class ApplicationConfigurationSection extends BindableSection{

	private UIBuilder uiBuilder;
	private CheckboxTableViewer selectedProjects;
	private ComboViewer assemblyProjectComboViewer;
	private SelectAccessibleProjectFilter selectAccessibleProjectFilter;
	private TextPropertySection deployedBundleId;
	private ApplicationInfo applicationInfo;
	/**
	 * Factory for the model observables and for the dirty and enabled bindings used in doBind.
	 */
	private MainConfigurationTab.LaunchBindingBuilder bindingBuilder;
	/**
	 * Set in doBind and read later by the computed values, the listeners and bindAfterInit, so it
	 * is null until doBind has run.
	 */
	private IObservableValue assemblyProjectObservable;
	private IObservableValue deployBundleIdObservable;
	
	/**
	 * Persistence to restore the user defined deploy id on reselection of an assembly project 
	 */
	private Map<IProject, String> definedDeployIds = new HashMap<IProject, String>();
	
	/**
	 * Recreated on each bindAfterInit call after the previous instance and its binding are
	 * disposed.
	 */
	private ComputedValue computedDeployId;
	/**
	 * Created and registered only on the first bindAfterInit call, then kept across later calls.
	 */
	private IValueChangeListener deployBundleIdChangeListener;
	private Binding computeDefaultDeployIdBinding;
	/**
	 * Used to check whether we are already in an initializing state before allowing a change of deployId
	 */
	private boolean isInitializing;
	
	/**
	 * Only stores collaborators; no widgets exist until createContents runs.
	 */
	public ApplicationConfigurationSection(UIBuilder uiBuilder, MainConfigurationTab.LaunchBindingBuilder abstractBindingBuilder) {
		this.uiBuilder = uiBuilder;
		this.bindingBuilder = abstractBindingBuilder;
	}

	@Override
	public Control createContents(Composite parent) {
		// Precondition: setModel must have been called, because the check-state provider and the
		// filters read applicationInfo.
		if(applicationInfo == null){
			throw new AssertionError();
		}
		
		Group applicationInfoGroup = uiBuilder.createPanel(parent, "Application", SWT.NONE);
		// Four columns; the bundle id section below is passed the same count through
		// setUseParentLayout(4).
		applicationInfoGroup.setLayout(new GridLayout(4,false));
		setControl(applicationInfoGroup);
		uiBuilder.createFrom(applicationInfoGroup)
				.align(SWT.FILL,SWT.BEGINNING)
				.grab(true,false)
				.applyTo(applicationInfoGroup);			
		
		Label label = (Label)uiBuilder.createLabel(applicationInfoGroup, "Assembly Project:", UIBuilder.NO_LINK);
		GridDataFactory.createFrom((GridData)label.getLayoutData())
			.align(SWT.BEGINNING, SWT.BEGINNING)
			.applyTo(label);
		assemblyProjectComboViewer = uiBuilder.createCollectionComboViewer(applicationInfoGroup, new WorkbenchLabelProvider());
		GridDataFactory.createFrom((GridData)assemblyProjectComboViewer.getCombo().getLayoutData())
			.align(SWT.BEGINNING, SWT.BEGINNING)
			.applyTo(assemblyProjectComboViewer.getCombo());
		// The combo lists only projects for which OEPEMetadataUtil.isMobileAssemblyProject is
		// true.
		assemblyProjectComboViewer.setFilters(new ViewerFilter[]{new SelectAssemblyProjectFilter()});
		
		Label includedProjectLbl = (Label)uiBuilder.createLabel(applicationInfoGroup, "Included Projects:", UIBuilder.NO_LINK);
		GridDataFactory.createFrom((GridData)includedProjectLbl.getLayoutData())
			.align(SWT.BEGINNING, SWT.BEGINNING)
			.applyTo(includedProjectLbl);
		selectedProjects = uiBuilder.createCollectionCheckboxTableViewer(applicationInfoGroup, new WorkbenchLabelProvider());
		((GridData)selectedProjects.getTable().getLayoutData()).heightHint = 60;

		selectAccessibleProjectFilter = new SelectAccessibleProjectFilter();
		selectedProjects.setFilters(new ViewerFilter[]{selectAccessibleProjectFilter});

		// The check state is read from the model on every refresh: a project is shown checked
		// exactly when applicationInfo.getProjects() contains it, and it is never grayed.
		selectedProjects.setCheckStateProvider(new ICheckStateProvider() {
			
			@Override
			public boolean isGrayed(Object element) {
				return false;
			}
			
			@Override
			public boolean isChecked(Object element) {
				return applicationInfo.getProjects().contains(element);
			}
		});
		
		deployedBundleId = new TextPropertySection(UIBuilder.INSTANCE);
		// Both flags are combined, so the text is taken on each modification and again when focus
		// leaves the field.
		deployedBundleId.setEventType(SWT.Modify | SWT.FocusOut);
		deployedBundleId.setLabel("Deployed Bundle Id:").setUseParentLayout(4);
		deployedBundleId.createContents(applicationInfoGroup);
		return getControl();
	}

	public ApplicationConfigurationSection setModel(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
		return this;
	}	
	
	@Override
	protected void doBind(DataBindingContext bindingContext) {
		//bind assembly and deploy
		assemblyProjectComboViewer.setInput(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		assemblyProjectObservable = bindingBuilder.createAssemblyProjectObservable(applicationInfo);
		// Two-way binding, so a combo selection writes the model's assembly project and a model
		// change selects the matching combo entry.
		bindingContext.bindValue(
				ViewersObservables.observeSingleSelection(assemblyProjectComboViewer), assemblyProjectObservable);
		bindingBuilder.bindIsDirty(assemblyProjectObservable);
		
		//Bind assembly changes->included projects update
		IObservableValue mobileAssemblyValue = BeansObservables.observeValue(applicationInfo, "mobileAssembly");
		// Because calculate reads assemblyProjectObservable, the ComputedValue tracks it and
		// recalculates when the selection changes; a non-project value such as null yields null.
		ComputedValue recomputeAssemblyWhenProjChanges = new ComputedValue() {
			
			@Override
			protected Object calculate() {
				Object value = assemblyProjectObservable.getValue();
				if(value instanceof IProject){
					return LaunchConfigurationAdapter.getMobileAssembly((IProject)value);
				}
				return null;
			}

		};	
		bindingBuilder.bindSrcToTargetOneWay(
				mobileAssemblyValue, 
				recomputeAssemblyWhenProjChanges);
		// Refreshing makes the filter and the check-state provider re-evaluate every row against
		// the changed model.
		mobileAssemblyValue.addChangeListener(new IChangeListener() {	
			@Override
			public void handleChange(ChangeEvent event) {
				selectedProjects.refresh();
			}
		});
		
		//Assembly type
		IObservableValue assemblyTypeObservable = bindingBuilder.createAssemblyTypeObservable(applicationInfo);
		selectAccessibleProjectFilter.setAssemblyTypeObservable(assemblyTypeObservable);
		selectAccessibleProjectFilter.setApplicationInfo(applicationInfo);
		bindingBuilder.bindIsDirty(assemblyTypeObservable);
		// The project table is enabled only while the assembly type is CUSTOM; any other type,
		// including null, disables it.
		bindingBuilder.bindEnabled(
				SWTObservables.observeEnabled(selectedProjects.getControl()),
				assemblyTypeObservable, 
				new AbstractBindingBuilder.Condition<IObservableValue>() {			
					@Override
					public boolean satisfied(IObservableValue input) {
						Object value = input.getValue();
						if (value == ApplicationInfo.ApplicationAssemblyType.CUSTOM) {
							return Boolean.TRUE;
						}
						return Boolean.FALSE;
					}
				});
		
		//Project checkboxes
		selectedProjects.setInput(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		// The OEPE_METADATA rule in the filter depends on the assembly type, so the rows must be
		// filtered again whenever it changes.
		assemblyTypeObservable.addChangeListener(new IChangeListener() {	
			@Override
			public void handleChange(ChangeEvent event) {
				selectedProjects.refresh();
			}
		});
		
		//Deployed bundle id
		deployBundleIdObservable = bindingBuilder.createDeployBundleId(applicationInfo);
		deployedBundleId.setTextModelObservable(deployBundleIdObservable);
		deployedBundleId.bind(bindingContext);
		bindingBuilder.bindIsDirty(deployBundleIdObservable);	
	}

	
	/**
	 * Hides projects that are not accessible. Once both the observable and the model are set and
	 * the type is OEPE_METADATA, it also hides every element not in the model's project list.
	 * Before both are set, only the accessibility rule applies.
	 */
	private static final class SelectAccessibleProjectFilter extends ViewerFilter{
		private IObservableValue assemblyTypeObservable;
		private ApplicationInfo applicationInfo;
		
		public SelectAccessibleProjectFilter(){
			
		}
		
		public void setApplicationInfo(ApplicationInfo applicationInfo) {
			this.applicationInfo = applicationInfo;
		}
		
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			boolean select = true;
			if(element instanceof IProject){
				select = select & ((IProject)element).isAccessible();
			}
			if(assemblyTypeObservable != null && applicationInfo != null){
				Object value = assemblyTypeObservable.getValue();
				if(ApplicationInfo.ApplicationAssemblyType.OEPE_METADATA.equals(value)){
					//update the projects from the assembly selection
					select = select & applicationInfo.getProjects().contains(element);
				}
			}
			return select;
		}
		
		public void setAssemblyTypeObservable(IObservableValue assemblyTypeObservable) {
			this.assemblyTypeObservable = assemblyTypeObservable;
		}
		
		
	}
	
	/**
	 * Accepts only IProject elements that isMobileAssemblyProject accepts; all other elements are
	 * rejected.
	 */
	private static final class SelectAssemblyProjectFilter extends ViewerFilter{
		
		public SelectAssemblyProjectFilter() {
		}
		
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if(element instanceof IProject){
				return OEPEMetadataUtil.isMobileAssemblyProject((IProject)element);
			}
			return false;
		}
	}
	
	public IObservableValue getAssemblyProjectObservable() {
		return assemblyProjectObservable;
	}

	/**
	 * Must run after doBind, because it dereferences the observables that doBind creates. It
	 * disposes the previous computed binding, clears the id map and seeds it with the current id.
	 * For example, with project A selected and id "com.x", the map becomes {A: "com.x"}, and
	 * selecting A again later restores "com.x".
	 */
	public void bindAfterInit(DataBindingContext bindingContext){
		//the bindings need reattached post init / dispose.
		definedDeployIds.clear();
		if(computeDefaultDeployIdBinding != null){
			computeDefaultDeployIdBinding.dispose();
		}
		if(computedDeployId!=null){
			computedDeployId.dispose();
		}
		
		Object value = deployBundleIdObservable.getValue();
		Object proj = assemblyProjectObservable.getValue();
		if(value instanceof String 
				&& proj instanceof IProject){
			definedDeployIds.put((IProject)proj, (String)value);
		}		
		
		//effectively binds the deploy id to the selected assembly project
		computedDeployId = new ComputedValue(String.class) {
			
			@Override
			protected Object calculate() {
				// Lookup order: an id stored for this project, then MafUtil.getAppId for a mobile
				// assembly project, otherwise "". Selecting project B with no stored id therefore
				// gives getAppId(B).
				Object value = assemblyProjectObservable.getValue();

				if(value instanceof IProject){
					//If we have previously specified a deploy id for this assembly, 
					//then use this on reselecting the project
					String definedId = definedDeployIds.get(value);
					if(definedId != null){
						return definedId;
					}
					//otherwise, use our suggestion.
					if(OEPEMetadataUtil.isMobileAssemblyProject((IProject)value)){
						return MafUtil.getAppId((IProject)value);
					}
				}
				return "";
			}
		};
		// The bundle id observable is the target and the computed id is the model. Target-to-model
		// is POLICY_NEVER because a ComputedValue cannot be set, so only the computed default
		// flows into the field, through the validator.
		computeDefaultDeployIdBinding = bindingContext.bindValue(
				deployBundleIdObservable, 
				computedDeployId,
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
				new UpdateValueStrategy().setBeforeSetValidator(new IValidator() {

					@Override
					public IStatus validate(Object value) {
						//Do not allow disturbed value from computeDefaultDeployIdBinding
						if(isInitializing && deployBundleIdObservable.getValue()!=null){
							//we already have a init value, do not replace.
							return new Status(IStatus.CANCEL, "oracle.eclipse.tools.adf.mobile", "Cannot update while initializing");
						}						 
						// A CANCEL status stops the value from being set, so the computed default
						// is written only when not initializing or when the field is still null.
						return Status.OK_STATUS;
					}
				}));		
		
		//use an observable change listener on the deploy id to record user defined values.
		//this listener persists over the swaps between assembly projects
		if(deployBundleIdChangeListener == null){
			// Records every new String value under the currently selected project, whether it came
			// from the user or from the computed binding. Switching projects and back therefore
			// returns the last value the field had for that project.
			deployBundleIdChangeListener = new IValueChangeListener() {
				
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					Object proj = assemblyProjectObservable.getValue();
					Object newValue = event.diff.getNewValue();
					if(proj instanceof IProject 
							&& newValue instanceof String){
						definedDeployIds.put((IProject)proj, (String)newValue);
					}
				}
			};
			deployBundleIdObservable.addValueChangeListener(deployBundleIdChangeListener);
		}
	}
	
	/**
	 * 
	 * @param isInitializing
	 * @return old value
	 */
	public boolean setInitializing(boolean isInitializing){
		// Returning the previous flag lets a caller set it around initialization and then restore
		// it.
		boolean oldValue = this.isInitializing;
		this.isInitializing = isInitializing;
		return oldValue;
	}
}
