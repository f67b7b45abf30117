/*
 * Answers the replace and resurrect questions by showing a three-button warning dialog and mapping
 * the clicked label back to an Answer.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * IDecisionContext implementation that displays dialogs for the user questions.
 */
public class DialogDecisionContext implements IDecisionContext {

	/**
	 * Label of the third button, which getAnswer maps to abort; the default constructor uses the
	 * standard JFace cancel label.
	 */
	private final String fCancelLabel;

	public DialogDecisionContext() {
		this(IDialogConstants.CANCEL_LABEL);
	}

	public DialogDecisionContext(String cancelLabel) {
		fCancelLabel = cancelLabel;
	}

	@Override
	public Answer mustResourceBeReplaced(URL resource) {
		// Button order matters: getAnswer decides by position in this array, not by which message
		// text was shown.
		final String[] buttonLabels = new String[] { Messages.d205, Messages.d206, fCancelLabel };
		final String path = FileIO.getFilePathFromFileURL(resource);
		final String answer = DialogUtil.showMultiButtonDialog(Messages.d207, NLS.bind(Messages.d208, path),
				MessageDialog.WARNING, buttonLabels);
		return getAnswer(answer, buttonLabels);
	}

	@Override
	public Answer mustResourceBeRessurected(URL resource) {
		final String[] buttonLabels = new String[] { Messages.d209, Messages.d210, fCancelLabel };
		final String answer = DialogUtil.showMultiButtonDialog(Messages.d211, Messages.d212, MessageDialog.WARNING,
				buttonLabels);
		return getAnswer(answer, buttonLabels);
	}

	/**
	 * Compares the returned label with index 2, then with index 1; any other value, including the
	 * first label, yields replace.
	 */
	private Answer getAnswer(String returnValue, String[] buttonLabels) {
		if (buttonLabels[2].equals(returnValue)) {
			return Answer.abort;
		} else if (buttonLabels[1].equals(returnValue)) {
			return Answer.newImport;
		} else {
			return Answer.replace;
		}
	}

}
