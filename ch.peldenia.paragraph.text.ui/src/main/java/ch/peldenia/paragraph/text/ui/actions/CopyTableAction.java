/*
 * Copies the table currently selected in the composer by running the global "textParagraph.copy"
 * action, then records an MD5 digest of the clipboard text. copyTable later compares that digest
 * with the clipboard to tell whether the clipboard still holds that copy. The digest is static, so
 * it is shared by every instance, and copyTable returns false until run has executed at least
 * once.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.solbera.swt.composer.ISelection;

import java.util.Arrays;

public class CopyTableAction extends AbstractPeldeniaAction<IPeldeniaPart> {
	private static final String TEXT_PARAGRAPH_COPY = "textParagraph.copy";

	public static final String ID = "CopyTableAction";

	private final HyperComposerAdapter fAdapter;

	/**
	 * Digest of the clipboard text taken right after the last run; it stays null until the first
	 * copy.
	 */
	private static byte[] sTransferMd5;

	/**
	 * True only when a copy has been recorded and the current clipboard text hashes to the same
	 * digest; any clipboard content with a different digest gives false.
	 */
	public static boolean copyTable() {
		if (sTransferMd5 == null) {
			return false;
		}
		return Arrays.equals(SWTHelper.getTextClipoardMd5(), sTransferMd5);
	}

	public CopyTableAction(final HyperComposerAdapter adapter) {
		fAdapter = adapter;

		setId(ID);
		setText(Messages.txt_ui115);

		setImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/paste.png"));
		setDisabledImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/paste_gray.png"));
	}

	@Override
	public void run() {
		final ISelection selection = fAdapter.getSelection();
		// The table must be selected before the copy action runs, otherwise the copy acts on
		// whatever selection was there before.
		selection.selectElement(fAdapter.getSelectedTable());
		InteractionEnvironment.getGlobalActionContributor().executeAction(
				TEXT_PARAGRAPH_COPY);
		// The digest is taken after the copy, so it reflects what the copy put on the clipboard.
		sTransferMd5 = SWTHelper.getTextClipoardMd5();
	}
}
