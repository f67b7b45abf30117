/*
 * Pastes paragraphs into a page content and makes that paste undoable. execute leaves the paste to
 * the cut-copy-paste service and keeps the paragraphs it returns. undo removes those paragraphs in
 * one transaction and saves each one's index and repository undo handle; redo rebuilds the
 * paragraphs from that record. Redo therefore needs a prior undo, and each undo acts on the
 * paragraphs the last execute or redo produced.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasteParagraphOperation extends AbstractOperation {

	private final IDataService fService;
	private final ParagraphPasteRunnable fRunnable;
	private List<IParagraphProxy> fParagraphs;
	private List<Bucket> fDeletedParagraphs;

	public PasteParagraphOperation(IDataService service, IPageContent parent,
			int index) {
		fService = service;
		fRunnable = new ParagraphPasteRunnable(parent, index);
	}

	public String getLabel() {
		return Messages.a130;
	}

	protected void execute() {
		// The returned list becomes the set of paragraphs that the next undo removes.
		fParagraphs = InjectorProvider.getInstance(ICutCopyPasteService.class)
				.pasteInHourGlasMode(fRunnable.getContent(), fRunnable);

	}

	protected void redo() {
		fParagraphs = new ArrayList<IParagraphProxy>();
		fService.execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				for (Bucket bucket : fDeletedParagraphs) {
					IParagraphProxy paragraph = (IParagraphProxy) bucket.undoHandle
							.undo(transaction);
					fParagraphs.add(paragraph);
					fRunnable.getContent().add(transaction, paragraph,
							bucket.index);
				}
			}
		});
	}

	protected void undo() {
		final IRepoRegistry repoRegistry = InjectorProvider
				.getInstance(IRepoRegistry.class);

		fDeletedParagraphs = new ArrayList<Bucket>();
		fService.execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				for (IParagraphProxy proxy : fParagraphs) {
					int index = fRunnable.getContent().removeParagraph(
							transaction, proxy);
					IUndoHandle handle = repoRegistry.remove(transaction, proxy);
					fDeletedParagraphs.add(Bucket.create(index, handle));
				}
			}
		});
		// Each recorded index is a position after the earlier removals, so reinsertion must run
		// backwards. If A and B sat at 2 and 3, both are removed at index 2; redo then inserts B
		// at 2 and A at 2, which gives A, B again.
		Collections.reverse(fDeletedParagraphs);
	}

	private static class Bucket {
		private int index;
		private IUndoHandle undoHandle;

		public static Bucket create(int index, IUndoHandle undoHandle) {
			Bucket bucket = new Bucket();
			bucket.index = index;
			bucket.undoHandle = undoHandle;
			return bucket;
		}
	}

}
