package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.InjectorProvider;

import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the element selected in the page tree, with its contents and sub pages, into the buffer
 * of the cut/copy/paste service. Bound to Ctrl+C and the workbench copy id.
 */
public class CopyNavElementAction extends AbstractNavigationAction {

	public static final String ID = "CopyNavElementAction"; //$NON-NLS-1$

	public CopyNavElementAction() {
		setId(ID);
		setRetargetActionId(ActionFactory.COPY.getId());
		setAccelerator(SWT.CTRL | 'c');
		setText(Messages.a78);
	}

	@Override
	public void run() {
		InjectorProvider.getInstance(ICutCopyPasteService.class).putObject(getSelectedElement());
	}
}
