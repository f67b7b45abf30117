/*
 * Lets a page content register the handler that is told when its paragraph proxies change.
 */
package ch.peldenia.core.services.outline;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IParagraphOutlineHelperService extends IDisposable {

	public void setHandler(IPageContent content, IHandler handler);

}
