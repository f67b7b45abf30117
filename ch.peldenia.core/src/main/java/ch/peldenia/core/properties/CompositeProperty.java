/*
 * Custom property that renders a nested block of properties inside its own composite. renderUi
 * keeps the dialog, toolkit and tab-order handler in fields and creates a child composite
 * registered for tab order. It then lets the addable fill an inline builder with properties,
 * builds them and returns the builder's applies. The getters expose the values from the latest
 * renderUi call and are null before any render.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CompositeProperty extends CustomProperty {
  /**
   * Supplies the nested properties; it is called once per render to add them to the builder.
   */
  private final ICustomPropertyAddable fAddable;
  private IPropertyDialog              fDialog;
  private FormToolkit                  fToolkit;
  private ITabOrderHandler             fTabOrderHandler;

  public CompositeProperty(final String id, final ICustomPropertyAddable addable) {
    super(id);
    fAddable = addable;
  }

  public IPropertyDialog getDialog() {
    return fDialog;
  }

  public ITabOrderHandler getTabOrderHandler() {
    return fTabOrderHandler;
  }

  public FormToolkit getToolkit() {
    return fToolkit;
  }

  @Override
  public IApply renderUi(final IRenderContext context, final IPropertyDialog dialog) {
    // The context must be the SWT RenderContext; any other implementation fails this cast with a
    // ClassCastException.
    final RenderContext swtContext = (RenderContext) context;
    final ITabOrderHandler tabOrderHandler = swtContext.getTabOrderHandler();
    // These fields are set before createBuilder runs because createBuilder, including any
    // override, reads them.
    setDialog(dialog);
    setFormToolkit(swtContext.getToolkit());
    setTabOrderHandler(tabOrderHandler);
    final Composite control = new Composite(swtContext.getParent(), SWT.NONE);
    fToolkit.adapt(control);
    fToolkit.paintBordersFor(control);
    tabOrderHandler.addToTabOrder(swtContext.getParent(), control);
    control.setLayoutData("growx, wrap");
    // The child composite fills its cell with a one-unit inset, and the nested controls are laid
    // out inside it.
    control.setLayout(new MigLayout("fill, ins 1"));
    setDebugBackground(control);
    final SWTInlineBuilder inlineBuilder = createBuilder(control);
    final IPropertyAddableSetup propertyAddable = inlineBuilder.addProperties();
    fAddable.addTo(propertyAddable);
    // The built control grows horizontally and ends its row, just as the outer composite does.
    final SWTBuildResult build = inlineBuilder.build();
    build.getControl().setLayoutData("growx, wrap");
    return build.getApplies();
  }

  protected SWTInlineBuilder createBuilder(final Composite parent) {
    return new SWTInlineBuilder(parent, fToolkit, fDialog, fTabOrderHandler);
  }

  private void setDebugBackground(final Composite control) {
  }

  private void setDialog(final IPropertyDialog dialog) {
    fDialog = dialog;
  }

  private void setFormToolkit(final FormToolkit toolkit) {
    fToolkit = toolkit;
  }

  private void setTabOrderHandler(final ITabOrderHandler tabOrderHandler) {
    fTabOrderHandler = tabOrderHandler;
  }
}
