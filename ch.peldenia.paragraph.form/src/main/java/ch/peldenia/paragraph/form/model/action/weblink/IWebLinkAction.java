/*
 * Declares the form action that points at a web link and exposes that link and its URL.
 */
package ch.peldenia.paragraph.form.model.action.weblink;

import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.paragraph.form.model.action.IFormAction;

public interface IWebLinkAction extends IFormAction
{
    static final String TYPE_ID = "ch.peldenia.paragraph.form.model.action.weblink";

    String getUrl();
    
    IWebLink getWebLink();
}
