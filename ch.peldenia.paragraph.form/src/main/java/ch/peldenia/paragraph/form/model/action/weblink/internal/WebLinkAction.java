/*
 * Models a form action whose target is a single web link held through a persistent reference. The
 * link is created in completeAggregate, or restored by id through setWebLinkId, and copy builds a
 * new link under the new action. The URL getters read through that reference, so they need the
 * link to be set first.
 */
package ch.peldenia.paragraph.form.model.action.weblink.internal;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.internal.WebLink;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.form.model.action.IFormActionVisitor;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;

import java.util.Set;

public class WebLinkAction extends Entity implements IWebLinkAction
{
    /**
     * Stores the link by object id and resolves it on get; the name passed in labels the
     * reference.
     */
    private final PersistentRef<IWebLink> fWeblinkRef = new PersistentRef<IWebLink>("WebLink");

    /**
     * Creates the action and sets its parent; the web link is not made here but in
     * completeAggregate.
     */
    public static WebLinkAction create(IEntity parent)
    {
        WebLinkAction action = new WebLinkAction();
        action.init(parent);
        return action;
    }

    @Override
    public void accept(IFormActionVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public void addDependantPages(Set<INavigationPage> result)
    {
        // Nothing to do
    }

    @Override
    public void completeAggregate(IUpdateTransaction transaction)
    {
        super.completeAggregate(transaction);
        // The link is made through the injected factory inside the same transaction, with this
        // action as its owner, so the action and its link are stored together.
        IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        WebLink webLink = factory.createWebLink(transaction, this);
        setWebLink(webLink);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent)
    {
        // The copy is saved before its link is copied so the new link gets an already saved
        // parent; the update then stores the link reference.
        WebLinkAction result = create(parent);
        trx.save(result);
        result.setWebLink((IWebLink)getWebLink().copy(trx, result));
        trx.update(result);
        return result;
    }

    @Override
    public void generateAdditionalOutput(IFreemarkerContext freemarkerContext, IGeneratorContext generatorContext, String uniquePostFix)
    {
        // No additional output
    }

    @Override
    public String getFormActionUrl(IGeneratorContext generatorContext, String uniquePostFix)
    {
        return getWebLink().getUrl();
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    @Override
    public String getUrl()
    {
        return getWebLink().getUrl();
    }

    @Override
    public IWebLink getWebLink()
    {
        return fWeblinkRef.get();
    }

    /**
     * Exposes the raw object id of the referenced link, not the resolved object.
     */
    public int getWebLinkId()
    {
        return fWeblinkRef.getObjectId();
    }

    public void setWebLinkId(int id)
    {
        fWeblinkRef.setObjectId(id);
    }

    private void init(IEntity parent)
    {
        super.init();
        setParent(parent);
    }

    private void setWebLink(IWebLink link)
    {
        fWeblinkRef.set(link);
    }
}
