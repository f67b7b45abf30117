package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.CompoundDataOperation;
import ch.peldenia.core.ui.operations.MoveParagraphOperation;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;

/**
 * Moves the selected paragraphs one position down, all in a single compound operation.
 */
public class MoveParagraphDownAction extends UndoableAction<IParagraphOutline> {

	public static final String ID = "MoveParagraphDownAction"; //$NON-NLS-1$

	public MoveParagraphDownAction() {
		setVisibleOnMenu(true);
		setVisibleOnToolbar(true);
		setToolBarGroupId("content_id"); //$NON-NLS-1$
		setPositionHint(IPeldeniaAction.PositionHint.CENTER);
		setSupportsMultiSelection(true);
		setAccelerator(SWT.ALT | SWT.ARROW_DOWN);
		setId(ID);
		setRetargetActionId("MoveDown"); //$NON-NLS-1$

		setText(Messages.MoveParagraphDownAction_text);
		setToolTipText(Messages.MoveParagraphDownAction_tooltip);

		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_DOWN_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_DOWN_TOOLBAR_DISABLED));
	}

	@Override
	public void run() {
		final int index = getContext().getCurrentSelectionIndex();
		if (index == -1) {
			return;
		}
		final List<IParagraphProxy> selected = new ArrayList<IParagraphProxy>();
		final Iterator<IParagraphProxy> iterator = getContext().getSelectedParagraphs();
		while (iterator.hasNext()) {
			selected.add(iterator.next());
		}
		// the last paragraph is already at the bottom
		if (index + selected.size() >= getContext().getContent().getParagraphList().size()) {
			return;
		}

		final CompoundDataOperation operation = new CompoundDataOperation(Messages.MoveParagraphDownAction_tooltip, true,
				false);
		// The paragraphs move from the last one up, each one below its current position, so that
		// their relative order is kept.
		for (int i = 0; i < selected.size(); i++) {
			operation.add(new MoveParagraphOperation(getContext().getContent(), selected.get(i), index + 1 + i));
		}
		executeOperation(operation);
	}
}
