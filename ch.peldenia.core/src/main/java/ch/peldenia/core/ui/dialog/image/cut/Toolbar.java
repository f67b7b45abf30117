/*
 * Builds a single-row toolbar in a grid: width and height spinners, a handle-visibility checkbox,
 * zoom and rotate, fit and restore buttons, divided by separators. Every button stores a
 * ViewerActions.Command as widget data, and registerListeners attaches one ViewerActions instance
 * to all of them, which dispatches on that data, so it must run after construction. setHandle
 * binds the spinners to the image's clipping handle in both directions, with fSpinnerModified
 * breaking the spinner-to-handle-to-spinner loop. The image registry passed in is disposed
 * together with the toolbar.
 */
package ch.peldenia.core.ui.dialog.image.cut;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.controls.ColorPicker;
import ch.peldenia.core.ui.controls.IColorChangeListener;
import ch.peldenia.image.size.IClippingChangeListener;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class Toolbar extends Composite {
	private static final int SPINNER_WIDTH = 40;

	/**
	 * Tags attached to the spinners via Tagger so they can be looked up by name.
	 */
	public static final String IMAGE_HEIGHT_SPINNER = "imageHeightSpinner"; //$NON-NLS-1$
	public static final String IMAGE_WIDTH_SPINNER = "imageWidthSpinner"; //$NON-NLS-1$
	private Button fEnableHandleButton;
	private Spinner fSpinnerWidth;
	private Spinner fSpinnerHeight;
	private Button fZoomIn;
	private Button fZoomOut;
	private Button fRotate;
	private Button fFitToSelection;
	private Button fFitToSelectionFull;
	private Button fAdjustSelectionToImageSize;
	private Button fRestoreImage;
	private Button fRestoreFrame;
	private Button fGenerate;
	/**
	 * Raised only while a spinner edit is being written to the clipping handle, so the handle's
	 * change callbacks do not push the value back into the spinner that produced it.
	 */
	private boolean fSpinnerModified = false;
	private final ImageRegistry fRegistry;
	/**
	 * Set by setHandle before anything reads it; the spinner setters take their ranges from its
	 * size hint.
	 */
	private ImageUsageHandle fHandle;
	private ColorPicker fBgColorPicker;

	public Toolbar(Composite parent, ImageRegistry registry) {
		super(parent, SWT.NONE);
		fRegistry = registry;
		setupImageRegistry();
		GridLayout layout = new GridLayout(19, false);
		layout.marginHeight = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;

		setLayout(layout);

		createSizeSection();
		addSeparator();
		createEnableHandleSection();
		addSeparator();
		createZoomSection();
		addSeparator();
		createFitSection();
		addSeparator();
		createRestoreDefaultSection();
	}

	public void registerListeners(ViewerActions actions) {
		fZoomIn.addSelectionListener(actions);
		fZoomOut.addSelectionListener(actions);
		fRotate.addSelectionListener(actions);
		fFitToSelection.addSelectionListener(actions);
		fFitToSelectionFull.addSelectionListener(actions);
		fRestoreImage.addSelectionListener(actions);
		fRestoreFrame.addSelectionListener(actions);
		fAdjustSelectionToImageSize.addSelectionListener(actions);
		fEnableHandleButton.addSelectionListener(actions);
		// fGenerate exists only once addGenerateButton has run, hence the null check.
		if (fGenerate != null) {
			fGenerate.addSelectionListener(actions);
		}
	}

	public void setHandle(ImageUsageHandle imageHandle) {
		fHandle = imageHandle;
		IClippingHandle patch = imageHandle.getClippingHandle();
		// Initial values are loaded before addToolbarListeners attaches the modify listeners, so
		// loading them does not write back into the handle.
		setSpinnerWidth(patch.getWidth());
		setSpinnerHeight(patch.getHeight());
		// The returned handle is kept so the dispose listener below can detach this listener,
		// after which handle changes no longer reach the disposed spinners.
		IDisposable listenerHandle = patch.addChangeListener(new IClippingChangeListener() {

			@Override
			public void heightChanged(int value) {
				if (fSpinnerModified) {
					return;
				}
				setSpinnerHeight(value);

			}

			@Override
			public void widthChanged(int value) {
				if (fSpinnerModified) {
					return;
				}
				setSpinnerWidth(value);

			}
		});
		addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				listenerHandle.dispose();

			}
		});
		addToolbarListeners();
	}

	private void addGenerateButton() {
		// Carries the generate command like the other buttons, but shows text instead of a
		// registry image.
		fGenerate = new Button(this, SWT.FLAT | SWT.PUSH);
		fGenerate.setText(Messages.d53);
		fGenerate.setData(ViewerActions.Command.generate);
	}

	private void addSeparator() {
		GridData data = new GridData();
		data.heightHint = 20;
		// Vertical separator; the height hint fixes it at 20 px within the row.
		new Label(this, SWT.SEPARATOR).setLayoutData(data);
	}

	private void addToolbarListeners() {
		fSpinnerWidth.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// The guard covers only this synchronous write, so widthChanged ignores its own
				// echo and later handle changes still update the spinner.
				fSpinnerModified = true;
				fHandle.getClippingHandle().setWidth(fSpinnerWidth.getSelection());
				fSpinnerModified = false;
			}
		});
		fSpinnerHeight.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Same echo guard as the width spinner, here suppressing heightChanged.
				fSpinnerModified = true;
				fHandle.getClippingHandle().setHeight(fSpinnerHeight.getSelection());
				fSpinnerModified = false;
			}
		});

	}

	private void createBackgroundColorSection() {
		fBgColorPicker = new ColorPicker(this);
		fBgColorPicker.addChangeListener(new IColorChangeListener() {

			@Override
			public void colorChanged(PeldeniaRGB chosenColor) {
				// not used yet
			}
		});

	}

	private void createEnableHandleSection() {
		Label label = new Label(this, SWT.NONE);
		label.setText(Messages.d182);
		fEnableHandleButton = new Button(this, SWT.CHECK);
		fEnableHandleButton.setData(ViewerActions.Command.enableHandleButton);
		// Handles start visible to match the checked box; each click toggles them through
		// ViewerActions.
		fEnableHandleButton.setSelection(true);
	}

	private void createFitSection() {
		fFitToSelection = createImageButton(ViewerActions.Command.fitToSelection, Messages.d59);
		fFitToSelectionFull = createImageButton(ViewerActions.Command.fitToSelectionFull, Messages.d60);
		fAdjustSelectionToImageSize = createImageButton(ViewerActions.Command.adjustSelectionToImageSize, Messages.d61);
	}

	private Button createImageButton(ViewerActions.Command command, String toolTip) {
		Button result = new Button(this, SWT.FLAT | SWT.PUSH);
		// The image is looked up under the command's enum name, so the registry must hold images
		// keyed by those names.
		result.setImage(fRegistry.get(command.name()));
		// The stored command is what ViewerActions switches on when the button fires.
		result.setData(command);
		result.setToolTipText(toolTip);
		return result;
	}

	private void createRestoreDefaultSection() {
		fRestoreImage = createTextButton(ViewerActions.Command.restoreImage, Messages.d98, Messages.d52);
		fRestoreFrame = createTextButton(ViewerActions.Command.restoreFrame, Messages.d187, Messages.d188);
	}

	private void createSizeSection() {
		Label label = new Label(this, SWT.NONE);
		label.setText(Messages.d55);
		fSpinnerWidth = new Spinner(this, SWT.NONE);
		Tagger.tag(fSpinnerWidth, IMAGE_WIDTH_SPINNER);
		fSpinnerWidth.setDigits(0);
		GridData widthData = new GridData();
		widthData.widthHint = SPINNER_WIDTH;
		fSpinnerWidth.setLayoutData(widthData);
		fSpinnerHeight = new Spinner(this, SWT.NONE);
		Tagger.tag(fSpinnerHeight, IMAGE_HEIGHT_SPINNER);
		fSpinnerHeight.setDigits(0);
		GridData heightData = new GridData();
		heightData.widthHint = SPINNER_WIDTH;
		fSpinnerHeight.setLayoutData(heightData);
	}

	private Button createTextButton(ViewerActions.Command command, String text, String toolTip) {
		Button button = new Button(this, SWT.FLAT | SWT.PUSH);
		button.setData(command);
		button.setText(text);
		button.setToolTipText(toolTip);
		return button;
	}

	private void createZoomSection() {
		fZoomIn = createImageButton(ViewerActions.Command.zoomIn, Messages.d56);
		fZoomOut = createImageButton(ViewerActions.Command.zoomOut, Messages.d57);
		fRotate = createImageButton(ViewerActions.Command.rotate, Messages.d58);
	}

	private void setSpinnerHeight(int value) {
		ISizeHint hint = fHandle.getSizeHint();
		// Range comes from the size hint, with no decimal digits, step 1 and page step 10.
		fSpinnerHeight.setValues(value, hint.getMinHeight(), hint.getMaxHeight(), 0, 1, 10);

	}

	private void setSpinnerWidth(int value) {
		ISizeHint hint = fHandle.getSizeHint();
		fSpinnerWidth.setValues(value, hint.getMinWidth(), hint.getMaxWidth(), 0, 1, 10);

	}

	private void setupImageRegistry() {
		addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				// The toolbar takes ownership of the registry handed to its constructor and
				// disposes it when the toolbar is disposed.
				fRegistry.dispose();
			}
		});
	}
}
