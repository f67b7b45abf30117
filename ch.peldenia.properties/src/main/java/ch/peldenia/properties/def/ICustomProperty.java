package ch.peldenia.properties.def;

import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;

/**
 * A property that builds its own controls and supplies its own apply.
 */
public interface ICustomProperty extends IProperty {

	IApply renderUi(IRenderContext context, IPropertyDialog dialog);

}
