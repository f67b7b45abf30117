/*
 * JFace wizard built around one shared ImageUsageHandle that every page reads or writes. The
 * requested page type becomes the first page. When that type is the choose page, the cut and
 * action pages are added after it, in that order. Pages receive the handle, the filter, both flags
 * and a shared image registry through an IWizardContext. The registry is filled in the constructor
 * and disposed with the wizard. On finish, whichever page is an ImageActionPage applies its
 * changes to the handle.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Dialog to display a wizard to select an image
 * 
 * 
 */
public class ImageSelectionWizard extends Wizard {
	static final String IMG_CHOOSE = "icons/image_wizard/choose.png"; //$NON-NLS-1$
	static final String IMG_CUT = "icons/image_wizard/cut.png";//$NON-NLS-1$
	static final String IMG_ACTION = "icons/image_wizard/action.png"; //$NON-NLS-1$
	static final String IMG_EFFECT = "icons/image_wizard/effect.png"; //$NON-NLS-1$

	private final ImageRegistry fImageRegistry = new ImageRegistry();
	private final ImageUsageHandle fUsageHandle;
	/**
	 * First page, of the requested type.
	 */
	private WizardPage fPage;
	/**
	 * Set only in choose mode; otherwise stays null.
	 */
	private WizardPage fActionPage;
	private final ImageWizardPage fPageType;
	private final IMediaDisplayFilter fFilter;
	private final boolean fEnableActions;
	private final boolean fEnableCut;

	/**
	 * @param usage
	 *            working context
	 * @param inputMode
	 *            type of input
	 * @param enableActions
	 *            <code>true<code> enable 'Obtion Link' page
	 */
	public ImageSelectionWizard(final ImageUsageHandle usage, final ImageWizardPage inputMode,
		final IMediaDisplayFilter filter, final boolean enableActions) {
		// Cut support defaults to true.
		this(usage, inputMode, filter, enableActions, true);
	}

	/**
	 * @param usage
	 *            working context
	 * @param inputMode
	 *            type of input
	 * @param enableActions
	 *            <code>true<code> enable 'Obtion Link' page
	 */
	public ImageSelectionWizard(final ImageUsageHandle usage, final ImageWizardPage inputMode,
		final IMediaDisplayFilter filter, final boolean enableActions, final boolean cutSupportEnabled) {
		fUsageHandle = usage;
		fPageType = inputMode;
		fFilter = filter;
		fEnableActions = enableActions;
		fEnableCut = cutSupportEnabled;
		setupImageRegistry();
	}

	@Override
	public void addPages() {
		fPage = fPageType.createPage(asWizardConext());
		addPage(fPage);
		if (fPageType == ImageWizardPage.wpChoose) {
			// The order of the addPage calls sets the page order: choose, cut, action.
			addPage(ImageWizardPage.wpCut.createPage(asWizardConext()));
			fActionPage = ImageWizardPage.wpAction.createPage(asWizardConext());
			addPage(fActionPage);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The registry belongs to the wizard, so it is disposed here after the pages.
		fImageRegistry.dispose();
	}

	@Override
	public boolean performFinish() {
		// Null only if addPages has not run.
		if (fPage == null)
			return true;
		// In choose mode the action page is fActionPage. When the wizard starts directly in
		// wpAction mode, fPage is the action page and fActionPage is null, so at most one of these
		// two branches runs.
		if (fActionPage instanceof ImageActionPage) {
			((ImageActionPage) fActionPage).applyChanges();
		}

		if (fPage instanceof ImageActionPage) {
			((ImageActionPage) fPage).applyChanges();
		}
		return true;
	}

	private IWizardContext asWizardConext() {
		// Each call makes a new context, but every context reads the same wizard fields.
		return new IWizardContext() {

			public ImageRegistry getImageRegistry() {
				return fImageRegistry;
			}

			public IMediaDisplayFilter getMediaDisplayFilter() {
				return fFilter;
			}

			public ImageUsageHandle getUsageHandle() {
				return fUsageHandle;
			}

			public boolean isActionSupportEnabled() {
				return fEnableActions;
			}

			public boolean isCutSupportEnabled() {
				return fEnableCut;
			}
		};
	}

	/**
	 * Initialize images registry used by wizard pages
	 */
	private void setupImageRegistry() {
		// Each key is also the path the descriptor is loaded from, and pages look icons up by
		// these constants.
		fImageRegistry.put(IMG_CHOOSE, ApplicationPlugin.getImageDescriptor(IMG_CHOOSE));
		fImageRegistry.put(IMG_CUT, ApplicationPlugin.getImageDescriptor(IMG_CUT));
		fImageRegistry.put(IMG_ACTION, ApplicationPlugin.getImageDescriptor(IMG_ACTION));
		fImageRegistry.put(IMG_EFFECT, ApplicationPlugin.getImageDescriptor(IMG_EFFECT));
	}
}
