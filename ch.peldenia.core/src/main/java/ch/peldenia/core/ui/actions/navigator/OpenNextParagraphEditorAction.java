/*
 * Toolbar action that steps forward in the paragraph editor history held by the paragraph editor
 * service. Its enabled state starts from the service. It then follows the nextAdded and
 * nextCleared events of a history listener and is read again after each step.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorHistoryListener;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorService;
import ch.peldenia.core.ui.actions.nls.Messages;

import org.eclipse.jface.action.Action;

/**
 * Goes to the next paragraph editor in the history of the opened paragraph editors. It is enabled
 * while the history has one.
 */
public class OpenNextParagraphEditorAction extends Action {

	public static final String ID = "OpenNextParagraphEditorAction"; //$NON-NLS-1$

	public OpenNextParagraphEditorAction() {
		setId(ID);
		setText(Messages.OpenNextParagraphEditorAction_text);
		setToolTipText(Messages.OpenNextParagraphEditorAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_NEXT_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_NEXT_DISABLED_TOOLBAR));
		// The service is looked up once for the setup below; later calls fetch it again through
		// getService.
		final IParagraphEditorService service = getService();
		// The starting state has to come from the service, because the listener reports only later
		// changes.
		setEnabled(service.isNextActive());
		// The adapter base lets this listener override just the two events about the next entry.
		service.addHistoryListener(new IParagraphEditorHistoryListener.Adapter() {
			@Override
			public void nextAdded() {
				setEnabled(true);
			}

			@Override
			public void nextCleared() {
				setEnabled(false);
			}
		});
	}

	@Override
	public void run() {
		getService().showNext();
		// The state is read again after the step, so it matches the service even when no listener
		// event fires.
		setEnabled(getService().isNextActive());
	}

	private IParagraphEditorService getService() {
		// Looked up from the injector on each call instead of being kept in a field.
		return InjectorProvider.getInstance(IParagraphEditorService.class);
	}
}
