package ch.peldenia.tests;

import ch.peldenia.core.generator.IGeneratorRunnable;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.services.resource.ResourceImporter;
import ch.peldenia.core.ui.actions.application.NewProjectAction;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.core.ui.dialog.project.ProjectDialog;
import ch.peldenia.core.ui.dialog.project.nuew.NewProjectDialog;
import ch.peldenia.core.ui.views.editor.page.PageEditor;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;

import java.io.File;
import java.util.function.BiConsumer;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Assert;

/**
 * Steps through the program as a user takes them, for the in-OSGi tests.
 */
public final class Program {

	/** The main window. */
	public static IWorkbenchWindow window() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	/**
	 * Creates a project of the given name through the program's new-project path and waits until it is open: with
	 * the New button of the start's project dialog while that is open, else with the Project menu's New Project
	 * action; the new-project dialog is answered with the name and its OK button.
	 */
	public static IProject openNewProject(String pName) throws Exception {
		ProjectDialog start = Ui.sync(() -> Ui.openWindow(ProjectDialog.class));
		if (start != null) {
			Ui.async(() -> start.getNewModel().clicked());
		}
		else {
			NewProjectAction action = Ui.sync(() -> newProjectAction());
			Ui.async(action::run);
		}
		NewProjectDialog dialog = Ui.waitForWindow(NewProjectDialog.class);
		Ui.sync(() -> {
			((Text) Ui.tagged(dialog.getShell(), NewProjectDialog.NEW_PROJECT_DIALOG_NAME_TEXT)).setText(pName);
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		IProjectService projects = InjectorProvider.getInstance(IProjectService.class);
		return Ui.waitFor("project " + pName + " to open", () -> {
			IProject current = projects.getCurrentProject();
			return current != null && pName.equals(current.getName()) && Ui.openWindow(ProjectDialog.class) == null ? current : null;
		});
	}

	/** Opens a new project, adds a paragraph of the type to its home page, sets it up and returns it. */
	public static IParagraphImpl addToHomePage(String pProject, String pType, BiConsumer<IUpdateTransaction, IParagraphImpl> pSetUp)
			throws Exception {
		IProject project = openNewProject(pProject);
		IPageContent center = Ui.sync(() -> project.getRootPage().getContentForCurrentLanguage().getPage().getCenterContent());
		IParagraphProxy paragraph = Ui.sync(() -> InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createParagraph(pType, center));
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute(transaction -> {
			center.add(transaction, paragraph, 0);
			pSetUp.accept(transaction, paragraph.getImpl());
		}));
		return paragraph.getImpl();
	}

	/** The New Project action of the Project menu that ApplicationActionBarAdvisor fills, or null. UI thread. */
	public static NewProjectAction newProjectAction() {
		IMenuManager menu = ((WorkbenchWindow) window()).getMenuBarManager().findMenuUsingPath(IWorkbenchActionConstants.M_FILE);
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof NewProjectAction) {
				return (NewProjectAction) ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	/**
	 * Opens the page in the page editor from the page tree and puts the focus into the editor's paragraph outline;
	 * returns the outline's Insert > New Paragraph action.
	 */
	public static AddParagraphAction editPage(INavigationPage pPage) throws Exception {
		Ui.sync(() -> {
			UndoableActionsTest.select(pPage).editCurrentNavigationPage();
			return null;
		});
		AddParagraphAction add = Ui.waitFor("the outline of the page editor", () -> {
			IAction action = UndoableActionsTest.menuAction(Messages.a14, AddParagraphAction.ID);
			return action.isEnabled() && window().getActivePage().getActiveEditor() instanceof PageEditor
					? (AddParagraphAction) action : null;
		});
		Ui.sync(() -> {
			window().getActivePage().activate(window().getActivePage().getActiveEditor());
			add.getContext().forceFocus();
			return null;
		});
		Ui.waitFor("the focus in the outline", () -> add.getContext().isFocusControl() ? Boolean.TRUE : null);
		return add;
	}

	/** Adds a paragraph of the type with the outline's New Paragraph action (see editPage); returns its editor. */
	public static IParagraphEditor addParagraph(AddParagraphAction pAdd, String pType) throws Exception {
		return Ui.sync(() -> {
			pAdd.addParagraph(pType);
			return ParagraphEditorsTest.find(window().getShell(), pAdd.getContext()).getCurrentParagraphEditor();
		});
	}

	/** Generates the current project's site as the preview and publish dialogs do; returns its folder. */
	public static File generateSite() throws Exception {
		IGeneratorService generator = InjectorProvider.getInstance(IGeneratorService.class);
		Ui.sync(() -> {
			generator.cleanAndGenerate(IGeneratorRunnable.nullRunnable);
			return generator.waitForImagesAndResources(new IGeneratorService.WaitCallbackAdapter());
		});
		return new File(InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getGeneratorPath());
	}

	/**
	 * Saves the image as NAME.png in the folder and imports it into the category as the media view's add action
	 * imports the path its file dialog answers; returns its element of the media library.
	 */
	public static IMediaElement importImage(File pFolder, String pName, ImageData pData, ICategory pCategory) throws Exception {
		File png = new File(pFolder, pName + ".png");
		ImageLoader saver = new ImageLoader();
		saver.data = new ImageData[] { pData };
		saver.save(png.getPath(), SWT.IMAGE_PNG);
		IMediaElement element = Ui.sync(() -> {
			new ResourceImporter().importResource(png.getPath(), pCategory);
			return InjectorProvider.getInstance(IResourceService.class)
					.getResourcesForCategory(pCategory, new IMediaDisplayFilter.IncludeAllResourcesExceptIcons()).stream()
					.filter(e -> e.getName().startsWith(pName)).findFirst().orElse(null);
		});
		Assert.assertNotNull(png.getName() + " not in the media library" + Ui.errorText(), element);
		return element;
	}

	private Program() {
	}
}
