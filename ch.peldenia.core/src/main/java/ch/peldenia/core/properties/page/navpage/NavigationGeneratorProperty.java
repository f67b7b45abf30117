/*
 * Builds the dialog section for a navigation page's file name and directory name, and turns the
 * edits into an undoable operation. The constructor keeps the passed FileNameModel and
 * DirectoryNameModel as the new state and their getCopy results as the old state. renderUi stores
 * the dialog that the helpers use. The text fields write into the new models as the user types,
 * and the directory part is handed to NavigationDirItem inside a ResponsiveEnabling toggle. On
 * apply, getOperation builds an Operation that applies the new models to the content, or the old
 * ones on undo.
 */
package ch.peldenia.core.properties.page.navpage;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.DirectoryNameModel;
import ch.peldenia.core.model.navigation.FileNameModel;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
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

public class NavigationGeneratorProperty extends PeldeniaCustomProperty {
	/**
	 * Holds references to the models as passed, so execute applies whatever the new models contain
	 * when it runs.
	 */
	private final static class Operation implements IDialogOperation {

		private final INavigationPageContent fContent;
		private final FileNameModel fNewFileNameModel;
		private final DirectoryNameModel fNewDirectoryNameModel;
		private final FileNameModel fOldFileNameModel;
		private final DirectoryNameModel fOldDirectoryNameModel;

		public Operation(INavigationPageContent content, FileNameModel newFileNameModel,
			DirectoryNameModel newDirectoryNameModel, FileNameModel oldFileNameModel,
			DirectoryNameModel oldDirectoryNameModel) {
			fContent = content;
			fNewFileNameModel = newFileNameModel;
			fNewDirectoryNameModel = newDirectoryNameModel;
			fOldFileNameModel = oldFileNameModel;
			fOldDirectoryNameModel = oldDirectoryNameModel;
		}

		public void execute(IUpdateTransaction transaction) {
			fNewFileNameModel.apply(transaction, fContent);
			fNewDirectoryNameModel.apply(transaction, fContent);
		}

		/**
		 * This is a no-op only when both the file and the directory models match their
		 * constructor-time copies; a change to either one makes the operation real.
		 */
		@Override
		public boolean isNop() {
			if (fOldFileNameModel.isIdentical(fNewFileNameModel)
				&& fOldDirectoryNameModel.isIdentical(fNewDirectoryNameModel)) {
				return true;
			}
			return false;
		}

		public void redo(IUpdateTransaction transaction) {
			execute(transaction);
		}

		/**
		 * Restores both names from the old models, in the same file-then-directory order that
		 * execute uses.
		 */
		public void undo(IUpdateTransaction transaction) {
			fOldFileNameModel.apply(transaction, fContent);
			fOldDirectoryNameModel.apply(transaction, fContent);
		}

	}

	public static final String NAV_FILE_NAME_TEXT = "navFileNameText";
	private final INavigationPageContent fContent;
	private IPropertyDialog fDialog;
	private final INavigationTitleModel fNavigationTitleModel;
	private final FileNameModel fOldFileNameModel;
	private final FileNameModel fNewFileNameModel;
	private final DirectoryNameModel fOldDirectoryNameModel;
	private final DirectoryNameModel fNewDirectoryNameModel;

	public NavigationGeneratorProperty(String id, INavigationTitleModel navigationTitleModel,
		FileNameModel fileNameModel, DirectoryNameModel directoryNameModel, INavigationPageContent content) {
		super(id);
		fContent = content;
		fNavigationTitleModel = navigationTitleModel;
		fNewFileNameModel = fileNameModel;
		// The copy is taken before any UI exists, so it stays the baseline for isNop and undo.
		fOldFileNameModel = fNewFileNameModel.getCopy();
		fNewDirectoryNameModel = directoryNameModel;
		fOldDirectoryNameModel = fNewDirectoryNameModel.getCopy();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.peldenia.core.properties.PeldeniaCustomProperty#renderUi(org.eclipse.ui.forms.widgets.FormToolkit,
	 * org.eclipse.swt.widgets.Composite, ch.peldenia.properties.IPropertyDialog)
	 */
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		// Must be assigned first, because the modify listeners and createDirectoryNamePart read
		// fDialog.
		fDialog = dialog;
		PropertiesDialog.createLabel(toolKit, parent, Messages.p74);
		final Text fileNameText = createFileNameText(toolKit, parent);
		Tagger.tag(fileNameText, NAV_FILE_NAME_TEXT + getId());
		// This second listener only validates; the one added in createFileNameText stores the
		// text. An empty name is therefore still written to the model while the error is shown.
		fileNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (fileNameText.getText().trim().isEmpty()) {
					fDialog.setError(Messages.d125);
				} else {
					fDialog.setError(null);
				}
			}
		});
		createGenerateFileNameButton(toolKit, parent, fileNameText);
		PropertiesDialog.createEmptyLine(parent);
		PropertiesDialog.createLabel(toolKit, parent, Messages.p35);
		createDirectoryNamePart(toolKit, parent);
		return getApply();
	}

	private void createDirectoryNamePart(FormToolkit toolKit, Composite parentComposite) {
		PropertiesDialog.createSpacer(parentComposite);
		ResponsiveEnabling enabling = ResponsiveEnabling.create()
			.setOrientation(ResponsiveEnabling.Orientation.horizontal)
			.build(toolKit, parentComposite);
		enabling.setLayoutData("growx, wrap");
		NavigationDirItem handler = new NavigationDirItem(toolKit, fDialog, fNewDirectoryNameModel, fNavigationTitleModel);
		enabling.setItem(handler);
		// The toggle's initial state mirrors the model's manual directory flag.
		enabling.setStateEnabled(fNewDirectoryNameModel.isManuelDirName());
	}

	private Text createFileNameText(FormToolkit toolKit, Composite parent) {
		PropertiesDialog.createSpacer(parent);
		final Text fileNameText = toolKit.createText(parent, fContent.getFileNameWithExtension());
		fileNameText.setLayoutData("growx");
		fileNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The raw text is stored without normalization; a normalized name only arrives
				// through the generate button.
				fNewFileNameModel.setFileName(fileNameText.getText());
			}
		});
		return fileNameText;
	}

	private void createGenerateFileNameButton(FormToolkit toolKit, Composite parent, final Text fileNameText) {
		final Button fileNameButton = toolKit.createButton(parent, Messages.p36, SWT.PUSH);
		fileNameButton.setLayoutData("wmin button, wrap");
		fileNameButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Setting the text fires both modify listeners, so the generated name reaches the
				// model and clears any empty-name error, unless the trimmed result is blank.
				// Unlike the directory name, the title is not lowercased here.
				fileNameText.setText(GeneratorUtil.normalizeFileName(fNavigationTitleModel.getNavigationTitle()));
			}
		});
	}

	/**
	 * A new Operation is built on each call, but every one shares the same model instances.
	 */
	private IDialogOperation createOperation() {
		return new Operation(fContent, fNewFileNameModel, fNewDirectoryNameModel, fOldFileNameModel,
			fOldDirectoryNameModel);
	}

	private IApply getApply() {
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				return createOperation();
			}
		};
	}
}
