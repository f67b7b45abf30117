/*
 * Immutable holder of the form toolkit, parent composite and tab order handler that properties use
 * when building their controls; the private constructor leaves the static create method as the
 * only way to make one.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.IRenderContext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class RenderContext implements IRenderContext {

    /**
     * The responsive properties cast the returned value back to RenderContext to reach these
     * getters.
     */
    public static IRenderContext create(final FormToolkit toolkit,
            final Composite parent, final ITabOrderHandler tabOrderHandler) {
        return new RenderContext(toolkit, parent, tabOrderHandler);
    }

    private final Composite fParent;
    private final FormToolkit fToolkit;
    private final ITabOrderHandler fTabOrderHandler;

    private RenderContext(final FormToolkit toolkit, final Composite parent,
            final ITabOrderHandler tabOrderHandler) {
        super();
        fParent = parent;
        fToolkit = toolkit;
        fTabOrderHandler = tabOrderHandler;
    }

    public Composite getParent() {
        return fParent;
    }

    public ITabOrderHandler getTabOrderHandler() {
        return fTabOrderHandler;
    }

    public FormToolkit getToolkit() {
        return fToolkit;
    }

}
