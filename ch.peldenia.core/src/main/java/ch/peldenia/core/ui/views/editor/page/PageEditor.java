/*
 * Multi-page workbench editor for one page, with three tabs for the page's left, center and right
 * content, each a ContentEditorPart. init() names the part from the PageEditorInput, subscribes to
 * title changes on the navigation page content and on the page, and installs a workbench part
 * listener. dispose() releases the subscriptions and the listener, then disposes the page. The
 * listener saves all three tabs when this editor is deactivated or closed, and clears the
 * PARAGRAPH_OUTLINE and PARAGRAPH action groups when another editor takes over. display(IPath)
 * activates the tab whose content matches the path's first segment and passes the rest of the path
 * to that tab.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.save.ISaveable;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.interaction.services.action.IToolBarIamgePart;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.Disposables;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;

public class PageEditor extends MultiPageEditorPart implements ISaveable, IToolBarIamgePart {

	public static final String ID = "ch.peldenia.pageEditor";

	/**
	 * Tab indices that match the order in which createPages adds the tabs; display, save and
	 * setActiveContentEditor depend on that order.
	 */
	public static final int LEFT_EDITOR = 0;
	public static final int CENTER_EDITOR = 1;
	public static final int RIGHT_EDITOR = 2;

	/**
	 * Holds the notification subscriptions made in init; dispose() releases them and sets the
	 * field to null.
	 */
	private Disposables fDisposables = new Disposables();

	private IPartListener fPartListener;

	/**
	 * Both subscriptions in init share this listener; only a "TitleChanged" event renames the
	 * part, and event maps are ignored.
	 */
	private final IChangeListener fNameChangeListener = new IChangeListener() {

		@Override
		public void changed(final ChangeEvent event) {
			if (event.getEventType().equals("TitleChanged")) {
				setPartName();
			}
		}

		@Override
		public void changed(final IEventMap events) {
			// empty
		}
	};

	/**
	 * The path's first segment must be a PageContent, and it is matched against the three contents
	 * by identity, not by equals. For example, a head equal to the page's center content activates
	 * tab 1, which then receives the path without that head. If no content matches, the active tab
	 * stays unchanged and still receives the remaining path.
	 */
	public void display(final IPath path) {
		if (!path.peekSegment().getTypeId().equals("PageContent")) {
			Assert.failState("wrong typeID: " + path.peekSegment().getTypeId());
		}
		IPageContent content = (IPageContent) path.peekSegment();
		InjectorProvider.getInstance(IUiService.class).beginEditorCreated(ID);
		if (getPage().getLeftContent() == content) {
			setActivePage(LEFT_EDITOR);
		} else if (getPage().getCenterContent() == content) {
			setActivePage(CENTER_EDITOR);
		} else if (getPage().getRightContent() == content) {
			setActivePage(RIGHT_EDITOR);
		}
		InjectorProvider.getInstance(IUiService.class).created(ID);
		getActiveContentEditor().display(path.removeFirstSegment());
	}

	@Override
	public void dispose() {
		super.dispose();
		fDisposables.dispose();
		fDisposables = null;

		// The listener was added to the window's part service in init, so it is removed from that
		// same service here.
		getSite().getWorkbenchWindow().getPartService().removePartListener(fPartListener);
		fPartListener = null;

		getPage().dispose();
	}

	@Override
	public void doSave(final IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	/**
	 * The cast holds because createPages adds only ContentEditorPart tabs.
	 */
	public ContentEditorPart getActiveContentEditor() {
		return (ContentEditorPart) getActiveEditor();
	}

	@Override
	public Image getImage() {
		return ApplicationPlugin.getImage("/icons/toolbar/pageEditorIcon.png");
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		super.init(site, input);
		setPartName();
		// Both registrations go into fDisposables so that dispose() can release them; the first is
		// keyed by the navigation page content's id, the second by the page's id.
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add(
				"NavigationPageContent", getPageEditorInput().getNavigationPageContentId(),
				fNameChangeListener));
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("Page",
				getPageEditorInput().getPageId(), fNameChangeListener));

		fPartListener = new IPartListener() {
			@Override
			public void partActivated(final IWorkbenchPart part) {

				// Activating any other editor clears the paragraph action groups; activating a
				// view, which is not an IEditorPart, leaves them bound.
				if ((part instanceof IEditorPart) && !(part instanceof PageEditor)) {
					InteractionEnvironment.getPartActionContributor().clear(
							PartActionContributor.GroupName.PARAGRAPH_OUTLINE);
					InteractionEnvironment.getPartActionContributor().clear(
							PartActionContributor.GroupName.PARAGRAPH);
				} else if (part == PageEditor.this) {
				}
			}

			@Override
			public void partBroughtToTop(final IWorkbenchPart part) {
				// When this editor is brought to the front, the active tab shows its toolbar and
				// paragraph editor again.
				if (part == PageEditor.this) {
					getActiveContentEditor().showToolbarAndParagraphEditor();
				}
			}

			@Override
			public void partClosed(final IWorkbenchPart part) {
				if (part == PageEditor.this) {
					// The tabs are saved before any of the early returns, so they are saved even
					// while the workbench is closing.
					save();
					// Past this point the groups are cleared only if the workbench stays open, an
					// active page exists, and the newly active editor is not a PageEditor.
					if (PlatformUI.getWorkbench().isClosing()) {
						return;
					}
					IWorkbenchPage page = part.getSite().getWorkbenchWindow().getActivePage();
					if (page == null) {
						return;
					}

					IEditorPart editorPart = page.getActiveEditor();
					if (editorPart instanceof PageEditor) {
						return;
					}

					InteractionEnvironment.getPartActionContributor().clear(
							PartActionContributor.GroupName.PARAGRAPH_OUTLINE);
					InteractionEnvironment.getPartActionContributor().clear(
							PartActionContributor.GroupName.PARAGRAPH);
				}
			}

			@Override
			public void partDeactivated(final IWorkbenchPart part) {
				if (part == PageEditor.this) {
					save();
				}
			}

			@Override
			public void partOpened(final IWorkbenchPart part) {
				if (part instanceof IEditorPart) {
				}
			}

		};
		site.getWorkbenchWindow().getPartService().addPartListener(fPartListener);
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Sends a save notification to each of the three tabs, using the indices fixed by createPages.
	 */
	@Override
	public void save() {
		((ContentEditorPart) getEditor(LEFT_EDITOR)).saveNotification();
		((ContentEditorPart) getEditor(CENTER_EDITOR)).saveNotification();
		((ContentEditorPart) getEditor(RIGHT_EDITOR)).saveNotification();
	}

	public void setActiveContentEditor(final int editorIndex) {
		setActivePage(editorIndex);
	}

	public void setPartImage(final Image image) {
		setTitleImage(image);
	}

	@Override
	public String toString() {
		return "PageEditor, name: " + getPartName();
	}

	@Override
	protected void createPages() {
		// the index of those tabs are defined at the top of the class
		createLeftContentPage();
		createCenterContentPage();
		createRightContentPage();
	}

	private void createCenterContentPage() {
		ContentEditorPart contentEditor = new ContentEditorPart(getPage().getCenterContent());
		createEditor(contentEditor, Messages.v15);
	}

	/**
	 * addPage returns the new tab's index, which is used to set the tab's label; a
	 * PartInitException is rethrown unchecked, so createPages needs no throws clause.
	 */
	private void createEditor(final IEditorPart editor, final String text) {
		try {
			int index = addPage(editor, getEditorInput());
			setPageText(index, text);
		} catch (PartInitException e) {
			throw new RuntimeException(e);
		}
	}

	private void createLeftContentPage() {
		ContentEditorPart contentEditor = new ContentEditorPart(getPage().getLeftContent());
		createEditor(contentEditor, Messages.v14);
	}

	private void createRightContentPage() {
		ContentEditorPart contentEditor = new ContentEditorPart(getPage().getRightContent());
		createEditor(contentEditor, Messages.v16);
	}

	/**
	 * Both lookups cast the editor input, so init must have received a PageEditorInput.
	 */
	private IPage getPage() {
		return getPageEditorInput().getPage();
	}

	private PageEditorInput getPageEditorInput() {
		return (PageEditorInput) getEditorInput();
	}

	/**
	 * The part title comes from PageEditorInput.getName; this runs in init and again on each
	 * TitleChanged event.
	 */
	private void setPartName() {
		setPartName(getPageEditorInput().getName());
	}
}
