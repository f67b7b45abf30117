/*
 * Dialog item for a navigation page that toggles whether the page inherits its protection and
 * nests an AccessEnablingItem for the page's own protected flag and roles. createControl hands the
 * nested item this item's dialog, toolkit and tab order handler, then wraps it in a
 * ResponsiveEnablingProperty, so both items build in one dialog context. The inherit flag sits in
 * an edit buffer that enabled() fills and ok() writes through changeInheritProtection. ok() then
 * applies the nested item's changes, so createControl must have run first.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class PageAccessEnablingItem extends AbstractItem implements IAppliableResponsiveEnablingItem {

    // Fields ///////////////

    private final INavigationPageContent fContent;
    private final IBooleanEditBuffer fInheritValueHandler;
    private IApply fItemApply;



    public PageAccessEnablingItem(final INavigationPageContent content) {
        if (content == null) {
            throw new NullArgumentException("content");
        }

        this.fContent = content;
        this.fInheritValueHandler = createInheritValueHandler();
    }



    @Override
    public void canceled() {
        // nothing to do
    }



    @Override
    public Control createControl(final Composite parent) {
        // The context must be copied before the nested item builds, because its createControl
        // calls createBuilder with these fields and would otherwise pass nulls.
        final AccessEnablingItem item = new AccessEnablingItem(this.fContent.asProtectedResource());
        item.setDialog(getDialog());
        item.setFormToolkit(getToolkit());
        item.setTabOrderHandler(getTabOrderHandler());

        final SWTInlineBuilder builder = createBuilder(parent);
        builder.addProperties().customProperty(new ResponsiveEnablingProperty("", item));

        final SWTBuildResult result = builder.build();
        this.fItemApply = result.getApplies();

        return result.getControl();
    }



    @Override
    public void enabled(final boolean selection) {
        this.fInheritValueHandler.setValue(selection);
    }



    @Override
    public boolean getInitialState() {
        return this.fContent.isInheritProtection();
    }



    @Override
    public String getText() {
        return Messages.p203;
    }



    /**
     * Reports true, unlike AccessEnablingItem, while the state it tracks is the inherit flag
     * rather than a protected flag.
     */
    @Override
    public boolean isInverse() {
        return true;
    }



    /**
     * The inherit flag is committed before the nested item's protected flag and role changes.
     */
    @Override
    public void ok(final IChangeCollector collector) {
        this.fInheritValueHandler.ok(collector);
        this.fItemApply.ok(collector);
    }



    private IBooleanEditBuffer createInheritValueHandler() {
        final WLBooleanValueHandler delegate = new WLBooleanValueHandler() {

            @Override
            public Boolean getValue() {
                return PageAccessEnablingItem.this.fContent.isInheritProtection();
            }



            @Override
            protected void setValue(final IUpdateTransaction trx, final Boolean value) {
                PageAccessEnablingItem.this.fContent.changeInheritProtection(trx, value);
            }
        };

        return delegate.createEditBuffer();
    }
}
