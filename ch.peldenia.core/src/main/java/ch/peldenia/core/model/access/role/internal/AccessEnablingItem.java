/*
 * Dialog item that toggles whether a resource is protected and, in its control, lets roles be
 * picked for that resource. The protected flag goes through an edit buffer that enabled() fills
 * and ok() writes back through changeProtected. The role checklist comes from
 * ProtectedResourceProperties, and the applies returned by the build in createControl are kept for
 * ok(), so createControl must run before ok() or fRoleApply is still null.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AccessEnablingItem extends AbstractItem implements IAppliableResponsiveEnablingItem {

    // Fields ///////////////

    private final IProtectedResource fResource;
    private final IBooleanEditBuffer fProtectedHandler;
    private IApply fRoleApply;



    public AccessEnablingItem(final IProtectedResource resource) {
        if (resource == null) {
            throw new NullArgumentException("resource");
        }

        this.fResource = resource;
        this.fProtectedHandler = createProtectedHandler();
    }



    @Override
    public void canceled() {}



    @Override
    public Control createControl(final Composite parent) {
        final SWTInlineBuilder inlineBuilder = createBuilder(parent);
        final IPropertyAddableSetup propertyAddeable = inlineBuilder.addProperties();

        new ProtectedResourceProperties(this.fResource).addTo(propertyAddeable);

        final SWTBuildResult build = inlineBuilder.build();
        this.fRoleApply = build.getApplies();

        return build.getControl();
    }



    @Override
    public void enabled(final boolean selection) {
        this.fProtectedHandler.setValue(selection);
    }



    @Override
    public boolean getInitialState() {
        return this.fResource.isProtected();
    }



    @Override
    public String getText() {
        return Messages.d235;
    }



    @Override
    public boolean isInverse() {
        return false;
    }



    /**
     * Commits the protected flag first, then the role changes gathered by the builder, both into
     * the same collector.
     */
    @Override
    public void ok(final IChangeCollector collector) {
        this.fProtectedHandler.ok(collector);
        this.fRoleApply.ok(collector);
    }



    /**
     * getValue reads isProtected from the resource on each call, and setValue forwards to
     * changeProtected with the transaction it is given.
     */
    private IBooleanEditBuffer createProtectedHandler() {
        final WLBooleanValueHandler delegate = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return AccessEnablingItem.this.fResource.isProtected();
            }



            @Override
            protected void setValue(final IUpdateTransaction trx, final Boolean value) {
                AccessEnablingItem.this.fResource.changeProtected(trx, value);
            }
        };

        return delegate.createEditBuffer();
    }
}
