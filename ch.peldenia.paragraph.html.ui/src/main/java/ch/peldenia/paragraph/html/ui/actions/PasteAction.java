/*
 * Ctrl+V action that pastes into its HtmlEditor context. A timer that fires every 200 ms refreshes
 * the paragraph actions, so the paste state that HtmlEditor.isEnabled takes from canPaste keeps up
 * with the clipboard. The timer runs until dispose.
 */
package ch.peldenia.paragraph.html.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.paragraph.html.ui.HtmlEditor;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.PeriodicTimer;

import org.eclipse.swt.SWT;

public class PasteAction extends AbstractPeldeniaAction<HtmlEditor> {

	public static final String ID = "ch.peldenia.paragraph.html.ui.pasteAction";
	private final IDisposable fTimerDisposable;

	public PasteAction() {
		super();
		setAccelerator(SWT.CTRL | 'v');
		setImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/copy.png"));
		setDisabledImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/copy_gray.png"));
		// periodically refreshes the paragraph actions so paste follows the clipboard state
		fTimerDisposable = new PeriodicTimer(200L, new Runnable() {
			public void run() {
				// The timer starts in the constructor, before a context may be set, and may
				// outlive the editor, so both cases skip the refresh.
				if (getContext() == null)
					return;
				if (getContext().isDisposed())
					return;
				getContext().updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
			}
		});
	}

	@Override
	public void dispose() {
		// The timer is disposed here; without this it would keep firing after the action is gone.
		super.dispose();
		fTimerDisposable.dispose();
	}

	public void run() {
		getContext().paste();
	}
}
