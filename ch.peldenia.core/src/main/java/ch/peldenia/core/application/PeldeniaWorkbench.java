/*
 * Static helpers for the Eclipse workbench, reached through the active window's active page. They
 * open, activate or raise editors and views, run undoable operations through the workbench
 * operation history, and forward navigation actions to the navigation view, found by its view id.
 * Editor and view lookups scan the page's references by id (and by input for editors) and open the
 * part when nothing matches. Project queries and URL resolution go through services fetched from
 * InjectorProvider on each call. The only shared state is a parent shell, filled lazily from the
 * main window and replaceable through setParentShell.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.observable.site.EntityChangedEvent;
import ch.peldenia.core.observable.site.IObservableSite;
import ch.peldenia.core.services.apache.IApacheService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.views.editor.page.PageEditorInput;
import ch.peldenia.core.ui.views.navigation.NavigationViewPart;
import ch.peldenia.core.ui.views.preview.ObservableSite;
import ch.peldenia.util.Supplier;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.ControlUtil;

import org.apache.commons.lang.IncompleteArgumentException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import rx.Observable;
import rx.functions.Func3;

public final class PeldeniaWorkbench {

	private static Shell sParentShell;

	/**
	 * Reuses an editor already open with the same id and an equal input. Otherwise it opens and
	 * activates one through openEditor, so the UI service's creation callbacks fire only in the
	 * opening branch.
	 */
	public static void activateEclipseEditor(String editorId, IEditorInput input) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		IEditorReference editorReference = getEditorReference(editorId, input);
		if (editorReference == null) {
			// editor not yet open
			openEditor(input, editorId, true);
			return;
		}
		IWorkbenchPart part = editorReference.getPart(true);
		page.activate(part);
	}

	public static void activateEclipseView(String partId) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		IViewReference viewRef = getViewRef(partId);
		if (viewRef == null) {
			// view not yet activated
			showView(partId);
			return;
		}
		IWorkbenchPart part = viewRef.getPart(true);
		page.activate(part);
	}

	/**
	 * Unlike activateEclipseEditor this never opens anything: it returns false when no editor with
	 * this id and input is open, leaving the caller to decide whether to open one.
	 */
	public static boolean bringEditorToTop(String id, PageEditorInput input) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorReference editorReference = getEditorReference(id, input);
		if (editorReference == null) {
			return false; // the editor is not yet open.
		}
		page.bringToTop(editorReference.getEditor(true));
		return true;
	}

	public static Link createHelpLink(Composite parent, String label, String url, Object layoutData) {
		String completeURL = createHelpURL(url);
		return ControlUtil.createLink(parent, label, completeURL, layoutData);
	}

	/**
	 * Relative addresses are resolved by the Apache service. Anything starting with "http" in any
	 * letter case, "https" included, is returned unchanged.
	 */
	public static String createHelpURL(String url) {
		if (isRelativeAddress(url)) {
			IApacheService apacheService = InjectorProvider.getInstance(IApacheService.class);
			return apacheService.resolveAdress(url);
		} else {
			return url;
		}
	}

	public static void editCurrentNavigationPage() {
		getNavigationViewPart().editCurrentNavigationPage();
	}

	/**
	 * The operation is tagged with every given context before it runs, so it appears in each of
	 * those contexts' undo histories. An empty array is rejected up front, and an
	 * ExecutionException is rethrown unchecked.
	 */
	public static void executeOperation(IUndoableOperation operation, IUndoContext... contexts) {

		if (contexts.length == 0) {
			throw new IncompleteArgumentException("Array with the undoContexts where empty.");
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		final IOperationHistory operationHistory = workbench.getOperationSupport().getOperationHistory();
		for (IUndoContext context : contexts) {
			operation.addContext(context);
		}

		try {
			// null, null => no monitor, no info object.
			operationHistory.execute(operation, null, null);
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Throws when nothing is selected. Otherwise it takes the page that
	 * NavigationHelpers.getNextNavigationPage returns for the selection and generates it,
	 * blocking, with an image.
	 */
	public static void generateCurrentPage() {
		IAbstractNavigationElement currentNavElement = getCurrentNavigationElement();
		if (currentNavElement == null) {
			throw new IllegalStateException("No current element selected.");
		}
		INavigationPage navigationPage = NavigationHelpers.getNextNavigationPage(currentNavElement);
		IGeneratorService generatorService = InjectorProvider.getInstance(IGeneratorService.class);
		generatorService.generateBlockingWithImage(navigationPage);
	}

	/**
	 * Returns null when no navigation view is found on the active page, so callers must handle
	 * null.
	 */
	public static IAbstractNavigationElement getCurrentNavigationElement() {
		NavigationViewPart view = getNavigationViewPart();
		if (view == null) {
			return null;
		}
		return view.getCurrentNavigationElement();
	}

	public static int getEnabledPagesCount() {
		// The root page is counted along with its enabled descendants: a root with 4 enabled
		// descendant pages gives 5.
		return getCurrentProject().getRootPage().getEnabledDescendantPageCount() + 1;
	}

	public static String getLocalHostAddress() {
		return getLocalHostAddress("");
	}

	/**
	 * Builds the server path of the page derived from the current selection plus the anchor, then
	 * resolves that path through the Apache service. Unlike generateCurrentPage, a missing
	 * selection is passed on to getNextNavigationPage, and only a null page fails the state
	 * assertion.
	 */
	public static String getLocalHostAddress(String anchor) {
		IAbstractNavigationElement currentNavElement = getCurrentNavigationElement();
		INavigationPage navigationPage = NavigationHelpers.getNextNavigationPage(currentNavElement);
		Assert.assertStateNotNull(navigationPage, "no navigationPage is currently selected");
		String serverPart = GeneratorUtil.getRelativeServerPath(navigationPage, anchor);
		return InjectorProvider.getInstance(IApacheService.class).resolveAdress(serverPart);
	}

	public static Shell getMainWindowShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * The supplier looks up the navigation view only when get() is called, not when the site is
	 * built. Entity change queries are forwarded to the notification service by the function from
	 * whenEntityChangedFunction.
	 */
	public static IObservableSite getObservableSite() {
		final Func3<String, Integer, Boolean, Observable<EntityChangedEvent>> f = whenEntityChangedFunction();
		final Supplier<Observable<IAbstractNavigationElement>> s = new Supplier<Observable<IAbstractNavigationElement>>() {
			@Override
			public Observable<IAbstractNavigationElement> get() {
				return getNavigationViewPart().whenSelectionChanged();
			}
		};
		return new ObservableSite(s, f);
	}

	/**
	 * Caches the active window's shell on the first call. Later calls return that cached shell
	 * even if another window becomes active, until setParentShell replaces it.
	 */
	public static Shell getParentShell() {
		if (sParentShell == null) {
			sParentShell = getMainWindowShell();
		}
		return sParentShell;
	}

	public static boolean isSearchEnabled() {
		return getCurrentProject().isSearchEnabled();
	}

	/**
	 * beginEditorCreated and created bracket the open, and the finally block pairs them even if
	 * createEditor throws. createEditor logs a PartInitException and returns null, so this method
	 * can return null.
	 */
	public static IEditorPart openEditor(IEditorInput input, String id, boolean activate) {
		InjectorProvider.getInstance(IUiService.class).beginEditorCreated(id);
		try {
			return createEditor(input, id, activate);
		} finally {
			InjectorProvider.getInstance(IUiService.class).created(id); // always call this.
		}

	}

	public static void selectNavigationElement(INavigationPage navigationPage) {
		getNavigationViewPart().selectNavigationElement(navigationPage);
	}

	/**
	 * Sets the parent shell, will return the old parent shell.
	 *
	 * @param shell the new parent shell
	 * @return the previously set parent shell, may be null.
	 */
	public static Shell setParentShell(Shell shell) {
		Shell result = sParentShell;
		sParentShell = shell;
		return result;
	}

	public static void showView(String partId) {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(partId);
		} catch (PartInitException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Matching on both id and input lets the workbench return an editor already open for this
	 * input instead of opening a duplicate.
	 */
	private static IEditorPart createEditor(IEditorInput input, String id, boolean activate) {
		try {
			return PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.openEditor(input, id, activate, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
		} catch (PartInitException e) {
			Assert.log(e);
			return null;
		}
	}

	private static IProject getCurrentProject() {
		return InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
	}

	/**
	 * Any exception during the scan is logged and treated the same as no match, so callers only
	 * ever see a reference or null.
	 */
	private static IEditorReference getEditorReference(String id, IEditorInput input) {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorReference[] references = activePage.getEditorReferences();
			for (IEditorReference ref : references) {
				if (ref.getId().equals(id) && ref.getEditorInput().equals(input)) {
					return ref;
				}
			}
			return null;
		} catch (Exception e) {
			Assert.log(e);
		}
		return null;
	}

	/**
	 * Returns null when there is no active page or the view is not open on it. The cast assumes
	 * the part registered under this id is a NavigationViewPart.
	 */
	private static NavigationViewPart getNavigationViewPart() {
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (activePage == null) {
			return null;
		}
		return (NavigationViewPart) activePage.findView("ch.peldenia.navigation.view");
	}

	private static IViewReference getViewRef(String id) {
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewReference[] references = activePage.getViewReferences();
		for (IViewReference ref : references) {
			if (ref.getId().equals(id)) {
				return ref;
			}
		}
		return null;
	}

	private static boolean isRelativeAddress(String url) {
		return !url.toUpperCase().startsWith("HTTP");
	}

	/**
	 * Delegates entity change queries to the notification service.
	 */
	private static Func3<String, Integer, Boolean, Observable<EntityChangedEvent>> whenEntityChangedFunction() {
		return new Func3<String, Integer, Boolean, Observable<EntityChangedEvent>>() {
			@Override
			public Observable<EntityChangedEvent> call(String typeId, Integer objectId, Boolean deep) {
				return InjectorProvider.getInstance(INotificationService.class).whenEntityChanged(typeId, objectId, deep);
			}
		};
	}

	/**
	 * The private constructor leaves only static access.
	 */
	private PeldeniaWorkbench() {
	}
}
