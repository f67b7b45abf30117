/*
 * Implements the form action whose FORM target is an ordinary generated link to a navigation page,
 * so it writes no additional output. The action owns one navigation link, created in
 * completeAggregate through the object factory or restored by id through setNavigationLinkId.
 * getFormActionUrl, addDependantPages, changeLinkTaget and copy all dereference it, so the link
 * must be present before they are called. copy saves the new action first and then copies the link
 * with the new action as its parent.
 */
package ch.peldenia.paragraph.form.model.action.navigationlink.internal;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.form.model.action.IFormActionVisitor;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;

import java.util.Set;

public class NavigationLinkAction extends Entity implements INavigationLinkAction {

    /**
     * Reference to a NavigationLink entity by type name and object id; getNavigationLinkId and
     * setNavigationLinkId read and set that id.
     */
    private final PersistentRef<INavigationLink> fNavigationLinkRef = new PersistentRef<INavigationLink>("NavigationLink");

    public static NavigationLinkAction create(IEntity parent) {
        NavigationLinkAction result = new NavigationLinkAction();
        result.init(parent);
        return result;
    }

    @Override
    public void accept(IFormActionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void addDependantPages(Set<INavigationPage> result) {
        // Set.add returns false when the target page was already collected, so recursion into its
        // dependants runs once per page and stops on cycles.
        boolean is_new_dependency = result.add(getNavigationLink().getTargetNavigationPage());
        if (is_new_dependency) {
            getNavigationLink().getTargetNavigationPage().addDependantPages(result);
        }
    }

    @Override
    public void changeLinkTaget(IUpdateTransaction transaction, String targetType, int targetId) {
        getNavigationLink().changeTarget(transaction, targetType, targetId);
    }

    @Override
    public void completeAggregate(IUpdateTransaction transaction) {
        super.completeAggregate(transaction);
        IPeldeniaObjectFactory peldeniaObjectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        // Every new action gets a fresh link whose parent is this action.
        setNavigationLink(peldeniaObjectFactory.createNavigationLink(transaction, this));
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        NavigationLinkAction copy = create(parent);
        // 1. Save the new object
        trx.save(copy);
        // 2. Update values of copy, sub-objects...
        INavigationLink oldNavigationLink = getNavigationLink();
        // The copied link gets the new action as its parent rather than being shared with this
        // one.
        INavigationLink newNavigationLink = (INavigationLink) (oldNavigationLink).copy(trx, copy);
        copy.setNavigationLink(newNavigationLink);
        // 3. Update copy in transaction
        trx.update(copy);
        return copy;
    }

    @Override
    public void generateAdditionalOutput(IFreemarkerContext freemarkerContext, IGeneratorContext generatorContext, String uniquePostFix) {
        // no additional output needed
    }

    @Override
    public String getFormActionUrl(IGeneratorContext generatorContext, String uniquePostFix) {
        NavigationLinkModel linkModel = getNavigationLink().getModel();
        // The URL is rendered by the generator context from the link model's target page and
        // anchor, so it follows any later change of target.
        return generatorContext.generateLink(linkModel.getTargetAnchor(), linkModel.getTargetNavigationPage());
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public INavigationLink getNavigationLink() {
        return fNavigationLinkRef.get();
    }

    public int getNavigationLinkId() {
        return fNavigationLinkRef.getObjectId();
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    public void setNavigationLinkId(int navigationLinkId) {
        fNavigationLinkRef.setObjectId(navigationLinkId);
    }

    /**
     * Sets only the parent; the link reference stays empty until completeAggregate or
     * setNavigationLinkId fills it.
     */
    private void init(IEntity parent) {
        super.init();
        setParent(parent);
    }

    private void setNavigationLink(INavigationLink navigationLink) {
        fNavigationLinkRef.set(navigationLink);
    }
}
