/*
 * Builds the navigation-title section of the navigation page dialog: a checkbox for showing the
 * page in the navigation, a description label and the title text field. Edits go into the
 * NavigationTitleModel passed to the constructor, and its getCopy result is kept as the old state.
 * Applying the dialog yields a DefaultOperation from the old model, the new model and the content.
 * renderUi stores the dialog before creating the text field, because the field's listener uses it
 * to report an empty title.
 */
package ch.peldenia.core.properties.page.navpage;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationTitleProperty extends PeldeniaCustomProperty {
	public static final String NAV_TITLE_PROPERTY = "navTitleProperty";
	private final INavigationPageContent fContent;
	private Text fNavigationText;
	private IPropertyDialog fDialog;
	private final NavigationTitleModel fOldModel;
	private final NavigationTitleModel fNewModel;

	public NavigationTitleProperty(String id, NavigationTitleModel model, INavigationPageContent content) {
		super(id);
		fContent = content;
		fNewModel = model;
		fOldModel = fNewModel.getCopy();
	}

	/**
	 * returns the current value of the name
	 */
	public String getCurrentName() {
		return fNavigationText.getText();
	}

	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		fDialog = dialog;
		createShowInNavigation(toolKit, parent);
		createNavTitleDescriptionLabel(toolKit, parent);
		fNavigationText = createNavTitleText(toolKit, parent);
		Tagger.tag(fNavigationText, NAV_TITLE_PROPERTY);
		return getApply();
	}

	private void createNavTitleDescriptionLabel(FormToolkit toolKit, Composite parent) {
		PropertiesDialog.createSpacer(parent);
		final Label label = toolKit.createLabel(parent, Messages.p75);
		label.setLayoutData("growx, wrap");
	}

	private Text createNavTitleText(FormToolkit toolKit, Composite parent) {
		PropertiesDialog.createSpacer(parent);
		final Text navigationText = toolKit.createText(parent, fContent.getNavigationTitle());
		navigationText.setLayoutData("growx, wrap");
		navigationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fNewModel.setNavigationTitle(navigationText.getText());
				// Whitespace-only titles count as empty, yet the raw text has already been stored
				// in the model.
				if (navigationText.getText().trim().length() == 0) {
					fDialog.setError(Messages.d126);
				} else {
					fDialog.setError(null);
				}
			}
		});
		// asyncExec defers focus and selection so they run later on the UI thread, after this
		// building code returns. The disposal check covers a dialog that closes before the
		// runnable runs.
		Display.getCurrent().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (navigationText.isDisposed()) {
					return;
				}
				navigationText.setFocus();
				// Selecting up to Integer.MAX_VALUE selects the whole title, whatever its length,
				// so typing replaces it.
				navigationText.setSelection(0, Integer.MAX_VALUE);
			}
		});
		return navigationText;
	}

	private void createShowInNavigation(FormToolkit toolKit, Composite parent) {
		PropertiesDialog.createSpacer(parent);
		final Button button = toolKit.createButton(parent, Messages.p39, SWT.CHECK);
		FontUtil.makeFontBold(button);
		// For content deeper than 3, the checkbox gets another label and is disabled. Its
		// selection is still set from the model below, so the stored flag is shown unchanged.
		if (fContent.getNavigationPage().getContentDetph() > 3) {
			button.setText(Messages.p40);
			button.setEnabled(false);
		}
		button.setSelection(fNewModel.isShowInNavigation());
		button.setLayoutData("wrap");
		button.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				fNewModel.setShowInNavigation(button.getSelection());
			}
		});
	}

	private IApply getApply() {
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				// A fresh DefaultOperation is created on every call, and each one shares the same
				// old and new model instances.
				return new DefaultOperation<>(fOldModel, fNewModel, fContent);
			}
		};
	}
}
