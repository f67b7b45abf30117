/*
 * Bridges the generic renderUi entry point to an SWT form toolkit signature, so subclasses get the
 * toolkit and parent composite directly.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;
import ch.peldenia.properties.def.ICustomProperty;
import ch.peldenia.properties.def.impl.CustomProperty;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class PeldeniaCustomProperty extends CustomProperty implements ICustomProperty{

	public PeldeniaCustomProperty(String id) {
		super(id);
	}

	@Override
	public IApply renderUi(IRenderContext context, IPropertyDialog dialog) {
		// The cast assumes every context passed here is a RenderContext; any other implementation
		// throws ClassCastException.
		RenderContext ctx = (RenderContext) context;
		return renderUi(ctx.getToolkit(), ctx.getParent(), dialog);
	}
	
	protected abstract IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog);

}
