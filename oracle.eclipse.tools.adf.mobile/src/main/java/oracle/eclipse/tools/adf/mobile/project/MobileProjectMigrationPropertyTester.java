package oracle.eclipse.tools.adf.mobile.project;

import java.util.List;

import oracle.eclipse.tools.adf.dtrt.util.DTRTApplicationProjectType;
import oracle.eclipse.tools.adf.mobile.util.MafRuntimeUtil;
import oracle.eclipse.tools.adf.mobile.util.MafUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.osgi.framework.Version;

/**
 * Tests whether the selected project is an assembly project that can be migrated to MAF 2.0.1.
 */
public class MobileProjectMigrationPropertyTester extends PropertyTester
{
  private static final String VERSION_2_0_1 = "2.0.1"; //$NON-NLS-1$
  
  private static final String PROPERTY_isMobileProjectMigratable = "isMobileProjectMigratable";
  
  public MobileProjectMigrationPropertyTester()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    // Any other property, or any receiver that fails a check below, yields false.
    if ( PROPERTY_isMobileProjectMigratable.equals( property ) )
    {
      // If 2.0.1 is not a valid runtime version, no project is offered for migration.
      if (!MafRuntimeUtil.isValidVersion(VERSION_2_0_1))
      {
        return false;
      }

      IProject project = convertReceiver(receiver);
      
      if ( null != project )
      {
        DTRTApplicationProjectType applicationProjectType = DTRTApplicationProjectType.getApplicationProjectType( project );
        
        // Only assembly application projects can be migrated.
        if ( null != applicationProjectType && applicationProjectType.isAssembly() )
        {
          Version version = MafUtil.getMafApplicationVersion(project);
          
          // An application with no version in maf-application.xml is treated as old and
          // migratable.
          if( version == null ) 
          {
            return true;
          } // end if - no MAF version in DD

          // For example 2.0.0 returns true, while 2.0.1 or later falls through to false.
          if( version.compareTo( new Version( VERSION_2_0_1 ) ) < 0 ) 
          {
            return true;
          } // end if - maf-application.xml version indicates it's an older project
        } // end if - is AppProjectType
      } // end if - project
    } // end if - correct property

    return false;
  }

  /**
   * @param receiver a project, a Java project or a list holding exactly one of them
   * @return the project, or null if the receiver isn't one
   */
  private IProject convertReceiver(Object receiver)
  {
    // A list counts only with exactly one element; an empty list or a multiple selection returns
    // null.
    if (receiver instanceof List<?>) 
    {
      if(((List<?>)receiver).size() == 1) 
      {
        if( ((List<?>) receiver).get(0) instanceof IProject )
        {
          return (IProject)((List<?>)receiver).get(0);
        } // end if - receiver is project
        else if( ((List<?>) receiver).get(0) instanceof IJavaProject )
        {
          return ((IJavaProject)((List<?>)receiver).get(0)).getProject();
        }
      } // end if - single receiver
    }
    else if( receiver instanceof IProject )
    {
      return (IProject) receiver;
    } // end if - receiver is project
    else if( receiver instanceof IJavaProject )
    {
      return ( (IJavaProject) receiver ).getProject();
    }
    
    return null;
  }
}
