/*
 * Edits an image collection paragraph as a form with an insert link above a multi-select thumbnail
 * display. init builds the controls, registers for change notifications on the paragraph and fills
 * the display. Each refresh rebuilds the thumbnails from the paragraph's images, numbered by
 * position, and keeps the selection by key. Drops from the media library and the insert action
 * change the paragraph through the undo service. Selection changes trigger action updates, which
 * isEnabled answers from the selected element's position.
 */
package ch.peldenia.image.collection.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.dnd.DnDService;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.selection.ISelection;
import ch.peldenia.core.ui.views.resource.selection.Selection;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.image.collection.nls.Messages;
import ch.peldenia.image.collection.operation.OperationUtil;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.image.thumbviewer.model.IImageElement;
import ch.peldenia.image.thumbviewer.model.ImageElement;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.thumbviewer.model.IThumbnailWidgetFactory;
import ch.peldenia.thumbviewer.ui.MediaDisplay;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Edits a paragraph that shows a collection of images: the images are shown as thumbnails in
 * their order, images dropped from the media library are added, and the plugin's actions insert,
 * move and remove them.
 */
public class ImageCollectionEditor extends AbstractParagraphEditor<IImageCollectionParagraph> implements IParagraphEditor {

	/**
	 * The ids of the plugin's actions that the editor runs or enables by itself.
	 */
	public interface IActionContext {

		String getInsertImageActionId();

		String getMoveLeftActionId();

		String getMoveRightActionId();
	}

	/**
	 * Supplies the ids that isEnabled compares and that the insert link runs.
	 */
	private final IActionContext fActionContext;
	/**
	 * Set in init and also the first list that runAction searches for an id.
	 */
	private List<IPeldeniaAction> fGlobalActions;
	/**
	 * Null until init has run, and may be disposed together with the form, which is why isEnabled
	 * and refreshImages check both cases.
	 */
	private MediaDisplay<IImageElement> fDisplay;
	/**
	 * Handle of the change notification registration; cleared after disposing, so a second
	 * dispose, or a dispose before init, skips it.
	 */
	private IDisposable fNotification;

	public ImageCollectionEditor(IImageCollectionParagraph paragraph, IActionContext actionContext) {
		super(paragraph);
		fActionContext = actionContext;
	}

	@Override
	public void dispose() {
		if (fNotification != null) {
			fNotification.dispose();
			fNotification = null;
		}
		super.dispose();
	}

	/**
	 * The actions of the paragraph plugin, followed by undo and redo. Null before init has run.
	 */
	@Override
	public List<IPeldeniaAction> getGlobalActions() {
		return fGlobalActions;
	}

	@Override
	public IPropertyDisplay getPropertyDialogDescription() {
		return null;
	}

	/**
	 * The selected images, in their order in the collection.
	 */
	public List<IImageElement> getSelectedElements() {
		// Needs init to have run, since fDisplay is null before.
		return fDisplay.getSelectedElements();
	}

	/**
	 * The image selected last, or null if none is selected.
	 */
	public IImageUsage getSelection() {
		// With several images selected only the last selected one is returned.
		final IImageElement element = fDisplay.getLastSelectedElement();
		return element == null ? null : element.getImageUsage();
	}

	/**
	 * Inserting is always possible; moving needs a selected image that can go in that direction;
	 * every other action needs a selected image.
	 */
	@Override
	public boolean isEnabled(IActionUpdate actionUpdate) {
		// Before init, or once the control is gone, every action is disabled.
		if (fDisplay == null || fDisplay.isDisposed()) {
			return false;
		}
		final String id = actionUpdate.getId();
		// Insert is checked before the selection because it needs none.
		if (fActionContext.getInsertImageActionId().equals(id)) {
			return true;
		}
		final IImageElement selected = fDisplay.getLastSelectedElement();
		if (selected == null) {
			return false;
		}
		if (fActionContext.getMoveLeftActionId().equals(id)) {
			// Positions count from 0, so the first image, at position 0, cannot move left.
			return ((ImageElement) selected).getPosition() > 0;
		}
		if (fActionContext.getMoveRightActionId().equals(id)) {
			// With 3 images the count minus one is 2, so the image at position 2 cannot move
			// right.
			return ((ImageElement) selected).getPosition() < fDisplay.getCount() - 1;
		}
		// Any other id is enabled once an image is selected.
		return true;
	}

