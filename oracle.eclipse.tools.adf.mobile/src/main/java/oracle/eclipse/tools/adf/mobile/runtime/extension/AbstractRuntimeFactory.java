/*
 * Base class for runtime factories contributed through an extension point.
 * MafRuntimeExtensionManager.decorate fills the descriptive fields from the extension element
 * before any lookup uses the factory. Subclasses supply create, the factory's version and the
 * support tests. The manager sorts and matches factories by getVersion, and it collects candidates
 * with supports(Version).
 */
package oracle.eclipse.tools.adf.mobile.runtime.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;

import org.osgi.framework.Version;

public abstract class AbstractRuntimeFactory
{
    private String id;
    private String description;
    private String name;
    private String versionString;
    private boolean fragment;
    /**
     * The list is allocated on the first add, so null means no base extension was declared.
     */
    private ArrayList<String> baseExtension;
    private String cvmPath;
    private String cvmPathVariableName;
    private String cvmAbsolutePath;
    private String rtMetadata;

    private String cvmClasspathSegment;

    public AbstractRuntimeFactory()
    {
    }

    /**
     * Returns the {@link IMafRuntime} instance created by this factory.
     * @return the created runtime
     */
    public abstract IMafRuntime create();

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setVersionString(String versionString)
    {
        this.versionString = versionString;
    }

    public abstract Version getVersion();

    /**
     * This test may accept a wider range than the factory's own version, because the manager then
     * requires an exact major.minor.micro match among the accepted candidates.
     */
    public abstract boolean supports(Version version);

    public abstract boolean supports(Platform platform);

    public String getId()
    {
        return id;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    public String getVersionString()
    {
        return versionString;
    }

    public boolean isFragment()
    {
        return fragment;
    }

    public void setFragment(String attribute)
    {
        // Boolean.valueOf gives true only for "true", ignoring case, so a missing (null) attribute
        // or any other text gives false.
        this.fragment = Boolean.valueOf(attribute);
    }

    public void addBaseExtension(String attribute)
    {
        if(baseExtension == null)
            baseExtension = new ArrayList<String>();
        baseExtension.add(attribute);
    }

    public List<String> getBaseExtensions()
    {
        // Callers get a read-only view, or a shared empty list when nothing was added, so they
        // never see null.
        if(baseExtension == null)
            return Collections.emptyList();
        return Collections.unmodifiableList(baseExtension);
    }

    public String getCVMPath()
    {
      assert false;
        return cvmPath;
    }
    
    public void setCVMPath(String cvmPath)
    {
      assert false;
        this.cvmPath=cvmPath;
    }

    public void setCVMPathVariableName(String cvmPath)
    {
        this.cvmPathVariableName=cvmPath;
    }

    public String getCVMPathVariableName()
    {
        return cvmPathVariableName;
    }

    public void setCVMAbsolutePath(String absolutePath)
    {
      this.cvmAbsolutePath = absolutePath;
    }
    
    public String getCVMAbsolutePath()
    {
      return cvmAbsolutePath;
    }
    
    public void setRtMetadata(String rtMetadata)
    {
        this.rtMetadata = rtMetadata;
    }

    public String getRtMetadata()
    {
        return rtMetadata;
    }

    public String getCVMClasspathSegment()
    {
        return cvmClasspathSegment;
    }
    
    public void setCVMClasspathSegment(String cvmClasspathSegment)
    {
        this.cvmClasspathSegment = cvmClasspathSegment;
    }

}
