/*
 * Combines an enabling control with IApply, plus setters the dialog uses to give it its toolkit,
 * dialog and tab-order handler.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IAppliableResponsiveEnablingItem extends IEnablingItem, IApply {

	/**
	 * Enabled state to start with; isInverse can flip how it is read.
	 */
	public boolean getInitialState();

	public boolean isInverse();

	public void setDialog(IPropertyDialog dialog);

	public void setFormToolkit(FormToolkit toolKit);

	public void setTabOrderHandler(ITabOrderHandler tabOrderHandler);

}
