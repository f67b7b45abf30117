/*
 * Renders a disclosure whose items each show their own group of properties, and tracks the
 * selected item as an editable value. renderUi reads the toolkit and tab order handler from the
 * render context and stores a builder factory for later item creation. It then builds a wrapping
 * composite with the disclosure inside, adds one item per addable, selects the active one and
 * returns a shared ApplyComposite. That composite collects the selected-item edit buffer plus the
 * applies of each item whose controls get built, so the dialog's ok or cancel reaches all of them.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.IResponsiveDisclosureListener;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ResponsiveDisclosureProperty extends CustomProperty {

    /**
     * Keeps the dialog, toolkit and tab order handler from the current render, so item controls
     * created later on demand get builders wired the same way as the rest of the dialog.
     */
    private class InlineBuilderFactory {
        private final IPropertyDialog fDialog;
        private final FormToolkit fToolkit;
        private final ITabOrderHandler fTabOrderHandler;

        public InlineBuilderFactory(final FormToolkit toolkit,
                final IPropertyDialog dialog,
                final ITabOrderHandler tabOrderHandler) {
            super();
            fToolkit = toolkit;
            fDialog = dialog;
            fTabOrderHandler = tabOrderHandler;
        }

        protected SWTInlineBuilder createBuilder(final Composite parent) {
            return new SWTInlineBuilder(parent, fToolkit, fDialog,
                    fTabOrderHandler);
        }
    }

    private final IResponsiveDisclosure fDisclosure;
    private final ApplyComposite fApplyComposite;
    /**
     * Set by renderUi through prepareBuilderFactory; item controls can only be created after that
     * call, since createControl reads this field.
     */
    private InlineBuilderFactory fBuilderFactory;

    public ResponsiveDisclosureProperty(final String id,
            final IResponsiveDisclosure disclosure) {
        super(id);
        fDisclosure = disclosure;
        fApplyComposite = new ApplyComposite();
    }

    public IApply renderUi(final IRenderContext context,
            final IPropertyDialog dialog) {
        // The cast ties this property to the SWT RenderContext; any other IRenderContext type
        // throws ClassCastException here.
        final RenderContext swtContext = (RenderContext) context;
        final ITabOrderHandler tabOrderHandler = swtContext
                .getTabOrderHandler();
        final FormToolkit toolkit = swtContext.getToolkit();
        prepareBuilderFactory(dialog, tabOrderHandler, toolkit);
        final Composite control = new Composite(swtContext.getParent(),
                SWT.NONE);
        toolkit.adapt(control);
        toolkit.paintBordersFor(control);
        // Registering the composite with its parent places it in the parent's tab list in the
        // order properties are rendered.
        tabOrderHandler.addToTabOrder(swtContext.getParent(), control);
        control.setLayoutData("growx, wrap");
        // The fill constraint lets the disclosure take the whole composite, with a one-pixel
        // inset.
        control.setLayout(new MigLayout("fill, ins 1"));
        final ResponsiveDisclosure disclosure = new ResponsiveDisclosure(
                toolkit, control);
        addDisclosureItems(disclosure);
        disclosure.setLayoutData("growx, wrap");
        setDebugBackground(control);
        // Items are added first, so the id passed to select refers to an item already present in
        // the disclosure.
        setActiveItemOn(disclosure);
        final WLStringValueHandler itemHandler = fDisclosure
                .getDisclosureItemValueHandler();
        final IStringEditBuffer editBuffer = itemHandler.createEditBuffer();
        // The buffer holds the type id of the chosen item; the listener below overwrites it on
        // every selection, so the applied value follows the user's last choice.
        fApplyComposite.add("disclosureItem", editBuffer);
        disclosure
                .addResponsiveDisclosureListener(new IResponsiveDisclosureListener() {
                    @Override
                    public void itemSelected(final IDisclosureItem item) {
                        editBuffer.setValue(item.getTypeId());
                    }
                });
        return fApplyComposite;
    }

    /**
     * Applies added here land in the same composite that renderUi returns, keyed by a type id.
     */
    protected void addApply(final String typeId, final ApplyComposite apply) {
        fApplyComposite.add(typeId, apply);
    }

    private void addDisclosureItems(final ResponsiveDisclosure disclosure) {
        for (final IDisclosureItemAddable each : fDisclosure.items()) {
            disclosure.addItem(getDisclosureItem(each));
        }
    }

    /**
     * The item builds nothing until createControl is called; each call makes a new inline builder,
     * lets the addable put its properties into it, and builds the resulting control.
     */
    private IDisclosureItem getDisclosureItem(
            final IDisclosureItemAddable addable) {
        return new IDisclosureItem() {

            @Override
            public Control createControl(final Composite parent) {
                final SWTInlineBuilder inlineBuilder = fBuilderFactory
                        .createBuilder(parent);
                final IPropertyAddableSetup addableSetup = inlineBuilder
                        .addProperties();
                addable.addTo(addableSetup);
                final SWTBuildResult build = inlineBuilder.build();
                build.getControl().setLayoutData("growx, wrap");
                // Registering the item's applies under its type id is what lets the dialog's ok
                // and cancel reach the properties inside this item.
                addApply(addable.getTypeId(), build.getApplies());
                return build.getControl();
            }

            @Override
            public String getText() {
                return addable.getLabel();
            }

            @Override
            public String getTypeId() {
                return addable.getTypeId();
            }
        };

    }

    private void prepareBuilderFactory(final IPropertyDialog dialog,
            final ITabOrderHandler tabOrderHandler, final FormToolkit toolkit) {
        fBuilderFactory = new InlineBuilderFactory(toolkit, dialog,
                tabOrderHandler);
    }

    private void setActiveItemOn(final ResponsiveDisclosure disclosure) {
        disclosure.select(fDisclosure.getActiveItemId());
    }

    private void setDebugBackground(final Composite control) {
    }

}
