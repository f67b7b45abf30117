/*
 * Defines the form action that targets a navigation page through its single navigation link.
 * changeLinkTaget retargets that link within an update transaction.
 */
package ch.peldenia.paragraph.form.model.action.navigationlink;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.IFormAction;

public interface INavigationLinkAction extends IFormAction {

    public static final String TYPE_ID = "ch.peldenia.paragraph.form.model.action.navigationlink";

    public void changeLinkTaget(IUpdateTransaction transaction, String targetType, int targetId);

    public INavigationLink getNavigationLink();
}
