/*
 * A singleton registry that loads ExampleWizardPageProvider extensions from the mafExamplesWizard
 * extension point and stamps each one with the version from its "version" attribute. findProvider
 * keeps the providers whose supports accepts a version, sorts them from highest version down, and
 * returns the first whose major, minor and micro equal the requested ones, or null. Load failures
 * are logged through Activator rather than thrown.
 */
package oracle.eclipse.tools.adf.mobile.project.examples;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.Activator;
import oracle.eclipse.tools.common.services.util.AbstractFactoryExtensionRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.Version;

public class MafExamplesExtensionManager extends AbstractFactoryExtensionRegistry<ExampleWizardPageProvider> {

	public final static MafExamplesExtensionManager INSTANCE = new MafExamplesExtensionManager();
	
	protected MafExamplesExtensionManager() {
		super("oracle.eclipse.tools.adf.mobile", "mafExamplesWizard", "exampleWizard", "exampleWizardPageProvider",
				new Comparator<SortableExecutableExtension<ExampleWizardPageProvider>>() {
					@Override
					public int compare(SortableExecutableExtension<ExampleWizardPageProvider> arg0,
							SortableExecutableExtension<ExampleWizardPageProvider> arg1) {
						// Negating the comparison puts higher versions first, so 2.1.0 sorts ahead
						// of 2.0.0.
						return -1 * ((ExampleWizardPageProvider)arg0.getExtensionObject()).getVersion().compareTo(((ExampleWizardPageProvider)arg1.getExtensionObject()).getVersion());								
					}
				});
	}

	@Override
	protected void decorate(ExampleWizardPageProvider obj, IConfigurationElement element) {
		obj.setVersion(new Version(element.getAttribute("version")));
	}
	
	/**
	 * Find the exact provider.  If there is a match, return it.  Otherwise return null.
	 * @param version
	 * @return ExampleWizardPageProvider exact match
	 */
	public ExampleWizardPageProvider findProvider(Version version) {
		List<ExampleWizardPageProvider> candidates = new ArrayList<ExampleWizardPageProvider>();
		for (ExampleWizardPageProvider provider : getExtensions()) {
			if (provider.supports(version)) {
				candidates.add(provider);
			}
		}

		// The qualifier is ignored in the match below. If 2.1.0.a and 2.1.0.b both match, the
		// descending sort returns 2.1.0.b.
		candidates = sortByIdAndVersion(candidates, version);
		if (candidates.isEmpty()) {
			return null;
		} else {
			// check for exact match
			for( ExampleWizardPageProvider factory : candidates ) {
				if( factory.getVersion().getMajor() == version.getMajor() &&
				    factory.getVersion().getMinor() == version.getMinor() &&
				    factory.getVersion().getMicro() == version.getMicro() ) {
					return factory;
				}
			}			
		}
		
		return null;
	}

	// Sort from greatest version to lowest
	private List<ExampleWizardPageProvider> sortByIdAndVersion(
			List<ExampleWizardPageProvider> candidates, final Version version) {
		Collections.sort(candidates, new Comparator<ExampleWizardPageProvider>() {
			@Override
			public int compare(ExampleWizardPageProvider o1, ExampleWizardPageProvider o2) {
				return o2.getVersion().compareTo(o1.getVersion());
			}
		});
		
		return candidates;
	}

	protected void handleLoadFailure(CoreException ce) {
		Activator.log(ce);
	}

}
