/*
 * Provides the page-title text field that a ResponsiveEnabling toggle on the navigation page
 * dialog switches on and off. Each edit is written into PageTitleModel. While manual mode is off,
 * a listener on INavigationTitleModel copies every navigation title change into the field, and the
 * dialog receives that listener's registration as a disposable.
 */
package ch.peldenia.core.properties.page.navpage;

import ch.peldenia.core.model.navigation.INavigationTitleModel;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.page.INavigationModelListener;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationPageTitleItem implements IEnablingItem {
	public static final String NAV_PAGE_TITLE_TEXT_PROPERTY = "navPageTitleTextProperty";
	private final FormToolkit fToolKit;
	private Text fPageTitleText;
	private final INavigationTitleModel fNavigationTitleModel;
	private final PageTitleModel fPageTitleModel;
	private final IPropertyDialog fDialog;

	public NavigationPageTitleItem(FormToolkit toolKit, PageTitleModel pageTitleModel,
		INavigationTitleModel navigationTitleModel, IPropertyDialog dialog) {
		fToolKit = toolKit;
		fPageTitleModel = pageTitleModel;
		fNavigationTitleModel = navigationTitleModel;
		fDialog = dialog;
	}

	@Override
	public Control createControl(Composite parent) {
		fToolKit.paintBordersFor(parent);
		createTextControl(parent);
		createModifyListenerForTextControl();
		return fPageTitleText;
	}

	/**
	 * The flag is set first. When manual mode ends, setText fires the modify listener, which
	 * resets the page title model to the navigation title. When manual mode starts, the whole text
	 * is selected so typing overwrites it.
	 */
	public void enabled(boolean selection) {
		fPageTitleModel.setManualTitle(selection);
		if (selection) {
			fPageTitleText.setFocus();
			fPageTitleText.selectAll();
		} else {
			fPageTitleText.setText(fNavigationTitleModel.getNavigationTitle());
		}
	}

	public String getText() {
		return Messages.p37;
	}

	private void createModifyListenerForTextControl() {
		fPageTitleText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fPageTitleModel.setPageTitle(fPageTitleText.getText());
			}
		});
	}

	private void createTextControl(Composite parent) {
		// The field starts with the model's page title, so an existing manual title is shown
		// unchanged.
		fPageTitleText = fToolKit.createText(parent, fPageTitleModel.getPageTitle());
		Tagger.tag(fPageTitleText, NAV_PAGE_TITLE_TEXT_PROPERTY);

		final IDisposable disposable = fNavigationTitleModel.add(new INavigationModelListener() {
			@Override
			public void navigationTitleChanged(String newName) {
				// Manual titles are left alone; otherwise the title is copied as is, without the
				// lowercasing and normalization that the directory field applies.
				if (fPageTitleModel.isManualTitle()) {
					return;
				}
				fPageTitleText.setText(newName);
			}
		});

		fDialog.addDisposable(disposable);
	};
}
