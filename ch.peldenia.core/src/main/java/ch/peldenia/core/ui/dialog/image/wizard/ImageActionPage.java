/*
 * Wizard page for choosing what a click does, shown as three collapsible items in a
 * ResponsiveDisclosure: no action, a link, or showing the image at original size. Each item
 * carries a type id. createControl opens the item whose id matches the handle's current action.
 * applyChanges first lets the link composite save its fields, then stores the active item's id as
 * the current action. The page always reports complete, and nothing reaches the model until the
 * wizard calls applyChanges on finish.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.core.ui.dialog.link.LinkComposite;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog page to select the editing effect when someone click on the image or key element
 * 
 * support as well more then one type of effect, hence define a collapsible box for each effect type
 * 
 * 
 */
public class ImageActionPage extends WizardPage {

	private final ImageRegistry fImageRegistry;
	private ResponsiveDisclosure fDisclosure;
	private final FormToolkit fFormToolkit;
	private final ImageUsageHandle fModel;
	/**
	 * Assigned only inside the link item's createControl. applyChanges uses it, so that control
	 * must have been built first.
	 */
	private LinkComposite fLinkComposite;

	public ImageActionPage(final ImageRegistry imageRegistry, final ImageUsageHandle model) {
		super(ImageWizardPage.wpAction.toString());
		fImageRegistry = imageRegistry;
		fModel = model;
		fFormToolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
	}

	public void applyChanges() {
		fLinkComposite.applyChanges();
		// Stores the id of the open item, such as "Link" or "NullImageAction", as the handle's
		// current action.
		fModel.getActions().setCurrentAction(fDisclosure.getActiveItem().getTypeId());
	}

	@Override
	public void createControl(final Composite parent) {
		setTitle(Messages.d8);
		setMessage(Messages.d9, IMessageProvider.INFORMATION);
		setImageDescriptor(fImageRegistry.getDescriptor(ImageSelectionWizard.IMG_ACTION));
		fDisclosure = new ResponsiveDisclosure(fFormToolkit, parent, SWT.BORDER);
		fDisclosure.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		fDisclosure.addItem(addNoActionItem());
		fDisclosure.addItem(addLinkItem());
		fDisclosure.addItem(addImageInOriginalSizeActionItem());

		// Matched against the getTypeId values of the three items to decide which one opens.
		final String selection = fModel.getActions().getCurrentAction();
		fDisclosure.select(selection);

		setControl(fDisclosure.getComposite());
	}

	@Override
	public boolean isPageComplete() {
		return true;
	}

	private IDisclosureItem addImageInOriginalSizeActionItem() {
		// nothing to do for this page
		return new IDisclosureItem() {

			public Control createControl(final Composite parent) {
				// Empty label as a placeholder, because this choice has no settings.
				return fFormToolkit.createLabel(parent, "");
			}

			public String getText() {
				return Messages.d213;
			}

			public String getTypeId() {
				return "showImageInOriginalSizeAction"; //$NON-NLS-1$
			}
		};
	}

	private IDisclosureItem addLinkItem() {
		return new IDisclosureItem() {
			public Control createControl(final Composite parent) {
				fLinkComposite = new LinkComposite(parent, SWT.NONE, fFormToolkit);
				fLinkComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				// Filled from the handle's existing link action, so earlier values appear in the
				// fields.
				fLinkComposite.initialize(fModel.getActions().getLinkAction());
				return fLinkComposite;
			}

			public String getText() {
				return Messages.d11;
			}

			public String getTypeId() {
				return "Link"; //$NON-NLS-1$
			}
		};
	}

	private IDisclosureItem addNoActionItem() {

		// nothing to do for this page
		return new IDisclosureItem() {

			public Control createControl(final Composite parent) {
				// Empty placeholder, because choosing no action needs no settings.
				return fFormToolkit.createLabel(parent, "");
			}

			public String getText() {
				return Messages.d12;
			}

			public String getTypeId() {
				return "NullImageAction"; //$NON-NLS-1$
			}
		};
	}
}
