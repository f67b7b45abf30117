/*
 * Renders an empty property with no input; the dialog appends one after each section's properties
 * to leave a blank row.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Class to insert an additional (empty) line into the dialog
 */

public class FillerProperty extends PeldeniaCustomProperty {

	public FillerProperty(String id) {
		super(id);
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		Composite composite= new Composite(parent, SWT.NULL);
		// MigLayout constraint: a fixed 2-pixel-high row that grows in width and ends the line.
		composite.setLayoutData("grow, h 2:2:2, aligny top, wrap");
		return new ApplyAdapterBridge();
	}

}
