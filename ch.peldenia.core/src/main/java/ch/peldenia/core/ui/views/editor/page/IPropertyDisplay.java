/*
 * Pairs a property provider with the dialog description used to show its properties.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.properties.PropertyDialogDescription;

public interface IPropertyDisplay {

	PropertyDialogDescription getDialogDescription();

	IPropertyProvider getPropertyProvider();
}
