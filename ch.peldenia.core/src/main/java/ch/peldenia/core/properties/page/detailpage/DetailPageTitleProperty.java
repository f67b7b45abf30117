/*
 * Renders a checkbox for showing the page title and a text field for its text; both listeners
 * write straight into fNewPageTitleModel, the model passed in. fOldPageTitleModel is a copy made
 * in the constructor. On apply, getOperation pairs that copy with the edited model and the content
 * in a DefaultOperation, so undo writes the copy back and an unchanged title counts as a no-op
 * through isIdentical.
 */
package ch.peldenia.core.properties.page.detailpage;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Page title of a page below a main page: whether it is shown, and its text. A detail page has no
 * navigation title to follow, so its title is the one typed here. Edits go to the live model; a
 * copy made in the constructor keeps the old state for undo.
 */
public class DetailPageTitleProperty extends PeldeniaCustomProperty {

	/**
	 * Prefix of the tag on the title field; the property id is appended, so each instance has its
	 * own tag.
	 */
	public static final String DETAIL_PAGE_TITLE_TEXT = "detailPageTitleText"; //$NON-NLS-1$

	private final INavigationPageContent fContent;

	private final PageTitleModel fOldPageTitleModel;

	private final PageTitleModel fNewPageTitleModel;

	public DetailPageTitleProperty(String id, INavigationPageContent content, PageTitleModel pageTitleModel) {
		super(id);
		fContent = content;
		fNewPageTitleModel = pageTitleModel;
		// The copy must be taken here, before renderUi adds listeners that change the model; a
		// later copy would already hold the edits, and undo would restore nothing.
		fOldPageTitleModel = fNewPageTitleModel.getCopy();
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, final IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		createShowPageTitle(toolKit, parent);
		PropertiesDialog.createLabel(toolKit, parent, Messages.p37);
		PropertiesDialog.createErrorMarker(toolKit, parent);
		final Text titleText = toolKit.createText(parent, fNewPageTitleModel.getPageTitle());
		titleText.setLayoutData("growx, wrap, width 100%-20px!"); //$NON-NLS-1$
		Tagger.tag(titleText, DETAIL_PAGE_TITLE_TEXT + getId());
		titleText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Each change of the text is written into the model at once, not only when the
				// dialog applies.
				fNewPageTitleModel.setPageTitle(titleText.getText());
			}
		});
		// Built when the dialog applies, and pairs the copy from the constructor with the model as
		// edited.
		return new ApplyAdapterBridge() {

			@Override
			public IDialogOperation getOperation() {
				return new DefaultOperation<>(fOldPageTitleModel, fNewPageTitleModel, fContent);
			}
		};
	}

	private void createShowPageTitle(FormToolkit toolKit, Composite parent) {
		final Button button = toolKit.createButton(parent, Messages.p38, SWT.CHECK);
		// The checkbox starts from the model's current visibility.
		button.setSelection(fNewPageTitleModel.isPageTitleVisible());
		button.setLayoutData("growx, wrap"); //$NON-NLS-1$
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggling writes into the model at once; the old visibility survives only in the
				// copy.
				fNewPageTitleModel.setShowPageTitle(button.getSelection());
			}
		});
	}

}
