/*
 * Provides the directory-name text field that a horizontal enabling toggle on the navigation page
 * dialog switches on and off. createControl builds the field and then attaches its modify
 * listener, so each edit is normalized into the DirectoryNameModel and checked through the dialog.
 * While the manual flag is off, the field follows the navigation title: a listener on
 * INavigationTitleModel rewrites it with the lowercased, normalized title, and turning manual mode
 * off resets it the same way. The dialog receives that listener's registration as a disposable.
 */
package ch.peldenia.core.properties.page.navpage;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.DirectoryNameModel;
import ch.peldenia.core.model.navigation.INavigationTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.page.INavigationModelListener;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.io.FileNameUtil;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationDirItem implements IEnablingItem {
	public static final String NAVIGATION_DIR_NAME_TEXT = "navigationDirNameText";
	private final FormToolkit fToolkit;
	private Text fDirectoryText;
	private final DirectoryNameModel fDirectoryNameModel;
	private final IPropertyDialog fDialog;
	private final INavigationTitleModel fNavigationTitleModel;

	public NavigationDirItem(FormToolkit toolKit, IPropertyDialog dialog, DirectoryNameModel directoryNameModel,
		INavigationTitleModel navigationTitleModel) {
		fToolkit = toolKit;
		fDialog = dialog;
		fNavigationTitleModel = navigationTitleModel;
		fDirectoryNameModel = directoryNameModel;
	}

	@Override
	public Control createControl(Composite parent) {
		fToolkit.paintBordersFor(parent);
		createTextControl(parent);
		addModifyListenerToTextControl();
		return fDirectoryText;
	}

	/**
	 * Turning manual mode off first rewrites the field from the current title. setText fires the
	 * modify listener, so the model's directory name is updated before the flag changes.
	 */
	public void enabled(boolean selection) {
		if (!selection) {
			fDirectoryText.setText(FileNameUtil.normalizeFileName(fNavigationTitleModel.getNavigationTitle()
				.toLowerCase()));
		}
		fDirectoryNameModel.setManuelDirName(selection);
	}

	public String getText() {
		return Messages.p34;
	}

	private void addModifyListenerToTextControl() {
		fDirectoryText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				final String text = fDirectoryText.getText();
				fDirectoryNameModel.setDirectoryName(FileNameUtil.normalizeFileName(text));
				// Only the raw text is checked, so whitespace-only input sets the error even
				// though a normalized name was already stored.
				if (text.trim().isEmpty()) {
					fDialog.setError(Messages.d124);
				} else {
					fDialog.setError(null);
				}
			}
		});
	}

	private void createTextControl(Composite parent) {
		fDirectoryText = fToolkit.createText(parent, fDirectoryNameModel.getDirectoryName());
		Tagger.tag(fDirectoryText, NAVIGATION_DIR_NAME_TEXT);
		IDisposable disposable = fNavigationTitleModel.add(new INavigationModelListener() {
			@Override
			public void navigationTitleChanged(String newName) {
				// Once the user has chosen a manual name, title edits no longer overwrite it.
				if (fDirectoryNameModel.isManuelDirName()) {
					return;
				}
				fDirectoryText.setText(GeneratorUtil.normalizeFileName(newName.toLowerCase()));
			}
		});
		fDialog.addDisposable(disposable);
	}

}
