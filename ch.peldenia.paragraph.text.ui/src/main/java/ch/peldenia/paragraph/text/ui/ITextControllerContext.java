package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.services.data.IUpdate;

/**
 * During the {@link ITextViewController} saves all
 * {@link ITextEditorView}s a {@link ITextControllerContext} handles
 * several updates at once.
 * 
 *
 */
public interface ITextControllerContext {

	/**
	 * Applies the {@link IUpdate}, return the {@link IUpdate} of the
	 * undo-operation.
	 * 
	 * @param update
	 *            The {@link IUpdate} to be executed; must not be
	 *            <code>null</code>.
	 * @return The update for undoing the operation done by input update.
	 */
	public <T extends IUpdate> T executeTransaction(T update);
}
