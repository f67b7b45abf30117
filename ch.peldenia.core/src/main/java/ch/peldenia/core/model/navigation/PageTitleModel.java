/*
 * Holds an editable copy of a page's title, its manual-title flag and its title-visibility flag,
 * and writes all three back to a navigation page content and its page through apply, within one
 * update transaction. getCopy and isIdentical let callers take a snapshot of the values and check
 * whether anything changed before applying them. Only setPageTitle informs the registered
 * listeners, and only when the title really differs.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.properties.page.IPageTitleModelListener;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.listener.ListenerList;

public class PageTitleModel implements IGubModel<PageTitleModel, INavigationPageContent>, IPageTitleModel {
	public ListenerList<IPageTitleModelListener> fListenerList = new ListenerList<IPageTitleModelListener>();
	private String fTitle;
	private boolean fManualTitle;
	private boolean fPageTitleVisible;

	public PageTitleModel(String title, boolean manualTitle, boolean pageTitleVisible) {
		fTitle = title;
		fManualTitle = manualTitle;
		fPageTitleVisible = pageTitleVisible;
	}

	public void add(IPageTitleModelListener listener) {
		fListenerList.add(listener);
	}

	/**
	 * The manual-title flag is set on the content itself, while the name and the visibility go to
	 * the page that NavigationHelpers resolves from that content.
	 */
	public void apply(IUpdateTransaction transaction, INavigationPageContent content) {
		content.changeManualPageTitle(transaction, fManualTitle);
		IPage page = NavigationHelpers.getPage(content);
		page.changeName(transaction, fTitle);
		page.changePageTitleVisible(transaction, fPageTitleVisible);
	}

	public PageTitleModel getCopy() {
		return new PageTitleModel(fTitle, fManualTitle, fPageTitleVisible);
	}

	public String getPageTitle() {
		return fTitle;
	}

	/**
	 * All three values are compared; this model's title must not be null, because equals is called
	 * on it.
	 */
	public boolean isIdentical(PageTitleModel t) {
		if (fTitle.equals(t.fTitle) == true && fManualTitle == t.fManualTitle
				&& fPageTitleVisible == t.fPageTitleVisible) {
			return true;
		}
		return false;
	}

	public boolean isManualTitle() {
		return fManualTitle;
	}

	public boolean isPageTitleVisible() {
		return fPageTitleVisible;
	}

	public void setManualTitle(boolean manualTitle) {
		fManualTitle = manualTitle;
	}

	public void setPageTitle(String title) {
		if (title.equals(fTitle) == true) {
			return;
		}
		fTitle = title;
		for (IPageTitleModelListener listener : fListenerList) {
			listener.pageTitleChanged(title);
		}
	}

	public void setShowPageTitle(boolean showPageTitle) {
		fPageTitleVisible = showPageTitle;
	}
}
