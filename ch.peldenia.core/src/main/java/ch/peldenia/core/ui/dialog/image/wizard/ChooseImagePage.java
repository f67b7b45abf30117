/*
 * Wizard page that shows a single-selection resource tree, filtered by the given display filter,
 * and writes the picked element's image source into the shared usage handle. The page starts
 * incomplete and becomes complete once an image is selected. Double-clicking an image moves to the
 * next page, but only when the Next button would allow it. Next needs cut support to be enabled
 * and the handle's current source to support clipping, so for other sources the wizard can only
 * finish from here. On creation the tree preselects the handle's current source, switching to the
 * icon category first when that source is an icon.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.IResourceDisplayListener;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * First page of the image wizard. Display the filesystem view to select the image to associate with
 * the node
 * 
 */
public class ChooseImagePage extends WizardPage implements IResourceDisplayListener {
	/**
	 * Tag attached to the resource tree widget in addGallery, so the tree can be found by this
	 * name.
	 */
	public static final String WIZARD_RESOURCE_VIEW_TREE = "WizardResourceViewTree"; //$NON-NLS-1$
	private final ImageRegistry fImageRegistry;
	private final ImageUsageHandle fUsage;
	private ResourceViewUi fResourceViewUi;
	private final IMediaDisplayFilter fFilter;
	/**
	 * When false, canFlipToNextPage always returns false and the cut page cannot be reached from
	 * this page.
	 */
	private final boolean fIsCutSupportEnabled;

	public ChooseImagePage(final ImageRegistry imageRegistry, final ImageUsageHandle usage, final IMediaDisplayFilter filter,
			final boolean isCutSupportEnabled) {
		super(ImageWizardPage.wpChoose.toString());
		fImageRegistry = imageRegistry;
		fUsage = usage;
		fFilter = filter;
		fIsCutSupportEnabled = isCutSupportEnabled;
	}

	@Override
	public boolean canFlipToNextPage() {
		if (!fIsCutSupportEnabled) {
			return false;
		}

		// The JFace default needs the page to be complete and a next page to exist. The source is
		// read from the handle on each call, so it reflects the last imageSelected call.
		if (super.canFlipToNextPage() && fUsage.getCurrentSource().supportsClipping()) {
			return true;
		}
		return false;
	}

	public void categorySelected(final ICategory cat) {
		// not used

	}

	public void createControl(final Composite parent) {
		setTitle(Messages.d4);
		setMessage(Messages.d5, IMessageProvider.INFORMATION);
		setImageDescriptor(fImageRegistry.getDescriptor(ImageSelectionWizard.IMG_CHOOSE));
		final IImageSource source = fUsage.getCurrentSource();
		addGallery(parent, source);
	}

	public void focusChanged() {
		// nothing to do
	}

	public void imageDoubleClicked(final IMediaElement element) {
		if (canFlipToNextPage()) {
			// Uses the same test as the Next button, so a double-click never goes further than
			// Next would.
			getContainer().showPage(getNextPage());
		}
	}

	public void imageSelected(final IMediaElement element) {
		// The handle is shared with the cut and action pages. Marking the page complete enables
		// Finish and, for clippable sources, Next.
		fUsage.setSource(element.getImageSource());
		setPageComplete(true);
	}

	public void noImageSelected() {
		// nothing to do
	}

	private void addGallery(final Composite parent, final IImageSource source) {
		final Composite control = new Composite(parent, SWT.NONE);
		setControl(control);
		final GridLayout layout = new GridLayout();
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 10;
		control.setLayout(layout);
		// Stays incomplete until a selection arrives through imageSelected.
		setPageComplete(false);

		fResourceViewUi = new ResourceViewUi(control, false, SelectionMode.single, fFilter);
		Tagger.tag(fResourceViewUi.getTree(), WIZARD_RESOURCE_VIEW_TREE);
		fResourceViewUi.add(this);
		fResourceViewUi.setLayoutData(new GridData(GridData.FILL_BOTH));
		fResourceViewUi.initialize();

		// Icon sources need the icon category chosen before the source's key is selected.
		if (source.isIcon()) {
			fResourceViewUi.selectIconCategory();
		}
		fResourceViewUi.setSelection(source.getKey());
	}
}
