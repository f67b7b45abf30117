/*
 * Drop-down toolbar action that applies one remembered color either as highlight or as font color,
 * depending on whether its lowercased action id is "background" or "fontcolor". Clicking the arrow
 * opens a color dialog; a confirmed color becomes current, is stored in the project settings,
 * applied and painted into the icon. Clicking the button itself reapplies the current color. bind
 * restores the stored color of the current project; closing the project clears it and restores the
 * icons that the image-descriptor overrides captured on their first call.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.dialog.color.PeldeniaColorDialog;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ui.IDomOperation;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Action that applies a font color or a background color to the text and
 * remembers the chosen color in the project settings.
 */
public class ColorStyleAction extends DefaultTextAction {

	/**
	 * Compared with the lowercased action id, so an id such as "Background" also matches.
	 */
	private static final String BACKGROUND = "background"; //$NON-NLS-1$

	private static final String FONT_COLOR = "fontcolor"; //$NON-NLS-1$

	private static final String FORGROUND_COLOR_VALUE_SETTING = "foregroundColorStyleActionKey"; //$NON-NLS-1$
	private static final String BACKGROUND_COLOR_VALUE_SETTING = "backgroundColorStyleActionKey"; //$NON-NLS-1$

	/**
	 * Null until a color is picked or loaded, and cleared again when the project closes.
	 */
	private PeldeniaRGB fCurrentRGB;
	private ImageDescriptor fOriginalDisabledImageDesc;
	private ImageDescriptor fOriginalImageDesc;

	/**
	 * Resets the current color and the images when the project is closed.
	 */
	public ColorStyleAction() {
		setVisibleOnMenu(false);

		final IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
		projectService.add(new IProjectServiceListener() {
			@Override
			public void postProjectOpened(IProject project) {
			}

			@Override
			public void preProjectClosed() {
				// Restoring the icons here does not replace the captured originals, because those
				// fields are already set.
				fCurrentRGB = null;
				setImageDescriptor(fOriginalImageDesc);
				setDisabledImageDescriptor(fOriginalDisabledImageDesc);
			}
		});
	}

	@Override
	public void bind(final IActionContext context) {
		super.bind(context);

		loadSavedColor();
	}

	@Override
	public int getStyle() {
		return SWT.DROP_DOWN;
	}

	@Override
	public void runWithEvent(final Event event) {
		// SWT.ARROW in the detail means the drop-down arrow of the tool item was clicked, not the
		// button.
		if (event.detail == SWT.ARROW) {
			final PeldeniaRGB color = getColor();

			/*
			 * if color is not set, do nothing
			 */
			if (color == null) {
				// Cancelling leaves the current color, the stored setting and the icon unchanged.
				return;
			}

			fCurrentRGB = color;
			// Order: store the value, apply it to the text, then repaint the icon.
			saveValue();
			setColor();
			redrawImage();
		} else {
			setColor();
		}
	}

	@Override
	public void setDisabledImageDescriptor(ImageDescriptor newImage) {
		/*
		 * Remember the original image.
		 */
		if (fOriginalDisabledImageDesc == null) {
			// Only the first descriptor is captured, so the recolored icons set later by
			// recreateImage never replace the original.
			fOriginalDisabledImageDesc = newImage;
		}
		super.setDisabledImageDescriptor(newImage);
	}

	@Override
	public void setImageDescriptor(ImageDescriptor newImage) {
		if (fOriginalImageDesc == null) {
			fOriginalImageDesc = newImage;
		}

		super.setImageDescriptor(newImage);
	}

	/**
	 * Example: id "FontColor" gives "foregroundColorStyleActionKey"; any id other than the two
	 * constants fails the assertion.
	 */
	protected String getKey() {
		final String id = getActionId().toLowerCase();

		if (id.equals(BACKGROUND)) {
			return BACKGROUND_COLOR_VALUE_SETTING;
		}
		if (id.equals(FONT_COLOR)) {
			return FORGROUND_COLOR_VALUE_SETTING;
		} else {
			Assert.fail("Unkown actionId " + id);
		}
		return null;
	}

