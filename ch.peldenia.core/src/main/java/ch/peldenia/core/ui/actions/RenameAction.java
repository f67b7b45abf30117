/*
 * Edits the name of the one selected tree node in place. run checks the selection and calls
 * startEditing, which marks the context as renaming, lays a text field over the tree item, and
 * hooks Enter, Escape and focus loss to finish. finish ends the edit once per session through the
 * shared fFinished flag, removes the field and clears the renaming mark. When the trimmed name is
 * new and not empty, it runs a rename operation through the undo service, in the context of the
 * part's type id.
 */
package ch.peldenia.core.ui.actions;

import ch.peldenia.core.application.ApplicationActionBarAdvisor;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.INameProvider;
import ch.peldenia.core.model.ITreeRenameContext;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.RenameUndoOperation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Renames the node selected in the tree of the context in place: a text field opens over the
 * node, Enter or leaving the field applies the name as an undoable operation, Escape cancels.
 * 
 * @param <T>
 *            the context, which owns the tree
 */
public class RenameAction<T extends IActionContext & ITreeRenameContext> extends AbstractPeldeniaAction<T> {

	public static final String ID = "RenameAction"; //$NON-NLS-1$

	/**
	 * Set by the first finish of an edit session and reset by startEditing.
	 */
	private boolean fFinished;

	public RenameAction() {
		setId(ID);
		setText(Messages.RenameAction_text);
		setAccelerator(SWT.F2);
		setRetargetActionId(ApplicationActionBarAdvisor.RENAME_ELEMENT_ACTION);
		setPositionHint(PositionHint.BOTTOM);
	}

	@Override
	public void run() {
		final Object selected = getContext().getSelection().getFirstElement();
		if (!(selected instanceof INameProvider)) {
			return;
		}
		final Tree tree = getContext().getTree();
		final TreeItem[] items = tree.getSelection();
		// Nothing is edited unless exactly one tree item is selected, so a multiple selection does
		// nothing.
		if (items.length != 1) {
			return;
		}
		startEditing(tree, items[0], ((INameProvider) selected).asName());
	}

	private void finish(final Text text, final TreeEditor editor, final IName element, final boolean apply) {
		// Enter and the focus loss that follows it both end the editing; only the first counts.
		if (fFinished) {
			return;
		}
		fFinished = true;
		// Read before the text widget is disposed, since a disposed SWT widget can no longer be
		// asked for its text.
		final String newName = text.getText().trim();
		editor.dispose();
		text.dispose();
		getContext().renameActive(false);
		// For example, a name of three blanks trims to empty and an unchanged name is skipped, so
		// neither puts an operation on the undo history.
		if (!apply || newName.length() == 0 || newName.equals(element.getName())) {
			return;
		}
		final IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
		undoService.execute(new RenameUndoOperation(InjectorProvider.getInstance(IDataService.class), element, newName),
				undoService.getContextForPart(getContext().getTypeId()));
	}

	private void startEditing(final Tree tree, final TreeItem item, final IName element) {
		fFinished = false;
		getContext().renameActive(true);
		final TreeEditor editor = new TreeEditor(tree);
		editor.grabHorizontal = true;
		final Text text = new Text(tree, SWT.BORDER);
		text.setText(element.getName());
		text.selectAll();
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.character == SWT.CR) {
					finish(text, editor, element, true);
				} else if (e.character == SWT.ESC) {
					// Escape disposes the field, and any focus loss this causes finds fFinished
					// already set, so the cancel stands.
					finish(text, editor, element, false);
				}
			}
		});
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				finish(text, editor, element, true);
			}
		});
		editor.setEditor(text, item);
		text.setFocus();
	}
}
