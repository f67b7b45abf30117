/*
 * Declares the service that creates navigation points and link proxies inside an update
 * transaction and keeps a remembered navigation-link model that serves as a template for new
 * links.
 */
package ch.peldenia.core.services.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

public interface ILinkService extends IDisposable {

    INavigationPoint createNavigationPoint(IUpdateTransaction transaction, IEntity parent);

    ILinkProxy createUiLink(IUpdateTransaction updateTransaction, IEntity entity);

    NavigationLinkModel getModel();

    void setLastChoise(NavigationLinkModel model);

}