	@Override
	public void refresh() {
		super.refresh();
		refreshImages();
	}

	@Override
	public void saveNotification() {
	}

	@Override
	public void setFocus() {
		fDisplay.setFocus();
	}

	@Override
	protected Control init() {
		// The actions are built before the controls so they exist when the first action update or
		// link click reaches them.
		fGlobalActions = initGlobalActions();

		final FormToolkit toolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
		// The form is made in the editor's context composite and returned as the editor's control.
		final Form form = toolkit.createForm(getContext());
		form.getBody().setLayout(new TableWrapLayout());

		// The link runs the insert action by its id through runAction, which binds it to this
		// editor first.
		final IFormAction insertLink = PeldeniaFormText.createFormActionWithEnabledLink(toolkit, form.getBody(), false,
				ApplicationPlugin.getDefault(), new Runnable() {
					@Override
					public void run() {
						runAction(fActionContext.getInsertImageActionId());
					}
				});
		insertLink.setText(Messages.insertImage);

		// Elements are sorted by the comparator on their position; the factory gives each a widget
		// that redraws on fDisplay.
		fDisplay = new MediaDisplay<IImageElement>(form.getBody(), SelectionMode.multi, createComparator(),
				createWidgetFactory());
		fDisplay.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		fDisplay.add(createDisplayListener());
		// Must come after fDisplay exists, since the drop target is attached to it.
		addDropSupport();

		// Listens to this paragraph's type and id; only the event map variant refreshes, a single
		// ChangeEvent is ignored.
		fNotification = InjectorProvider.getInstance(INotificationService.class).add(getParagraph().getTypeId(),
				getParagraph().getId(), true, new IChangeListener() {
					@Override
					public void changed(ChangeEvent event) {
					}

					@Override
					public void changed(IEventMap events) {
						refreshImages();
					}
				});
		// First fill of the display, as no notification has arrived yet.
		refreshImages();
		return form;
	}

