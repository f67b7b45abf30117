package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

/**
 * Adds a new paragraph of a type to a page content and shows it. Undo removes the paragraph, redo
 * restores the removed paragraph at its position.
 */
public class AddParagraphOperation extends AbstractOperation {

	private final IAddParagraphOperationContext fContext;
	private final String fParagraphTypeId;
	private final String fLabel;
	private IParagraphProxy fParagraph;
	private IUndoHandle fUndoHandle;
	private int fIndex;

	/**
	 * @param context
	 *            the page content, the position and the user interface
	 * @param paragraphTypeId
	 *            type of the new paragraph
	 * @param label
	 *            label of the operation
	 */
	public AddParagraphOperation(final IAddParagraphOperationContext context, final String paragraphTypeId,
			final String label) {
		Assert.assertParamNotNull(context);
		Assert.assertParamNotNull(paragraphTypeId);
		fContext = context;
		fParagraphTypeId = paragraphTypeId;
		fLabel = label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	@Override
	protected void execute() {
		// the factory saves the new paragraph in its own transaction
		fParagraph = InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createParagraph(fParagraphTypeId,
				fContext.getContent());
		fIndex = Math.min(Math.max(fContext.getInitialAddPosition(), 0), fContext.getContent().getParagraphList().size());
		fContext.getDataService().execute(new IUpdate() {
			@Override
			public void run(final IUpdateTransaction transaction) {
				fContext.getContent().add(transaction, fParagraph, fIndex);
			}
		});
		fContext.getProvider().select(fParagraph);
	}

	@Override
	protected void redo() {
		fContext.getDataService().execute(new IUpdate() {
			@Override
			public void run(final IUpdateTransaction transaction) {
				fParagraph = (IParagraphProxy) fUndoHandle.undo(transaction);
				fContext.getContent().add(transaction, fParagraph, fIndex);
			}
		});
		fContext.getProvider().select(fParagraph);
	}

	@Override
	protected void undo() {
		fContext.getDataService().execute(new IUpdate() {
			@Override
			public void run(final IUpdateTransaction transaction) {
				fIndex = fContext.getContent().removeParagraph(transaction, fParagraph);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, fParagraph);
			}
		});
	}
}
