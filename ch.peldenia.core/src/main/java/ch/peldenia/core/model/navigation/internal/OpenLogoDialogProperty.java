/*
 * Custom property that renders a link-style form text; activating it applies and closes the
 * current property dialog, then runs CustomizeDesignAction.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class OpenLogoDialogProperty extends PeldeniaCustomProperty
{

	private static final String OPEN_LOGO_DIALOG_PROPERTY = "OpenLogoDialogProperty";

	public OpenLogoDialogProperty() {
		super(OPEN_LOGO_DIALOG_PROPERTY);
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		// The runnable is bound to the dialog passed here, so each rendering closes its own
		// dialog.
		IFormAction formAction = PeldeniaFormText.createFormActionWithEnabledLink(toolKit, parent, true,
				ApplicationPlugin.getDefault(), openDialogRunnable(dialog));
		formAction.setLayoutData("grow");
		formAction.setText(Messages.p170);
		// Returns ApplyAdapterBridge, since the property has no value of its own to apply.
		return new ApplyAdapterBridge();
	}

	private Runnable openDialogRunnable(final IPropertyDialog dialog) {
		return new Runnable() {

			@Override
			public void run() {
				// Pending edits are applied and the dialog is closed before the design action
				// runs.
				dialog.applyAndClose();
				new CustomizeDesignAction().run();
			}
		};
	}

}
