/*
 * Shows the project's current favicon and offers a button to import a new .ico file. Pressing the
 * button opens a file dialog and copies the chosen file through IResourceService. The favicon is
 * then reloaded from the project's favicon location into the IconDisplay. Import failures are
 * reported on the owning property dialog, and a failed load leaves the display without an image.
 */
package ch.peldenia.core.properties.favicon;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.DialogUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FaviconComposite extends Composite {

	private IconDisplay fIconDisplay;

	private Button fButton;

	private final IProject fProject;

	private final FormToolkit fToolKit;

	private final IPropertyDialog fDialog;

	public FaviconComposite(Composite parent, FormToolkit toolKit, IPropertyDialog dialog) {
		super(parent, SWT.NONE);
		fToolKit = toolKit;
		fDialog = dialog;
		// The project is looked up once, at construction, and every later favicon reload reads its
		// location from it.
		fProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 10;
		setLayout(layout);
		createGui();
	}

	public void redrawDisplay() {
		fIconDisplay.redraw();
	}

	private void createGui() {
		fIconDisplay = new IconDisplay(this);
		setImage();
		// A fixed 40 by 40 grid cell; IconDisplay centres the icon in it at native size.
		fIconDisplay.setLayoutData(new GridData(40, 40));
		setImage();
		fButton = fToolKit.createButton(this, Messages.d118, SWT.PUSH);
		fButton.addSelectionListener(createOpenDialogSelectionListener());
	}

	private SelectionListener createOpenDialogSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				final String path = importImage();
				// A null path ends the handler with the error state and the image unchanged.
				if (path == null) {
					return;
				}
				final boolean importResult = InjectorProvider.getInstance(IResourceService.class).copyFavicon(path);
				// When the copy fails, the error text ends with the chosen path, and apply is
				// enabled.
				if (importResult == false) {
					fDialog.setError(Messages.d119 + path);
					fDialog.enableApply(true);
				} else {
					fDialog.setError(null);
				}
				// The image is reloaded even after a failed copy, so the display shows whatever
				// file now sits at the favicon location.
				setImage();
				redrawDisplay();
			}
		};
	}

	/**
	 * Returns null when the file cannot be loaded as an image, for example when it is missing.
	 * IconDisplay then draws its placeholder text instead of an icon.
	 */
	private Image getFavicon(final String path) {
		Image image;
		try {
			image = new Image(getDisplay(), path);
		} catch (final Exception e) {
			image = null;
		}
		return image;
	}

	/**
	 * The dialog is restricted to *.ico files.
	 */
	private String importImage() {
		final String filterNames = Messages.d120;
		final String filterExtensions = "*.ico";
		final String[] filters = new String[] { "*.ico" };
		final String[] types = new String[] { "icon" };
		return DialogUtil.showSingleFileOpenDialog(filterNames, filterExtensions, filters, types);
	}

	private void setImage() {
		final String path = fProject.getFileProject().getFaviconLocation();
		fIconDisplay.setImage(getFavicon(path));
	}

}
