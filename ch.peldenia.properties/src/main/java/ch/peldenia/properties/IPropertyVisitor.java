/*
 * Declares one visit overload for each of eleven kinds of section entry; IProperty.accept takes a
 * visitor, so each property can call the overload for its own kind and the visitor needs no
 * instanceof checks.
 */
package ch.peldenia.properties;

import ch.peldenia.properties.def.IBooleanProperty;
import ch.peldenia.properties.def.IColorProperty;
import ch.peldenia.properties.def.ICustomProperty;
import ch.peldenia.properties.def.IDateTimeProperty;
import ch.peldenia.properties.def.IIntProperty;
import ch.peldenia.properties.def.IListProperty;
import ch.peldenia.properties.def.ISelectionProperty;
import ch.peldenia.properties.def.IStringProperty;
import ch.peldenia.properties.def.impl.LabelProperty;
import ch.peldenia.properties.def.impl.Separator;
import ch.peldenia.properties.def.impl.Spacer;

/**
 * One visit per kind of property.
 */
public interface IPropertyVisitor {

	void visit(IBooleanProperty property);

	void visit(IColorProperty property);

	void visit(ICustomProperty property);

	void visit(IDateTimeProperty property);

	void visit(IIntProperty property);

	void visit(IListProperty property);

	void visit(ISelectionProperty property);

	void visit(IStringProperty property);

	/**
	 * The last three kinds are concrete classes rather than def interfaces, so any subclass of
	 * them resolves here too.
	 */
	void visit(LabelProperty property);

	void visit(Separator separator);

	void visit(Spacer spacer);

}
