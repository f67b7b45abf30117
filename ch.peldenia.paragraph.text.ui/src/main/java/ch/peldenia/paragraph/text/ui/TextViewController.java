package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.image.Download;
import ch.peldenia.paragraph.text.ui.image.inline.ImageResizeEventCollector;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.SwtScheduler;

import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.MutationEvent;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLImageElement;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class TextViewController implements ITextViewController, ITextParagraphViewListener,
		IMutationListener, IDocumentStateListener {

	/**
	 * Reluctant and DOTALL, so the match spans line breaks and stops at the first closing body
	 * tag. For example, "<html><body>\n<p>a</p>\n</body></html>" yields "\n<p>a</p>\n".
	 */
	private final static Pattern sPattern = Pattern.compile("<body>(.*?)</body>", Pattern.DOTALL);

	/**
	 * Extracts the body content from an OuterHTML.
	 * 
	 * @param outerHTML
	 * @return the content between
	 * <code>&lt;body&gt;</code> and
	 * <code>&lt;/body&gt;</code> or the originally passed string (no match)
	 */
	public static String extractBodyContent(String outerHTML) {
		// find() is used rather than matches(), so text before and after the body element is
		// ignored.
		Matcher matcher = sPattern.matcher(outerHTML);
		if (!matcher.find()) {
			return outerHTML;
		} else {
			String bodyContent = matcher.group(1);
			return bodyContent;
		}
	}

	/**
	 * Registers the controller with the view for paragraph, mutation and document-state events,
	 * then binds it to the paragraph.
	 */
	public static ITextViewController setUp(ITextControllerContext context, ITextEditorView view,
			ITextParagraph paragraph) {
		TextViewController controller = new TextViewController(context);

		controller.setView(view);

		controller.fParagraph = paragraph;

		return controller;
	}

	protected boolean fModelChanged;

	private ITextParagraph fParagraph;
	private final ITextControllerContext fContext;
	private ITextEditorView fView;

	/**
	 * The currently active ImageResizeEventCollector. This can be replaced
	 * before running this object. So make sure that the execution code reads
	 * only the field once and does not use it for control flow!
	 */
	private ImageResizeEventCollector fImageResizeEventCollector;

	/**
	 * Receives character changes of the composer. They are debounced and
	 * delivered on the SWT thread, where {@link #saveModel()} is called.
	 */
	private final PublishSubject<Object> fCharacterChanges;

	/**
	 * Used for initial setup.
	 */
	private TextViewController(final ITextControllerContext context) {
		fContext = context;
		fCharacterChanges = PublishSubject.create();

		// A burst of typing collapses into one save. It runs only after 750 ms with no further
		// character change, and on the SWT thread because saveModel reads the view.
		final int throttleTimeMs = 750;
		fCharacterChanges.debounce(throttleTimeMs, TimeUnit.MILLISECONDS)
				.observeOn(SwtScheduler.getInstance()) //
				.subscribe(onNextCharChange());
	}

	@Override
	public void attrModified(final MutationEvent event) {
		Node targetNode = event.getTargetNode();

		// Image attribute changes are collected for the resize handling before the content is
		// saved.
		if (targetNode instanceof HTMLImageElement) {
			imgTagAttrModiefied((HTMLImageElement) targetNode, event);
		}

		markDirty();
	}

	@Override
	public void characterDataModified(final MutationEvent event) {
		// Unlike the other mutations this does not save at once; see fCharacterChanges.
		fCharacterChanges.onNext(event);
	}

	@Override
	public void documentCreated() {
		/*
		 * Do nothing right now.
		 */
	}

	@Override
	public void documentModified() {
		markDirty();
	}

	@Override
	public void nodeInserted(final MutationEvent event) {
		markDirty();
		// The inserted node and all its descendants are visited, so links and images inside a
		// pasted block are registered too.
		recursiveNodeTraversel(event.getTargetNode(), new IElementHandle() {
			@Override
			public void handle(Node node) {
				if (node instanceof HTMLAnchorElement) {
					addLink((HTMLAnchorElement) node);
				} else if (node instanceof HTMLImageElement) {
					addImage((HTMLImageElement) node);
				}
			}
		});
	}

	@Override
	public void nodeRemoved(final MutationEvent event) {
		markDirty();
		// This mirrors nodeInserted: every link and image in the removed subtree is released from
		// the paragraph.
		recursiveNodeTraversel(event.getTargetNode(), new IElementHandle() {
			@Override
			public void handle(Node node) {
				if (node instanceof HTMLAnchorElement) {
					removeLink((HTMLAnchorElement) node);
				} else if (node instanceof HTMLImageElement) {
					removeImage((HTMLImageElement) node);
				}
			}
		});
	}

	@Override
	public void save() {
		/*
		 * Nothing special to save. We only manage on data model.
		 * So we just need to pass on the call.
		 */
		saveModel();
	}

	@Override
	public void saveModel() {
		if (!fView.isDocumentLoaded()) {
			// Do nothing at all and wait for the model to be deployed
			return;
		}

		// Only the body content is stored, and it is compared against the paragraph content in the
		// same form.
		final String composerText = extractBodyContent(fView.getText());

		/*
		 * Check if there is sense in starting a transaction (ie. content
		 * changed).
		 */
		if (fParagraph.getContent().equals(composerText)) {
			return;
		}

		fContext.executeTransaction(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trx) {
				saveModel(trx, composerText);
			}
		});
	}

	@Override
	public void subtreeModified(final MutationEvent event) {
		markDirty();
	}

	/**
	 * This is used for anchors whose href is not a numeric link id. A web link is created for the
	 * URL, and the href is rewritten to the new id so the anchor is read as a link id from then
	 * on.
	 */
	private void addExternalLink(final HTMLAnchorElement element) {
		fContext.executeTransaction(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trx) {
				final LinkModel handle = new LinkModel();
				handle.setUrl(element.getHref());
				handle.setSelection("WebLink");

				final ILinkProxy link = handle.createLink(trx, fParagraph);

				final int id = fParagraph.addOrCloneLink(trx, link.getId());
				// addOrCloneLink must return the id of the link just created, not the id of a
				// clone.
				Assert.assertState(link.getId() == id, "Link id invalid: " + id + " " + link.getId());

				// let the href point to the link afterwards
				element.setHref(Integer.toString(id));
			}
		});
	}

	/**
	 * A src holding an integer is an image usage id; anything else is treated as a source to
	 * download. A result of -1 means no usage exists, and the element is taken out of the
	 * document.
	 */
	private void addImage(final HTMLImageElement element) {
		// the image already points to an imageUsage?
		int imageUsageId = parseImageUsageId(element);
		if (imageUsageId == -1) {
			imageUsageId = Download.downLoadImage(fParagraph, element.getSrc());
		}

		if (imageUsageId == -1) {
			/*
			 * Unable to downlead image - delete from NewEntry Wont be added into
			 * composer.
			 */
			element.getParentNode().removeChild(element);
			return;
		}

		final int finalImageUsageId = imageUsageId;

		fView.getComposer().setPendingOperationLabel(Messages.txt_ui111);
		// The src is rewritten to the returned id, which differs from finalImageUsageId when the
		// usage was cloned, so later removal targets this paragraph's usage.
		fContext.executeTransaction(new IUpdate.Adapter<Integer>() {
			@Override
			public void run(IUpdateTransaction trx) {
				/*
				 * Add or clone. If the image has been dragged from another
				 * paragraph cloning occurs.
				 */
				result = fParagraph.addOrCloneImageUsage(trx, finalImageUsageId);

				// let id point the image afterwards
				element.setSrc(Integer.toString(result));
			}
		});
	}

	private void addLink(final HTMLAnchorElement element) {
		fView.getComposer().setPendingOperationLabel(Messages.txt_ui112);
		final int linkId = parseLinkId(element);

		// -1 means the href is not an integer, so it is handled as an external URL.
		if (linkId == -1) {
			addExternalLink(element);
			return;
		}

		fContext.executeTransaction(new IUpdate.Adapter<Integer>() {
			@Override
			public void run(IUpdateTransaction trx) {
				result = fParagraph.addOrCloneLink(trx, linkId);

				// let id point the clone afterwards
				element.setHref(Integer.toString(result));
			}
		});
	}

	private void imgTagAttrModiefied(HTMLImageElement img, MutationEvent event) {
		fView.getComposer().setPendingOperationLabel(Messages.txt_ui93);

		// While a collector is still pending, further attribute events only replace its last
		// event, so a drag-resize yields one run with the final state. A new collector is posted
		// only once the previous one has executed.
		if (fImageResizeEventCollector != null && !fImageResizeEventCollector.isExecuted()) {
			fImageResizeEventCollector.setLastEvent(event);
		} else {
			fImageResizeEventCollector = new ImageResizeEventCollector(fParagraph, img, event,
					fView.getComposer());
			Display.getCurrent().asyncExec(fImageResizeEventCollector);
		}
	}

	/**
	 * Saves the model after a change of the document.
	 */
	private void markDirty() {
		saveModel();
	}

	/**
	 * 
	 * @return a listener that copies the latest char data into the view model
	 */
	private Action1<? super Object> onNextCharChange() {
		return new Action1<Object>() {
			@Override
			public void call(Object t) {
				saveModel();
			}
		};
	}

	private int parseImageUsageId(final HTMLImageElement element) {
		return parseInt(element.getSrc());
	}

	/**
	 * Any parse failure, including null and values beyond int range, maps to -1, which callers
	 * read as "no id". For example, "42" gives 42, "a.png" gives -1 and "3000000000" gives -1.
	 */
	private int parseInt(final String string) {
		try {
			return Integer.parseInt(string);
		} catch (Exception e) {
			return -1;
		}
	}

	private int parseLinkId(final HTMLAnchorElement element) {
		return parseInt(element.getHref());
	}

	/**
	 * Depth first, with each node handled before its children; recursion depth equals tree depth.
	 */
	private void recursiveNodeTraversel(final Node element, final IElementHandle elementHandle) {
		elementHandle.handle(element);

		// The next sibling is read first, because handling a child may remove it from the parent.
		Node child = element.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			recursiveNodeTraversel(child, elementHandle);
			child = next;
		}
	}

	private void removeImage(final HTMLImageElement element) {
		// The id is read before the transaction; a non-numeric src gives -1.
		final int imaegUsageId = parseImageUsageId(element);
		fView.getComposer().setPendingOperationLabel(Messages.txt_ui113);

		fContext.executeTransaction(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trx) {
				fParagraph.removeImageUsage(trx, imaegUsageId);
			}
		});
	}

	private void removeLink(final HTMLAnchorElement element) {
		final int linkId = parseLinkId(element);

		fContext.executeTransaction(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trx) {
				fParagraph.removeLink(trx, linkId);
			}
		});
	}

	private void saveModel(final IUpdateTransaction trx, final String composerText) {
		fParagraph.changeContent(trx, composerText);
	}

	private void setView(final ITextEditorView view) {
		view.addTextParagraphViewListener(this);
		view.addMutationListener(this);
		view.addDocumentStateChangeListener(this);
		fView = view;
	}
}
