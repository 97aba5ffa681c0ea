/*
 * Maps a validation marker on a shared-library reference to the quick fixes offered for it. The
 * marker is first turned into a problem object, and the problem's concrete type then picks a fixed
 * set of resolutions. Each resolution is built with the active window's shell and the marker's
 * project; some also get the library reference or a separate descriptor-side project taken from
 * the problem. With no active workbench window, or for a problem type not listed here, no fixes
 * are offered.
 */
package com.bea.workshop.wls.ui.j2eelib.internal.resolutions;

import com.bea.workshop.wls.core.j2eelib.LibraryModuleRef;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.ClasspathAndDescriptorRefsDoNotMatchProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.IProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.MustBePartOfEarToUseLibProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.MustBePartOfWebAppToUseLibProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.NonWebLibRefInWebDescriptorProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.ProblemFactory;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.RefOnClasspathButNotInDescriptorProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.UnableToResolveLibraryProblem;
import com.bea.workshop.wls.core.j2eelib.internal.validation.problems.WebLibRefInNonWebProjectProblem;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class ProblemResolutionGenerator implements IMarkerResolutionGenerator {

    /**
     * Returned whenever there is nothing to offer; a zero-length array has no elements to change,
     * so one shared instance serves every call.
     */
    private static final IMarkerResolution[] NO_RESOLUTION = new IMarkerResolution[0];

    public IMarkerResolution[] getResolutions(IMarker marker) {
        
        // Convert marker into problem
        IProblem problem = ProblemFactory.convertMarker(marker);
        IProject project = problem.getProject();
        
        Shell shell = findShell();
        IMarkerResolution[] resolutions;
        
        // Every resolution below needs a shell, so with no active workbench window the marker gets
        // no fixes at all, whatever its problem type.
        if (shell == null) {
            resolutions = NO_RESOLUTION;
        }
        else if (problem instanceof UnableToResolveLibraryProblem) {
            
            UnableToResolveLibraryProblem p = (UnableToResolveLibraryProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
    
            // The unresolved reference can sit on the classpath or in the descriptor. Both
            // branches offer registering the library, and the modify and remove fixes target
            // whichever side holds the reference. Example: an unresolvable classpath entry gets
            // the classpath edit and the classpath removal.
            if (p.isClasspathProblem()) {
                resolutions = new IMarkerResolution[] {
                    new AddLibraryToRegistryResolution(shell, libref),
                    new ModifyLibraryRefOnClasspathResolution(shell, project, libref),
                    new RemoveLibraryFromClasspathResolution(shell, project, libref.getName()),
                };
            }
            else {
                resolutions = new IMarkerResolution[] {
                    new AddLibraryToRegistryResolution(shell, libref),
                    new ModifyLibraryRefInDescriptorResolution(shell, project, libref),
                    new RemoveLibraryFromDescriptorResolution(shell, project, libref.getName()),
                };
            }
        }
        else if (problem instanceof RefOnClasspathButNotInDescriptorProblem) {
            
            RefOnClasspathButNotInDescriptorProblem p = (RefOnClasspathButNotInDescriptorProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
            
            // Adding goes to the descriptor project reported by the problem, which may differ from
            // the marker's project, while removal works on the marker project's own classpath.
            resolutions = new IMarkerResolution[] {
                new AddLibraryToDescriptorResolution(shell, p.getDescriptorProject(), libref),
                new RemoveLibraryFromClasspathResolution(shell, project, libref.getName()),
            };
        }
        else if (problem instanceof WebLibRefInNonWebProjectProblem) {
            
            WebLibRefInNonWebProjectProblem p = (WebLibRefInNonWebProjectProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
            
            resolutions = new IMarkerResolution[] {
                new RemoveLibraryFromClasspathResolution(shell, project, libref.getName()),
            };
        }
        else if (problem instanceof NonWebLibRefInWebDescriptorProblem) {
            
            NonWebLibRefInWebDescriptorProblem p = (NonWebLibRefInWebDescriptorProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
            
            resolutions = new IMarkerResolution[] {
                new RemoveLibraryFromDescriptorResolution(shell, project, libref.getName()),
            };
        }
        else if (problem instanceof MustBePartOfEarToUseLibProblem) {
            
            MustBePartOfEarToUseLibProblem p = (MustBePartOfEarToUseLibProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
            
            // Either put the project into an EAR so the library reference can be used there, or
            // drop the classpath reference instead.
            resolutions = new IMarkerResolution[] {
                new AddProjectToEarResolution(shell, project),
                new RemoveLibraryFromClasspathResolution(shell, project, libref.getName()),
            };
        }
        else if (problem instanceof MustBePartOfWebAppToUseLibProblem) {
            
            MustBePartOfWebAppToUseLibProblem p = (MustBePartOfWebAppToUseLibProblem) problem;
            LibraryModuleRef libref = p.getLibraryModuleRef();
            
            // Same choice as the EAR case, except that the project is added to a web application.
            resolutions = new IMarkerResolution[] {
                new AddProjectToWebAppResolution(shell, project),
                new RemoveLibraryFromClasspathResolution(shell, project, libref.getName()),
            };
        }
        else if (problem instanceof ClasspathAndDescriptorRefsDoNotMatchProblem) {
            
            ClasspathAndDescriptorRefsDoNotMatchProblem p = (ClasspathAndDescriptorRefsDoNotMatchProblem) problem;
            
            IProject descProject = p.getDescriptorProject();
            LibraryModuleRef librefFromCp = p.getLibraryModuleRefFromClasspath();
            LibraryModuleRef librefFromDesc = p.getLibraryModuleRefFromDescriptor();
            
            // The sides cross over: the classpath fix is handed the descriptor's reference to
            // copy, and the descriptor fix the classpath's reference, so either side can be made
            // to match the other.
            resolutions = new IMarkerResolution[] {
                new ModifyClasspathToMatchResolution(shell, project, descProject, librefFromDesc),
                new ModifyDescriptorToMatchResolution(shell, project, descProject, librefFromCp),
            };
        }
        else {
            resolutions = NO_RESOLUTION;
        }
        
        return resolutions;
    }
    
    /**
     * Returns the shell of the active workbench window, or null when none is active, which
     * getResolutions treats as having no fixes to offer.
     */
    private static Shell findShell() {
        
        IWorkbenchWindow window= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return window == null ? null : window.getShell();
    }
}
