package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.views.resource.ResourcePeldeniaPart;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

import org.eclipse.swt.SWT;

/**
 * The global remove (Delete key, edit menu) while the media library is active. It removes like
 * {@link RemoveAction}; the part decides the enablement and the text.
 */
public class RemoveGlobalResourceAction extends AbstractPeldeniaAction<ResourcePeldeniaPart> {

	public static final String ID = "RemoveResourceGlobalAction"; //$NON-NLS-1$

	public RemoveGlobalResourceAction() {
		super(Messages.RemoveAction_text);
		setId(ID);
		setRetargetActionId("RemoveElement"); //$NON-NLS-1$
		setAccelerator(SWT.DEL);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_REMOVE_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_REMOVE_TOOLBAR_DISABLED));
		setPositionHint(PositionHint.BOTTOM);
		setSupportsMultiSelection(true);
	}

	@Override
	public void run() {
		RemoveAction.removeSelection(getContext().getResourceViewUi());
	}
}
