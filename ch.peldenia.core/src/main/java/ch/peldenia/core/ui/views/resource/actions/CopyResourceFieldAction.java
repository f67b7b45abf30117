package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.deploy.FieldKind;
import ch.peldenia.core.model.resource.deploy.ResourceField;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

/**
 * Copies the field of the selected resource's path, e.g. "$(res.42.logo_png.path)", to the
 * clipboard, so it can be pasted into a text or an HTML source.
 */
public class CopyResourceFieldAction extends Action {

	private final ResourceViewUi fUi;

	public CopyResourceFieldAction(ResourceViewUi ui) {
		super(Messages.CopyResourceFieldAction_text);
		fUi = ui;
	}

	@Override
	public void run() {
		IProjectResource resource = fUi.getLastSelectedResource();
		if (resource == null) {
			return;
		}
		String field = ResourceField.getFieldString(resource, FieldKind.path);
		Clipboard clipboard = new Clipboard(fUi.getDisplay());
		try {
			clipboard.setContents(new Object[] { field }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}
}
