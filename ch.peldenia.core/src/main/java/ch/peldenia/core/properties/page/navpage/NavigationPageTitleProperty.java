/*
 * Builds the page-title section of the navigation page dialog: a checkbox for whether the page
 * title is shown, and a ResponsiveEnabling toggle holding a NavigationPageTitleItem for the title
 * text itself. Both write into the new PageTitleModel passed to the constructor, and a getCopy
 * taken at construction serves as the old state. Applying the dialog yields a DefaultOperation
 * built from the old model, the new model and the page content.
 */
package ch.peldenia.core.properties.page.navpage;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationTitleModel;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationPageTitleProperty extends PeldeniaCustomProperty {
	private final INavigationPageContent fContent;
	private final INavigationTitleModel fNavigationTitleModel;
	private final PageTitleModel fOldPageTitleModel;
	private final PageTitleModel fNewPageTitleModel;

	public NavigationPageTitleProperty(String id, INavigationPageContent content, PageTitleModel pageTitleModel,
		INavigationTitleModel navigationTitleModel) {
		super(id);
		fContent = content;
		fNavigationTitleModel = navigationTitleModel;
		fNewPageTitleModel = pageTitleModel;
		// The copy is made before any UI exists, so it holds the title state from before this
		// dialog's edits.
		fOldPageTitleModel = fNewPageTitleModel.getCopy();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.peldenia.core.properties.PeldeniaCustomProperty#renderUi(org.eclipse.ui.forms.widgets.FormToolkit,
	 * org.eclipse.swt.widgets.Composite, ch.peldenia.properties.IPropertyDialog)
	 */
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		createShowPageTitle(toolKit, parent);
		PropertiesDialog.createSpacer(parent);
		final ResponsiveEnabling responsiveEnabling = ResponsiveEnabling.create()
			.setOrientation(ResponsiveEnabling.Orientation.horizontal)
			.build(toolKit, parent);
		responsiveEnabling.setLayoutData("growx, wrap");
		responsiveEnabling.setItem(new NavigationPageTitleItem(toolKit, fNewPageTitleModel, fNavigationTitleModel,
			dialog));
		// The initial toggle state is read from the content's manual-title flag, not from the page
		// title model.
		responsiveEnabling.setStateEnabled(fContent.isManualPageTitle());
		// Each getOperation call creates a fresh operation around the same two model instances.
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				return createOperation();
			}
		};
	}

	private IDialogOperation createOperation() {
		return new DefaultOperation<>(fOldPageTitleModel, fNewPageTitleModel, fContent);
	}

	private void createShowPageTitle(FormToolkit toolKit, Composite parent) {
		final Button button = toolKit.createButton(parent, Messages.p38, SWT.CHECK);
		// The checkbox reflects the model's current visibility, and each click writes the new
		// selection back into it.
		button.setSelection(fNewPageTitleModel.isPageTitleVisible());
		button.setLayoutData("growx, wrap");
		button.addSelectionListener(new SelectionListener() {
			// This forwards to widgetSelected, so both kinds of selection event update the model
			// the same way.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				fNewPageTitleModel.setShowPageTitle(button.getSelection());
			}
		});
	}
}
