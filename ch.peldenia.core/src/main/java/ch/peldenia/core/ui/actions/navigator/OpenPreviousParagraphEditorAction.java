/*
 * Toolbar action that steps back in the paragraph editor history kept by the paragraph editor
 * service. Its enabled state is taken from the service at construction. After that, a history
 * listener's previousAdded and previousCleared events update it, and each run checks the state
 * again.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorHistoryListener;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorService;
import ch.peldenia.core.ui.actions.nls.Messages;

import org.eclipse.jface.action.Action;

/**
 * Goes to the previous paragraph editor in the history of the opened paragraph editors. It is enabled
 * while the history has one.
 */
public class OpenPreviousParagraphEditorAction extends Action {

	public static final String ID = "OpenPreviousParagraphEditorAction"; //$NON-NLS-1$

	public OpenPreviousParagraphEditorAction() {
		setId(ID);
		setText(Messages.OpenPreviousParagraphEditorAction_text);
		setToolTipText(Messages.OpenPreviousParagraphEditorAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_PREV_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_PREV_DISABLED_TOOLBAR));
		// Fetched once for the setup; run and later calls look the service up again through
		// getService.
		final IParagraphEditorService service = getService();
		// The starting state has to come from the service, because the listener only reports
		// changes made after it is added.
		setEnabled(service.isPreviousActive());
		// Only the two events about the previous entry are overridden; the adapter covers the
		// others.
		service.addHistoryListener(new IParagraphEditorHistoryListener.Adapter() {
			@Override
			public void previousAdded() {
				setEnabled(true);
			}

			@Override
			public void previousCleared() {
				setEnabled(false);
			}
		});
	}

	@Override
	public void run() {
		getService().showPrevious();
		// After showPrevious, the state is taken straight from the service instead of waiting for
		// a listener event.
		setEnabled(getService().isPreviousActive());
	}

	private IParagraphEditorService getService() {
		// Resolved through the injector on every call; the action keeps no reference to the
		// service.
		return InjectorProvider.getInstance(IParagraphEditorService.class);
	}
}