	/**
	 * Media elements dragged from the media library are added as new images, in the order they
	 * were dragged.
	 */
	private void addDropSupport() {
		final DropTarget target = new DropTarget(fDisplay, DnDService.sDragOps);
		target.setTransfer(new Transfer[] { DnDService.sTransfer });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// Each dropped image is inserted as a separate undoable operation; actions are
				// updated once after all of them.
				for (final IMediaElement each : getDroppedImages()) {
					insert(each);
				}
				updateGlobalAction();
			}
		});
	}

	private Comparator<IImageElement> createComparator() {
		return new Comparator<IImageElement>() {
			@Override
			public int compare(IImageElement o1, IImageElement o2) {
				// Ascending position, so the display shows the images in the paragraph's order.
				return ((ImageElement) o1).getPosition() - ((ImageElement) o2).getPosition();
			}
		};
	}

	private IThumbnailDisplayListener<IImageElement> createDisplayListener() {
		return new IThumbnailDisplayListener<IImageElement>() {
			@Override
			public void elementDoubleClicked(IImageElement element) {
				// Every selection change updates the paragraph group's actions, so isEnabled is
				// asked again.
				updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
			}

			@Override
			public void elementSelected(IImageElement element) {
				updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
			}

			@Override
			public void noElementSelected() {
				updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
			}
		};
	}

	private IThumbnailWidgetFactory<IImageElement> createWidgetFactory() {
		return new IThumbnailWidgetFactory<IImageElement>() {
			@Override
			public IThumbnailWidget createWidgetFor(IImageElement element) {
				// The widget gets fDisplay so it can redraw once its thumbnail is ready.
				return new ImageUsageWidget(element, fDisplay);
			}
		};
	}

	private List<IMediaElement> getDroppedImages() {
		final List<IMediaElement> result = new ArrayList<IMediaElement>();
		// The drag source may be one object or a collection; a null source becomes a one-element
		// list whose null fails the instanceof test, giving an empty result.
		final Object source = DnDService.getSource();
		final Collection<?> elements = source instanceof Collection ? (Collection<?>) source : Collections
				.singletonList(source);
		for (final Object each : elements) {
			// Elements that are not media elements, or media elements that are not images, are
			// left out.
			if (each instanceof IMediaElement && ((IMediaElement) each).isImage()) {
				result.add((IMediaElement) each);
			}
		}
		return result;
	}

	private List<IPeldeniaAction> initGlobalActions() {
		// The plugin's actions are copied into a new list so adding undo and redo does not change
		// the plugin's own list.
		final List<IPeldeniaAction> result = new ArrayList<IPeldeniaAction>(InjectorProvider
				.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraphTypeId()).getGlobalActions());
		// Undo and redo work on the undo context of the editor input.
		final IUndoContext undoContext = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getInput());
		final GlobalActions globalActions = new GlobalActions(undoContext, getSite());
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		return result;
	}

	private void insert(final IMediaElement element) {
		// The insert is recorded in the paragraph proxy's undo context, the same one
		// InsertImageViaWizardAction uses, so both kinds of insert share one undo history.
		final IUndoContext undoContext = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(
				getParagraph().getParagraphProxy());
		InjectorProvider.getInstance(IUndoService.class).execute(
				OperationUtil.createOperationFromNewHandle(getParagraph(), element), undoContext);
	}

	/**
	 * Shows the images of the paragraph again and keeps the selection on the same images where
	 * they are still there.
	 */
	private void refreshImages() {
		if (fDisplay == null || fDisplay.isDisposed()) {
			return;
		}
		// The selection is remembered by key, because the elements are rebuilt and positions may
		// shift.
		final List<Object> selectedKeys = new ArrayList<Object>();
		for (final IImageElement each : fDisplay.getSelectedElements()) {
			selectedKeys.add(each.getKey());
		}
		// The old widgets are disposed before the new elements are handed over.
		fDisplay.dispoaseWidgets();
		final List<IImageElement> elements = new ArrayList<IImageElement>();
		// Positions run 0, 1, 2 in the paragraph's order; the comparator and isEnabled rely on
		// them.
		int position = 0;
		for (final IImageUsage each : getParagraph().getImages()) {
			elements.add(new ImageElement(each, position++));
		}
		final List<Integer> indices = new ArrayList<Integer>();
		for (final IImageElement each : elements) {
			// Example: the image selected at position 2, after the image at position 0 was
			// removed, is found by its key at position 1, so index 1 is selected.
			if (selectedKeys.contains(each.getKey())) {
				indices.add(((ImageElement) each).getPosition());
			}
		}
		fDisplay.refreshData(elements, asSelection(indices));
		// The image count and the selection may have changed, so the actions are updated.
		updateGlobalAction();
	}

	private ISelection asSelection(List<Integer> indices) {
		final int[] result = new int[indices.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = indices.get(i);
		}
		return new Selection(result);
	}

	private void runAction(String id) {
		// Global actions are searched before the part actions and the first id match is run; an
		// unknown id does nothing.
		final List<IPeldeniaAction> actions = new ArrayList<IPeldeniaAction>(fGlobalActions);
		actions.addAll(InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraphTypeId())
				.getPartActions());
		for (final IPeldeniaAction each : actions) {
			if (id.equals(each.getId())) {
				// Binding first makes the action work on this editor.
				each.bind(this);
				each.run();
				return;
			}
		}
	}
}
