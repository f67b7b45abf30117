/*
 * run pops up a menu at the cursor that lists, in index order, the visible paragraph plug-ins
 * whose type id the selected page content accepts, and choosing an item calls addParagraph with
 * that type id. addParagraph works out the insert position from the outline selection and executes
 * an AddParagraphOperation. The operation's context supplies the content, the data service, that
 * position, and a provider that refreshes the outline and selects the new paragraph.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.AddParagraphOperation;
import ch.peldenia.core.ui.operations.IAddParagraphOperationContext;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Adds a new paragraph below the selected one. The type of the paragraph is chosen from a menu of
 * the paragraph types the page content accepts.
 */
public class AddParagraphAction extends UndoableAction<IParagraphOutline> {

	public static final String ID = "AddParagraphAction"; //$NON-NLS-1$

	public AddParagraphAction() {
		setId(ID);
		setText(Messages.AddParagraphAction_text);
		setToolTipText(Messages.AddParagraphAction_tooltip);
		setToolBarGroupId("content_id"); //$NON-NLS-1$
		setPositionHint(PositionHint.TOP);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_NEW_PARAGRAPH));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_NEW_PARAGRAPH_DISABLED));
	}

	/**
	 * Adds a paragraph of the given type as one undoable operation.
	 * 
	 * @param paragraphTypeId
	 *            type id of the paragraph plug-in
	 */
	public void addParagraph(final String paragraphTypeId) {
		final IParagraphOutline outline = getContext();
		final IPageContent content = outline.getContent();
		// Example: with three paragraphs, selection index 1 gives position 2, and no selection
		// (-1) gives position 3, after the last paragraph.
		final int selection = outline.getCurrentSelectionIndex();
		// below the selection, at the end if nothing is selected
		final int position = selection == -1 ? content.getParagraphList().size() : selection + 1;
		// content and position are fixed now, when the operation is created, while the data
		// service is looked up again on each getDataService call.
		executeOperation(new AddParagraphOperation(new IAddParagraphOperationContext() {

			@Override
			public IPageContent getContent() {
				return content;
			}

			@Override
			public IDataService getDataService() {
				return InjectorProvider.getInstance(IDataService.class);
			}

			@Override
			public int getInitialAddPosition() {
				return position;
			}

			@Override
			public IParagraphProvider getProvider() {
				return new IParagraphProvider() {

					@Override
					public void select(final IParagraphProxy paragraph) {
						// The refresh comes before the selection so that the outline already lists
						// the new paragraph when it is selected.
						outline.refresh();
						outline.select(paragraph);
					}
				};
			}
		}, paragraphTypeId, Messages.AddParagraphAction_text));
	}

	@Override
	public void run() {
		// Without a context there is no content to list paragraph types for.
		if (getContext() == null) {
			return;
		}
		// The pop-up menu needs a parent shell, so with no active shell nothing opens.
		final Shell shell = Display.getCurrent().getActiveShell();
		if (shell == null) {
			return;
		}
		final Menu menu = new Menu(shell);
		for (final ParagraphPlugin plugin : getAddablePlugins()) {
			// Style 0 gives a plain push item, and the listener captures plugin, so each item adds
			// its own paragraph type.
			final MenuItem item = new MenuItem(menu, 0);
			item.setText(plugin.getLabel());
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					addParagraph(plugin.getParagraphTypeId());
				}
			});
		}
		// The menu opens at the mouse pointer, not at the selected paragraph.
		menu.setLocation(Display.getCurrent().getCursorLocation());
		menu.setVisible(true);
	}

	/**
	 * The visible paragraph types the content accepts, in the order of their index.
	 */
	private List<ParagraphPlugin> getAddablePlugins() {
		final IPageContent content = getContext().getContent();
		final List<ParagraphPlugin> result = new ArrayList<ParagraphPlugin>();
		for (final ParagraphPlugin plugin : InjectorProvider.getInstance(IParagraphExtensionService.class)
				.getAllParagraphPlugins()) {
			// isVisible drops hidden plug-ins and acceptDrop keeps only the types this content
			// takes, and if none pass, the menu is shown without items.
			if (plugin.isVisible() && content.acceptDrop(plugin.getParagraphTypeId())) {
				result.add(plugin);
			}
		}
		// Sorted ascending by getIndex, and because Collections.sort is stable, plug-ins with
		// equal indices keep the order the extension service returned them in.
		Collections.sort(result, new Comparator<ParagraphPlugin>() {
			@Override
			public int compare(final ParagraphPlugin o1, final ParagraphPlugin o2) {
				return Integer.compare(o1.getIndex(), o2.getIndex());
			}
		});
		return result;
	}
}
