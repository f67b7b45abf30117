/*
 * Base for property-dialog items that stores the dialog, form toolkit and tab order handler given
 * through setters and passes all three to each SWTInlineBuilder that createBuilder makes. The
 * setters must run before createBuilder, because the builder receives whatever the fields hold at
 * that moment, null included. setToolkit and setFormToolkit write the same field, so either one
 * sets the toolkit the builder uses.
 */
package ch.peldenia.core.model.access.role.internal;

import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ITabOrderHandler;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractItem implements IAppliableResponsiveEnablingItem {

    // Fields ///////////////

    private IPropertyDialog fDialog;
    private FormToolkit fToolkit;
    private ITabOrderHandler fTabOrderHandler;



    public IPropertyDialog getDialog() {
        return this.fDialog;
    }



    public ITabOrderHandler getTabOrderHandler() {
        return this.fTabOrderHandler;
    }



    public FormToolkit getToolkit() {
        return this.fToolkit;
    }



    @Override
    public void setDialog(final IPropertyDialog dialog) {
        this.fDialog = dialog;
    }



    @Override
    public void setFormToolkit(final FormToolkit toolkit) {
        this.fToolkit = toolkit;
    }



    @Override
    public void setTabOrderHandler(final ITabOrderHandler tabOrderHandler) {
        this.fTabOrderHandler = tabOrderHandler;
    }



    public void setToolkit(final FormToolkit toolkit) {
        this.fToolkit = toolkit;
    }



    protected SWTInlineBuilder createBuilder(final Composite parent) {
        return new SWTInlineBuilder(parent, this.fToolkit, this.fDialog, this.fTabOrderHandler);
    }

}
