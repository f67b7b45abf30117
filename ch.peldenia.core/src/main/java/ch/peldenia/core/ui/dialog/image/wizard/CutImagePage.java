/*
 * Wizard page that crops and transforms the image held by the usage handle, on an ImageCanvas that
 * a Toolbar drives through ViewerActions. The chosen source can change on the previous page after
 * this page's controls exist. For that reason isPageComplete reloads the canvas whenever this page
 * is current and the handle's source differs from the last one loaded. A label under the canvas
 * shows the source's label, its filename when the two differ, and its pixel size. Escape on the
 * canvas closes the whole dialog shell, and Next is offered only when action support is enabled.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.dialog.image.cut.ImageCanvas;
import ch.peldenia.core.ui.dialog.image.cut.Toolbar;
import ch.peldenia.core.ui.dialog.image.cut.ViewerActions;
import ch.peldenia.core.ui.dialog.image.cut.ViewerActions.Command;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Editing page of the image wizard. Display the editing dialog to change the image
 * 
 * 
 */
public class CutImagePage extends WizardPage {

	private final ImageRegistry fImageRegistry;
	private final ImageUsageHandle fUsage;
	private ImageCanvas fImageCanvas;
	/**
	 * Last source loaded into the canvas, or null before the first load. It lets repeated calls
	 * skip reloading the same image.
	 */
	private IImageSource fCurrentSource;
	private final boolean fActionEnabled;
	private Label fOriginalImageInfo;

	public CutImagePage(final ImageRegistry imageRegistry, final ImageUsageHandle usage, final boolean actionEnabled) {
		super(ImageWizardPage.wpCut.toString());
		fImageRegistry = imageRegistry;
		fUsage = usage;
		fActionEnabled = actionEnabled;
	}

	@Override
	public boolean canFlipToNextPage() {
		// Without action support, the action page that follows this one can never be reached
		// through Next.
		if (!fActionEnabled) {
			return false;
		}
		return super.canFlipToNextPage();
	}

	public void createControl(final Composite parent) {
		setTitle(Messages.d13);
		setMessage(Messages.d14, IMessageProvider.INFORMATION);
		setImageDescriptor(fImageRegistry.getDescriptor(ImageSelectionWizard.IMG_CUT));

		final Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout());
		// The toolbar gets its own icon registry, keyed by the command names that ViewerActions
		// handles.
		final Toolbar toolbar = new Toolbar(control, createImageRegistry());
		toolbar.setHandle(fUsage);
		fImageCanvas = new ImageCanvas(fUsage, control, SWT.BORDER);
		addEscapeListener(fImageCanvas);
		fImageCanvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final ViewerActions actions = new ViewerActions(fImageCanvas);
		toolbar.registerListeners(actions);
		fOriginalImageInfo = new Label(control, SWT.NONE);
		fOriginalImageInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Runs before any image is loaded; initialize refreshes the text again whenever the source
		// changes.
		setOriginalImageInfo();
		setControl(control);
	}

	@Override
	public boolean isPageComplete() {
		// The wizard container queries isPageComplete whenever it updates its buttons, so this is
		// where the image gets loaded once the page is shown. The result is always true, so this
		// page never blocks Finish.
		if (isCurrentPage()) {
			initialize();
		}
		return true;
	}

	private void addEscapeListener(final Control control) {
		control.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.keyCode == SWT.ESC) {
					getShell().close();
				}
			}
		});
	}

	private String calculateImageInfo() {
		final String filename = fUsage.getSourceFilename();
		final String label = fUsage.getLabel();
		// Example: filename "tree.png" with label "Oak" gives "Oak [tree.png]". When the label is
		// also "tree.png", the result is just "tree.png".
		return filename.equals(label) ? label : label + " " + "[" + filename + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private ImageRegistry createImageRegistry() {
		final ImageRegistry result = new ImageRegistry();
		result.put(Command.zoomIn.name(), ApplicationPlugin.getImageDescriptor("icons/image_wizard/ZoomIn16.png")); //$NON-NLS-1$
		result.put(Command.zoomOut.name(), ApplicationPlugin.getImageDescriptor("icons/image_wizard/ZoomOut16.png")); //$NON-NLS-1$
		result.put(Command.rotate.name(), ApplicationPlugin.getImageDescriptor("icons/image_wizard/Rotate16.png")); //$NON-NLS-1$
		result.put(Command.fitToSelection.name(),
			ApplicationPlugin.getImageDescriptor("icons/image_wizard/FitToSelection.png")); //$NON-NLS-1$
		result.put(Command.fitToSelectionFull.name(),
			ApplicationPlugin.getImageDescriptor("icons/image_wizard/FitToSelectionFull.png")); //$NON-NLS-1$
		result.put(Command.restoreImage.name(),
			ApplicationPlugin.getImageDescriptor("icons/image_wizard/OriginalSize.png")); //$NON-NLS-1$
		result.put(Command.adjustSelectionToImageSize.name(),
			ApplicationPlugin.getImageDescriptor("icons/image_wizard/CenterSelection.png")); //$NON-NLS-1$
		return result;
	}

	private void initialize() {
		final IImageSource image = fUsage.getCurrentSource();
		// Reloads only when the source has changed, so repeated polls from isPageComplete keep the
		// canvas state the user has set up.
		if (fCurrentSource != null && fUsage.getCurrentSource().equals(fCurrentSource)) {
			return;
		}
		fCurrentSource = image;
		// The alpha flag comes from the source's generated extension.
		fImageCanvas.loadImage(image.getSourceUrl(), image.getGenerateExtension().hasAlpha());
		setOriginalImageInfo();
	}

	private void setOriginalImageInfo() {
		// Null until createControl has built the label.
		if (fOriginalImageInfo == null) {
			return;
		}

		final Point sizeInfo = fUsage.getCurrentSource().getSize();
		final String imageInfo = calculateImageInfo();
		// Example: prefix text followed by "Oak [tree.png] 800 x 600".
		fOriginalImageInfo.setText(Messages.d204 + imageInfo + " " + sizeInfo.x + " x " + sizeInfo.y); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
