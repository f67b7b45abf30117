/*
 * Shows a fixed message with the icon of a problem type in a property dialog. It collects no input
 * and adds no change when the dialog is applied.
 */
package ch.peldenia.paragraph.form.properties;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class InfoMessageProperty extends PeldeniaCustomProperty {

	private final ProblemType fProblemType;

	private final String fMessage;

	/**
	 * The warning parameter takes any ProblemType; its image id picks the icon.
	 */
	public InfoMessageProperty(String id, final ProblemType warning, final String message) {
		super(id);
		fProblemType = warning;
		fMessage = message;
	}


	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		// Adds the dialog's error marker before the message row.
		PropertiesDialog.createErrorMarker(toolKit, parent);

		Composite infoComposite = toolKit.createComposite(parent, SWT.NONE);
		// The string layout data is a MigLayout constraint, so parent must use MigLayout for it to
		// take effect.
		infoComposite.setLayoutData("growx, wrap");
		infoComposite.setLayout(new MigLayout("fill, wrap 2, ins 0 0 0 0"));

		Label infoImageLabel = toolKit.createLabel(infoComposite, null, SWT.NONE);
		infoImageLabel.setImage(ApplicationPlugin.getImage(fProblemType.getImageID()));
		infoImageLabel.setLayoutData("aligny top");

		Label infoTitleLabel = toolKit.createLabel(infoComposite, fMessage, SWT.NONE);
		infoTitleLabel.setLayoutData("cell 0 0, wrap, growx");

		// There is nothing to apply, so the plain bridge is returned.
		return new ApplyAdapterBridge();

	}

}
