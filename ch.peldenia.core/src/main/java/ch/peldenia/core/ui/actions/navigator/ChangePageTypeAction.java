/*
 * Toggles the selected page between main page and detail page, with a check mark that is set only
 * for detail pages. A main page is converted by a dedicated operation. A detail page is switched
 * back through a generic boolean operation whose runnable maps true to the main page type and
 * false to the detail page type. A page that is neither type gets no operation, but update still
 * runs afterwards.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.operations.ChangeMainInDetailPageOperation;
import ch.peldenia.core.ui.operations.generic.ChangeBooleanValueOperation;
import ch.peldenia.core.ui.operations.generic.IBooleanChangeRunnable;

import org.eclipse.jface.action.IAction;

/**
 * Turns the selected main page into a detail page and a detail page back into a main page. The
 * check mark shows whether the selection is a detail page.
 */
public class ChangePageTypeAction extends AbstractNavigationAction {

	public static final String ID = "ChangePageTypeAction"; //$NON-NLS-1$

	public ChangePageTypeAction() {
		super(Messages.ChangePageTypeAction_text, IAction.AS_CHECK_BOX);
		setId(ID);
		setToolTipText(Messages.ChangePageTypeAction_tooltip);
		setVisibleOnToolbar(false);
	}

	@Override
	public void run() {
		final INavigationPage page = getSelectedPage();
		if (page == null) {
			return;
		}
		// Turning a main page into a detail page has its own operation class; the reverse
		// direction uses the generic boolean change.
		if (page.isMainPage()) {
			executeOperation(new ChangeMainInDetailPageOperation(page));
		} else if (page.isDetailPage()) {
			// Requests true, meaning main page, and labels the operation with the to-main-page
			// text instead of the action text.
			executeOperation(new ChangeBooleanValueOperation(Messages.ChangePageTypeAction_toMainPage, true,
					new IBooleanChangeRunnable() {

						@Override
						public boolean changeValue(final IUpdateTransaction transaction, final boolean mainPage) {
							// The old type is returned as a boolean that is true only when the
							// page was already a main page.
							final boolean old = page.isMainPage();
							// true gives mainPage and false gives detailPage, so the same runnable
							// can write either type.
							page.changePageType(transaction, mainPage ? PageType.mainPage : PageType.detailPage);
							return old;
						}
					}));
		}
		update();
	}

	@Override
	public void update() {
		super.update();
		final INavigationPage page = getSelectedPage();
		// Checked only when a page is selected and that page is a detail page.
		setChecked(page != null && page.isDetailPage());
	}
}