	private PeldeniaRGB getColor() {
		final PeldeniaColorDialog colorDialog = new PeldeniaColorDialog();
		colorDialog.setColor(fCurrentRGB);

		if (colorDialog.open() == Window.OK) {
			Assert.assertParamNotNull(colorDialog.getColor());
			return colorDialog.getColor();
		} else {
			return null;
		}
	}

	private String getRgbString() {
		return fCurrentRGB.asDisplayString();
	}

	private void loadSavedColor() {

		/*
		 * Already set.
		 */
		if (fCurrentRGB != null) {
			return;
		}

		final IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);

		final IProjectSettings settings = projectService.getCurrentProject().getSettings();
		final String value = settings.getValue(getKey());

		if (value == null) {
			return;
		}

		// Parses the string that saveValue stored through asDisplayString.
		fCurrentRGB = ColorUtil.asPeldeniaRGB(value);

		redrawImage();
	}

	private void recreateImage(final Image image) {
		// GC and Color are native SWT resources, hence the explicit dispose in finally.
		final GC gc = new GC(image);
		final Color color = new Color(gc.getDevice(), fCurrentRGB.getRGB());
		try {
			gc.setBackground(color);

			// Fills a 22 by 5 strip at x 1, y 18 of the icon with the current color.
			gc.fillRectangle(1, 18, 22, 5);

			final String id = getActionId().toLowerCase();

			// The background variant also draws two small gradients at (4, 14) from dark gray into
			// the current color.
			if (id.equals(BACKGROUND)) {
				gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				gc.setForeground(color);
				gc.fillGradientRectangle(4, 14, 2, 2, false);
				gc.fillGradientRectangle(4, 14, 1, 2, true);
			}
		} finally {
			color.dispose();
			gc.dispose();
		}

		// A new descriptor is built from copied image data because the image itself is destroyed
		// by redrawImage right after this returns.
		final ImageDescriptor createFromImage = ImageDescriptor.createFromImageData(image
				.getImageData());
		setImageDescriptor(createFromImage);
	}

	private void redrawImage() {
		// After the first pick, this is already a recolored descriptor, so the new strip is
		// painted over the previous one.
		ImageDescriptor oldDescriptor = getImageDescriptor();

		final Object resource = oldDescriptor.createResource(Display.getDefault());
		final Image image = (Image) resource;
		try {
			recreateImage(image);
		} finally {
			oldDescriptor.destroyResource(resource);
		}
	}

	private void saveValue() {
		final IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		dataService.execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trx) {
				// Checked inside the transaction, so a cleared color writes nothing.
				if (fCurrentRGB == null) {
					return;
				}

				final IProjectService projectService = InjectorProvider
						.getInstance(IProjectService.class);

				final IProjectSettings settings = projectService.getCurrentProject().getSettings();
				// Stored per current project under the key that getKey derives from this action's
				// id.
				settings.changeValue(trx, getKey(), getRgbString());
			}
		});
	}

	private void setBackgroundColor(final PeldeniaRGB color) {
		// The change runs as a composer DOM operation labelled with the action's text.
		getContext().getComposer().executeDomOperation(new IDomOperation() {
			@Override
			public void execute(IExtendedHTMLDocument doc) {
				getContext().getComposer().setHighlightColor(color);
			}

			@Override
			public String getLabel() {
				return getText();
			}
		});
	}

	private void setColor() {
		final String id = getActionId().toLowerCase();

		// An id that matches neither constant applies nothing.
		if (id.equals(BACKGROUND)) {
			setBackgroundColor(fCurrentRGB);

		}
		if (id.equals(FONT_COLOR)) {
			setFontColor(fCurrentRGB);
		}
	}

	private void setFontColor(final PeldeniaRGB color) {
		getContext().getComposer().executeDomOperation(new IDomOperation() {
			@Override
			public void execute(IExtendedHTMLDocument doc) {
				getContext().getComposer().setFontColor(color);
			}

			@Override
			public String getLabel() {
				return getText();
			}
		});
	}
}
