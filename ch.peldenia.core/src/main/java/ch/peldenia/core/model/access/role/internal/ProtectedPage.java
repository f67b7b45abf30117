/*
 * Page-backed protected resource whose protected and inheritance flags live on a
 * NavigationPageContent. Role references stay in the composite set kept by the base class.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.navigation.internal.NavigationPageContent;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.util.assertion.Assert;

import java.util.Collection;
import java.util.Collections;

public class ProtectedPage extends ProtectedResource<NavigationPageContent, ProtectedPage> implements IProtectedPage {

    public ProtectedPage(final NavigationPageContent entity) {
        super(entity);
    }



    public ProtectedPage(final NavigationPageContent entity, final ICompositeSet<IRoleRef> refs) {
        super(entity, refs);
    }



    @Override
    public void changeProtected(final IUpdateTransaction trx, final boolean value) {
        getEntity().changeProtected(trx, value);
    }



    /**
     * Follows the inherit flag up through content parents until it reaches a page that does not
     * inherit. If C inherits from B, B inherits from A and A is protected, C gets A's refs; if A
     * is not protected, C gets an empty set. A page that inherits but has no parent logs this and
     * yields an empty set.
     */
    @Override
    public Collection<IRoleRef> getRoleRefsConsideringInheritance() {
        if (getEntity().isInheritProtection()) {
            final INavigationPageContent contentParent = NavigationHelpers.getNavigationPageContentParent(getEntity());
            if (contentParent == null) {
                Assert.log("rootPage cannot inherit protection settings.");
                return Collections.emptySet();
            }

            return contentParent.asProtectedResource().getRoleRefsConsideringInheritance();
        } else if (isProtected()) {
            return getRoleRefs();
        } else {
            return Collections.emptySet();
        }
    }



    @Override
    public boolean isProtected() {
        return getEntity().isProtected();
    }



    @Override
    public boolean isProtectedConsideringInheritance() {
        return getEntity().isProtectedConsideringInheritance();
    }



    /**
     * Only the protected flag is copied onto the new content here; ProtectedResource.copy has
     * already copied the refs into destSet.
     */
    @Override
    protected ProtectedPage doCopy(final IUpdateTransaction trx, final NavigationPageContent result, final ICompositeSet<IRoleRef> destSet) {
        result.setProtected(isProtected());
        return new ProtectedPage(result, destSet);
    }



    @Override
    protected void doReomve(final IUpdateTransaction trx) {
        // nothing to do
    }
}
