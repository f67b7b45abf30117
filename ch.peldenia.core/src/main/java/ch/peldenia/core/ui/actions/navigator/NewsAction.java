/*
 * Toolbar action that fetches the latest news entry from the news watcher service. It opens a news
 * dialog for that entry, or an information message when there is none.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.news.INewsWatcher;
import ch.peldenia.core.ui.dialog.news.NewsDialog;
import ch.peldenia.core.ui.dialog.news.NewsEntry;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the latest news.
 */
public class NewsAction extends AbstractNavigationAction {

	public static final String ID = "NewsAction"; //$NON-NLS-1$

	public NewsAction() {
		setId(ID);
		setText(Messages.NewsAction_text);
		setToolTipText(Messages.NewsAction_tooltip);
		// Moves the action from the first navigation group, which the base constructor set, to the
		// second.
		setToolBarGroupId(IActionService.NAV_GROUP2);
		// Keeps the action off the menu, so it appears only on the toolbar.
		setVisibleOnMenu(false);
	}

	@Override
	public void run() {
		// A null entry means no news; it leads to the information message and an early return.
		final NewsEntry entry = InjectorProvider.getInstance(INewsWatcher.class).getLatestNewsFromWeb();
		if (entry == null) {
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.NewsAction_text,
					Messages.NewsAction_noNews);
			return;
		}
		new NewsDialog(entry).open();
	}
}
