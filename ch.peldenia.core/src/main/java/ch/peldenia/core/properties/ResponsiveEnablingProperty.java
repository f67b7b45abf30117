/*
 * Renders a control that enables or disables an item's content and passes the dialog's ok and
 * cancel on to that item. renderUi first hands the item the dialog, toolkit and tab order handler,
 * so the item has what it needs to build its own properties. It then builds the control with the
 * item's inverse setting, registers it in the tab order, attaches the item and sets the item's
 * initial state.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IChangeCollector;

public class ResponsiveEnablingProperty extends CustomProperty {

    /**
     * Passes ok and cancel straight to the item; every other callback keeps the adapter's default
     * behaviour.
     */
    public static class Apply extends IApply.Adapter {
        private final IAppliableResponsiveEnablingItem fItem;

        public Apply(final IAppliableResponsiveEnablingItem item) {
            fItem = item;
        }

        @Override
        public void canceled() {
            fItem.canceled();
        }

        @Override
        public void ok(final IChangeCollector collector) {
            fItem.ok(collector);
        }
    }

    private final IAppliableResponsiveEnablingItem fItem;

    public ResponsiveEnablingProperty(final String id,
            final IAppliableResponsiveEnablingItem item) {
        super(id);
        fItem = item;
    }

    public IApply renderUi(final IRenderContext context,
            final IPropertyDialog dialog) {
        // The cast requires the SWT RenderContext; any other context type throws
        // ClassCastException.
        final RenderContext swtContext = (RenderContext) context;
        final ITabOrderHandler tabOrderHandler = swtContext
                .getTabOrderHandler();
        fItem.setDialog(dialog);
        fItem.setFormToolkit(swtContext.getToolkit());
        fItem.setTabOrderHandler(tabOrderHandler);
        final ResponsiveEnabling.ResponsiveEnablingBuilder builder = ResponsiveEnabling.create();
        final ResponsiveEnabling control = builder
                .setInverse(fItem.isInverse()).build(swtContext.getToolkit(),
                        swtContext.getParent());
        tabOrderHandler.addToTabOrder(swtContext.getParent(), control);
        control.setLayoutData("growx, wrap");
        control.setItem(fItem);
        control.setStateEnabled(fItem.getInitialState());
        return new Apply(fItem);
    }

}
