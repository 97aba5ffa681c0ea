/*
 * Stand-in for the Eclipse IDE host (JDT UI): a project's Build Path > Add Library wizard. Its first
 * page lists the classpath container pages of the org.eclipse.jdt.ui.classpathContainerPage
 * extensions; the chosen page follows, and Finish appends the page's entry to the project's
 * .classpath. Editing a container entry opens the page of the entry's container alone, set to the
 * entry, and Finish puts the page's entry in its place.
 */
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPage;
import org.eclipse.jdt.ui.wizards.IClasspathContainerPageExtension;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

final class AddLibraryWizard extends Wizard {

    private final IJavaProject project;

    /** The entry being edited, or null when one is being added. */
    private final IClasspathEntry edited;

    private final IConfigurationElement[] extensions = Platform.getExtensionRegistry()
        .getConfigurationElementsFor("org.eclipse.jdt.ui.classpathContainerPage");

    private final Map<IConfigurationElement, IClasspathContainerPage> pages = new HashMap<IConfigurationElement, IClasspathContainerPage>();

    private AddLibraryWizard(final IJavaProject project, final IClasspathEntry edited) {
        this.project = project;
        this.edited = edited;
        setWindowTitle(edited == null ? "Add Library" : "Edit Library");
        setForcePreviousAndNextButtons(edited == null);
    }

    /**
     * @param args The project; to edit one of its container entries, then the entry's path or the
     *            start of it (such as the container's id).
     */
    static Window open(final String... args) throws CoreException {
        final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(args[0]);
        if (!project.exists()) {
            throw new IllegalArgumentException("No project " + args[0]);
        }
        final IJavaProject jproject = JavaCore.create(project);
        IClasspathEntry edited = null;
        for (IClasspathEntry entry : jproject.getRawClasspath()) {
            if (edited == null && args.length > 1 && entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER
                && new Path(args[1]).isPrefixOf(entry.getPath())) {
                edited = entry;
            }
        }
        if (args.length > 1 && edited == null) {
            throw new IllegalArgumentException("No container entry " + args[1] + " in " + args[0]);
        }
        final WizardDialog dialog = new WizardDialog(null, new AddLibraryWizard(jproject, edited));
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Override
    public void addPages() {
        if (this.edited == null) {
            addPage(new SelectionPage());
        } else {
            for (IConfigurationElement el : this.extensions) {
                if (el.getAttribute("id").equals(this.edited.getPath().segment(0))) {
                    page(el);
                }
            }
            if (getPageCount() == 0) {
                // A container id with no declared page fails here, whereas JDT's wizard falls back
                // to a default page where the container path is typed in.
                throw new IllegalArgumentException("No page for the container " + this.edited.getPath().segment(0));
            }
        }
    }

    /**
     * @return The page of the extension, made, told the project and the edited entry, and added
     *         the first time.
     */
    private IClasspathContainerPage page(final IConfigurationElement el) {
        IClasspathContainerPage page = this.pages.get(el);
        if (page == null) {
            try {
                page = (IClasspathContainerPage) el.createExecutableExtension("class");
                if (page instanceof IClasspathContainerPageExtension) {
                    ((IClasspathContainerPageExtension) page).initialize(this.project, this.project.getRawClasspath());
                }
            } catch (CoreException e) {
                throw new IllegalStateException(e);
            }
            page.setSelection(this.edited);
            this.pages.put(el, page);
            addPage(page);
        }
        return page;
    }

    @Override
    public boolean canFinish() {
        final IWizardPage current = getContainer().getCurrentPage();
        return current instanceof IClasspathContainerPage && current.isPageComplete();
    }

    @Override
    public boolean performFinish() {
        final IClasspathContainerPage page = (IClasspathContainerPage) getContainer().getCurrentPage();
        if (!page.finish()) {
            return false;
        }
        // Only getSelection is read, so a page that returns several entries through
        // IClasspathContainerPageExtension2.getNewContainers adds just one here, unlike JDT's
        // wizard, which takes all of them.
        final IClasspathEntry entry = page.getSelection();
        try {
            final java.util.List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(this.project.getRawClasspath()));
            int index = entries.size();
            for (int i = 0; i < entries.size(); i++) {
                // the entry edited is replaced, and the same entry is not added twice
                if (entries.get(i).getPath().equals(this.edited == null ? entry.getPath() : this.edited.getPath())) {
                    index = i;
                    entries.remove(i);
                }
            }
            entries.add(index, entry);
            this.project.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
        } catch (CoreException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * The first page: the list of the container pages by name.
     */
    private final class SelectionPage extends WizardPage {

        private IConfigurationElement selected;

        SelectionPage() {
            super("ClasspathContainerSelectionPage");
            setTitle("Add Library");
            setDescription("Select the library type to add.");
            setPageComplete(false);
        }

        public void createControl(final Composite parent) {
            final Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(new FillLayout());
            final List list = new List(composite, SWT.SINGLE | SWT.BORDER);
            for (IConfigurationElement el : AddLibraryWizard.this.extensions) {
                list.add(el.getAttribute("name"));
            }
            list.addListener(SWT.Selection, event -> {
                this.selected = list.getSelectionIndex() < 0 ? null : AddLibraryWizard.this.extensions[list.getSelectionIndex()];
                setPageComplete(this.selected != null);
            });
            setControl(composite);
        }

        @Override
        public IWizardPage getNextPage() {
            return this.selected == null ? null : page(this.selected);
        }
    }

}
