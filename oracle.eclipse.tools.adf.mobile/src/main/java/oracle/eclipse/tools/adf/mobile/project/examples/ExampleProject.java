package oracle.eclipse.tools.adf.mobile.project.examples;

/**
 * One example application offered by an ExampleWizardPageProvider. The id names the example in
 * the table and is the folder prefix of its projects in the example's zip.
 */
public class ExampleProject {

	private final String id;
	private final String description;
	private final String applicationId;

	public ExampleProject(String id, String description, String applicationId) {
		this.id = id;
		this.description = description;
		this.applicationId = applicationId;
	}

	public String getId() {
		return id;
	}

	/**
	 * The text shown when the provider has no description file for this example.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * The application id the imported example's targets are configured with.
	 */
	public String getApplicationId() {
		return applicationId;
	}
}
