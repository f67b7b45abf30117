package ch.peldenia.core.ui.views;

import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Defines the interface for parts which provide a property description and an undo context.
 * 
 */
public interface IModifiablePeldeniaPart extends IPeldeniaPart {

	IPropertyDisplay getPropertyDialogDescription();

	IUndoContext getUndoContext();

}
