/*
 * Builds and maintains the editing panel of a reference paragraph. init sets up the global
 * actions, the undo limit, a change listener and a dispose listener, then builds the UI inside an
 * outer FillLayout panel. createUi discards and recreates the inner panel each time, so every
 * change notification is handled as a full rebuild through refreshUi. With no target the panel
 * holds only a link to the properties dialog; otherwise it shows the target's type icon and search
 * path, a link to change the target and a link to navigate to it. Type icons are cached per
 * paragraph plugin and disposed with the context.
 */
package ch.peldenia.paragraph.ref.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.ref.model.IRefParagraph;
import ch.peldenia.paragraph.ref.ui.nls.Messages;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RefEditor extends AbstractParagraphEditor<IRefParagraph> implements IParagraphEditor {

	//Constants
	public static final String NAVIGATE_TO_TARGET_FORM_ACTION = "navigateToTargetFormAction"; //$NON-NLS-1$

	//Services
	private final FormToolkit fToolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
	private final ISearchService fSearchService = InjectorProvider.getInstance(ISearchService.class);

	//Transient
	private Composite fPanel;
	/**
	 * Handle of the change listener registration, disposed together with the context.
	 */
	private IDisposable fChangeListenerHandle;
	/**
	 * Holds one image per paragraph plugin, created on first use in getTargetImage; the images
	 * outlive UI rebuilds and are disposed only in the dispose listener.
	 */
	private final Map<ParagraphPlugin, Image> fImageCache = new HashMap<ParagraphPlugin, Image>();
	/**
	 * Stable container returned from init; only fPanel inside it is replaced on each rebuild.
	 */
	private Composite fOuterPanel;
	private List<IPeldeniaAction> fGlobalActions;


	/**
	 * Constructor
	 *
	 * @param paragraph
	 */
	public RefEditor(final IRefParagraph paragraph) {
		super(paragraph);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IPeldeniaAction> getGlobalActions() {
		return fGlobalActions;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IPropertyDisplay getPropertyDialogDescription() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Control init() {
		// fOuterPanel must exist before createUi, because createUi parents fPanel on it.
		fGlobalActions = initGlobalActions();
		InjectorProvider.getInstance(IUndoService.class).setLimit(getUndoContext());
		addChangeListener();
		addDisposeListener();
		fOuterPanel = fToolkit.createComposite(getContext());
		fOuterPanel.setLayout(new FillLayout());
		createUi();
		return fOuterPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		refreshUi();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveNotification() {
		//Nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocus() {
	}


	private void addChangeListener() {
		// Only the batched IEventMap callback reacts; single ChangeEvents are ignored.
		fChangeListenerHandle = InjectorProvider.getInstance(INotificationService.class).add("ch.peldenia.paragraph.ref", getParagraph().getId(), true, new IChangeListener() { //$NON-NLS-1$

			@Override
			public void changed(final ChangeEvent event) {
				//Ignore
			}

			@Override
			public void changed(final IEventMap events) {
				// A notification can arrive after the context is disposed, and rebuilding then
				// would create widgets on a disposed parent.
				if (getContext().isDisposed()) {
					return;
				}
				refreshUi();
			}
		});
	}


	private void addDisposeListener() {
		getContext().addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(final DisposeEvent e) {
				// Cached images are operating system resources in SWT and are not freed by garbage
				// collection, so each one is disposed here.
				fChangeListenerHandle.dispose();
				for (Image image : fImageCache.values()) {
					image.dispose();
				}
			}
		});
	}

	private void createNoParagraphInfo(final Composite panel) {
		// The link runs the same properties-dialog runnable as the change-target link.
		IFormAction action = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, panel, true, ApplicationPlugin.getDefault(), getShowDialogRunnable());
		// MigLayout constraint: a fixed height of 50 pixels, aligned to the bottom of its cell.
		action.setLayoutData("h 50!, aligny bottom"); //$NON-NLS-1$
		action.setText(Messages.ref1);
	}

	private Control createUi() {
		// Disposing the old panel also disposes all its children, so no widget state carries over
		// from one rebuild to the next.
		if (fPanel != null) {
			fPanel.dispose();
		}
		//Panel
		fPanel = fToolkit.createComposite(fOuterPanel);
		// Two columns, icon then growing text; four rows for title, icon and path, change link and
		// navigate link, with gaps of 5, 10 and 5 pixels.
		fPanel.setLayout(new MigLayout("",//$NON-NLS-1$
				"[][grow]",//$NON-NLS-1$
				"[]5[]10[]5[]")); //$NON-NLS-1$

		//Check if target existing
		IParagraphProxy targetParagraph = getParagraph().getTargetParagraph();
		if (targetParagraph == null) {
			createNoParagraphInfo(fPanel);
			return fPanel;
		}

		//Title
		Label title = fToolkit.createLabel(fPanel,Messages.ref2);
		FontUtil.makeFontBold(title);
		// span lets the title take the whole row, so the icon starts the next row.
		title.setLayoutData("span"); //$NON-NLS-1$

		//Icon
		Label image = new Label(fPanel, SWT.NONE);
		Color whiteBg = image.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		image.setBackground(whiteBg);
		image.setImage(getTargetImage(targetParagraph));

		// The path is resolved once per rebuild and captured by the navigate runnable, so
		// navigation uses the target as it was when the panel was built.
		IPath path = fSearchService.getPath(targetParagraph);
		fToolkit.createLabel(fPanel, path.getLabel()).setLayoutData("wrap"); //$NON-NLS-1$

		//Change Target
		IFormAction changeTarget = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, fPanel, true, ApplicationPlugin.getDefault(), getShowDialogRunnable());
		changeTarget.setLayoutData("span"); //$NON-NLS-1$
		changeTarget.setText(Messages.ref3);

		//Show target
		IFormAction navigateToTarget = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, fPanel, true, ApplicationPlugin.getDefault(), new Runnable() {

			@Override
			public void run() {
				fSearchService.display(path);
			}
		});
		navigateToTarget.setLayoutData("span"); //$NON-NLS-1$
		navigateToTarget.tag(NAVIGATE_TO_TARGET_FORM_ACTION);
		navigateToTarget.setText(Messages.ref4);
		return fPanel;
	}


	private Image getTargetImage(final IParagraphProxy targetParagraph) {
		// The plugin is looked up from the target's implementation type and serves as the cache
		// key, so targets of the same type share one image.
		ParagraphPlugin paragraphPlugin = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(targetParagraph.getInitializedImplTypeId());
		Image result = fImageCache.get(paragraphPlugin);
		if (result == null) {
			result = paragraphPlugin.getImage().createImage();
			fImageCache.put(paragraphPlugin, result);
		}
		return result;
	}

	/**
	 * Initialize global actions
	 */
	private List<IPeldeniaAction> initGlobalActions() {
		// The plugin's list is copied before undo and redo are appended, so this method leaves the
		// plugin's own list untouched.
		List<IPeldeniaAction> result = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraphTypeId()).getGlobalActions();
		IUndoContext context = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getInput());
		GlobalActions globalActions = new GlobalActions(context, getSite());
		result = new ArrayList<IPeldeniaAction>(result);
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		return result;
	}

	private void refreshUi() {
		// Lays out the whole context tree with changed and all set, so the new children get sized,
		// then repaints.
		createUi();
		getContext().layout(true, true);
		getContext().redraw();
	}

	private Runnable getShowDialogRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
				IParagraphProxy paragraphProxy = getParagraph().getParagraphProxy();
				IPageContent pageContent = NavigationHelpers.getPageContent(getParagraph());
				IUndoContext paragraphContext = undoService.getContextForAggregate(paragraphProxy);
				IUndoContext pageContext = undoService.getContextForAggregate(pageContent);
				// The dialog receives the undo contexts of the containing page and of this
				// paragraph, in that order, and opens on its first tab.
				IPropertyDisplay display = ParagraphPropertyDisplayFactory.createParagraphDisplay(paragraphProxy, new IUndoContext[] { pageContext, paragraphContext });
				int tabToSelect = 0;
				ShowPropertiesDialogAction.showDialog(display, tabToSelect);
			}
		};

	}

}
