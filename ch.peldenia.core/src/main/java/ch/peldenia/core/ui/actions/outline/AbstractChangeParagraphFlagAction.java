package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.operations.CompoundDataOperation;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;

/**
 * Switches a flag of the selected paragraphs on or off in one undoable operation. The check mark
 * shows the flag of the first selected paragraph; all selected paragraphs get its opposite.
 */
public abstract class AbstractChangeParagraphFlagAction extends UndoableAction<IParagraphOutline> {

	public AbstractChangeParagraphFlagAction(final String id, final String text) {
		super(text, IAction.AS_CHECK_BOX);
		setId(id);
		setToolBarGroupId("content_id"); //$NON-NLS-1$
		setVisibleOnToolbar(false);
		setSupportsMultiSelection(true);
	}

	@Override
	public void run() {
		final IParagraphProxy first = getSelected();
		if (first == null) {
			return;
		}
		final boolean newValue = !getValue(first);
		final CompoundDataOperation operation = new CompoundDataOperation(getText());
		final Iterator<IParagraphProxy> iterator = getContext().getSelectedParagraphs();
		while (iterator.hasNext()) {
			operation.add(createOperation(iterator.next(), newValue));
		}
		executeOperation(operation);
		update();
	}

	@Override
	public void update() {
		super.update();
		final IParagraphProxy selected = getSelected();
		if (selected == null) {
			setEnabled(false);
			setChecked(false);
			return;
		}
		if (!isApplicable(selected)) {
			setEnabled(false);
		}
		setChecked(getValue(selected));
	}

	protected abstract AbstractDataUndoOperation createOperation(IParagraphProxy paragraph, boolean newValue);

	protected abstract boolean getValue(IParagraphProxy paragraph);

	/**
	 * @return false if the flag has no meaning for the paragraph
	 */
	protected boolean isApplicable(final IParagraphProxy paragraph) {
		return true;
	}

	private IParagraphProxy getSelected() {
		if (getContext() == null) {
			return null;
		}
		return getContext().getSelectedElement();
	}
}
