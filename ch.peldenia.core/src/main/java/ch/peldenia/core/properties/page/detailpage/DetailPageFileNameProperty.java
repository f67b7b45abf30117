package ch.peldenia.core.properties.page.detailpage;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.FileNameModel;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.page.IPageTitleModelListener;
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
 * File name of a page below a main page. Until the user types a name of his own, the name follows
 * the page title edited in the same dialog; the button generates it from the title again. Edits
 * go to the live model; a copy made in the constructor keeps the old state for undo.
 */
public class DetailPageFileNameProperty extends PeldeniaCustomProperty {

	public static final String DETAIL_FILE_NAME_TEXT = "detailFileNameText"; //$NON-NLS-1$

	private final INavigationPageContent fContent;

	private final FileNameModel fOldFileNameModel;

	private final FileNameModel fNewFileNameModel;

	private final PageTitleModel fPageTitleModel;

	private Text fFileNameText;

	/**
	 * True while the text is set from the page title, so that the change is not taken for a name
	 * typed by the user.
	 */
	private boolean fGenerating;

	public DetailPageFileNameProperty(String id, INavigationPageContent content, FileNameModel fileNameModel,
			PageTitleModel pageTitleModel) {
		super(id);
		fContent = content;
		fNewFileNameModel = fileNameModel;
		fOldFileNameModel = fNewFileNameModel.getCopy();
		fPageTitleModel = pageTitleModel;
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, final IPropertyDialog dialog) {
		PropertiesDialog.createLabel(toolKit, parent, Messages.p74);
		PropertiesDialog.createSpacer(parent);
		fFileNameText = toolKit.createText(parent, fNewFileNameModel.getFileName());
		fFileNameText.setLayoutData("growx"); //$NON-NLS-1$
		Tagger.tag(fFileNameText, DETAIL_FILE_NAME_TEXT + getId());
		fFileNameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				String text = fFileNameText.getText();
				fNewFileNameModel.setFileName(text);
				if (!fGenerating) {
					fNewFileNameModel.setManualFileName(true);
				}
				if (text.trim().isEmpty()) {
					dialog.setError(Messages.d125);
				} else {
					dialog.setError(null);
				}
			}
		});
		createGenerateButton(toolKit, parent);
		fPageTitleModel.add(new IPageTitleModelListener() {

			public void pageTitleChanged(String newTitle) {
				if (fNewFileNameModel.isManualFileName() || fFileNameText.isDisposed()) {
					return;
				}
				generateFrom(newTitle);
			}
		});
		return new ApplyAdapterBridge() {

			@Override
			public IDialogOperation getOperation() {
				return new DefaultOperation<>(fOldFileNameModel, fNewFileNameModel, fContent);
			}
		};
	}

	private void createGenerateButton(FormToolkit toolKit, Composite parent) {
		Button button = toolKit.createButton(parent, Messages.p36, SWT.PUSH);
		button.setLayoutData("wmin button, wrap"); //$NON-NLS-1$
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				generateFrom(fPageTitleModel.getPageTitle());
				fNewFileNameModel.setManualFileName(false);
			}
		});
	}

	private void generateFrom(String title) {
		fGenerating = true;
		try {
			fFileNameText.setText(GeneratorUtil.normalizeFileName(title));
		} finally {
			fGenerating = false;
		}
	}

}
