/*
 * Removes one paragraph from a page content and from the repository registry, with undo and redo.
 * Execute and redo both record the paragraph's index and a fresh undo handle. Undo rebuilds the
 * paragraph from the handle, puts it back at that index, and keeps the rebuilt object so the next
 * redo removes it.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.util.Iterator;

public class RemoveParagraphOperation extends AbstractDataUndoOperation {

	private final IPageContent fPageContent;
	private IParagraphProxy fDeleteableParagraph;
	private IUndoHandle fUndoHandle;
	private int fIndex;

	/**
	 * Builds one removal per selected paragraph and takes each paragraph's parent as its page
	 * content; that parent must be an IPageContent or the cast throws.
	 */
	public static CompoundDataOperation createFromSelection(
			Iterator<IParagraphProxy> iterator, String label) {

		CompoundDataOperation operation = new CompoundDataOperation(label,
				false, true);
		while (iterator.hasNext()) {
			IParagraphProxy proxy = iterator.next();
			operation.add(new RemoveParagraphOperation((IPageContent) proxy
					.getParent(), proxy));
		}
		return operation;
	}

	public RemoveParagraphOperation(IPageContent pageContent,
			IParagraphProxy paragraph) {

		super(InjectorProvider.getInstance(IDataService.class));

		this.fPageContent = pageContent;
		this.fDeleteableParagraph = paragraph;
	}

	public String getLabel() {
		return Messages.o4 + fDeleteableParagraph.getUndoLabel();
	}

	/**
	 * Makes the operation print as its label.
	 */
	@Override
	public String toString() {
		return getLabel();
	}

	protected IUpdate getExecuteUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// The index from before removal is what undo passes to add, so the paragraph
				// returns to its old slot.
				fIndex = fPageContent.removeParagraph(transaction,
						fDeleteableParagraph);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fDeleteableParagraph);
			}
		};
	}

	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fIndex = fPageContent.removeParagraph(transaction,
						fDeleteableParagraph);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fDeleteableParagraph);
			}
		};
	}

	protected IUpdate getUndoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fDeleteableParagraph = (IParagraphProxy) fUndoHandle
						.undo(transaction);
				fPageContent.add(transaction, fDeleteableParagraph, fIndex);
			}
		};
	}

}
