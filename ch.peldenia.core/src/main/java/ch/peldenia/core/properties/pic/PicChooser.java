/*
 * Builds an SWT forms panel that previews the image usage held by a subclass-supplied model. Next
 * to the preview it shows link actions that open an image selection wizard on a chosen page, and,
 * when the model supports alt text, fields for the title and alternative text. createControl must
 * run before renderImage, tag, setDropStrategy or updateFormActions, because the canvas, actions
 * and text fields are created there. The wizard edits a copy of the usage handle, and the model
 * takes over the changes only when the dialog ends with OK. A notification listener swaps in the
 * new handle on "SourceChanged" events and re-renders; the listener is disposed with the parent
 * composite.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.dnd.IMediaElementDropStrategy;
import ch.peldenia.core.model.image.handle.ActionHandles;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.ui.controls.FormMultiText;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.dialog.image.wizard.ImageSelectionWizard;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardPage;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardUtil;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * <p>
 * A composite to render and edit an imageUsageHandle.
 * </p>
 * 
 */
public abstract class PicChooser implements IEnablingItem {

	/**
	 * Tag suffixes appended to the prefix given to tag(), so tests can find each control of one
	 * chooser instance.
	 */
	public static final String ACTION_LINK_FORM_ACTION = "actionLinkFormAction"; //$NON-NLS-1$

	public static final String CUT_IMAGE_FORM_ACTION = "cutImageFormAction"; //$NON-NLS-1$

	public static final String CHOOSE_IMAGE_FORM_ACTION = "chooseImageFormAction"; //$NON-NLS-1$

	public static final String PIC_CHOOSER_ALT_TEXT = "picChooserAltText"; //$NON-NLS-1$

	private static final String PIC_CHOOSER_TITLE = "picChooserTitle"; //$NON-NLS-1$

	/**
	 * Caps the wrapped width of the info labels and the alt text field, so long texts wrap instead
	 * of widening the form.
	 */
	private static final int MAX_WIDTH = 500;

	private final FormToolkit fToolkit;

	private ImageCanvas fImageCanvas;

	private IFormAction fCutImageAction;

	private IFormAction fChooseImageAction;

	private IFormAction fImageActionsAction;

	private final String fText;

	/**
	 * Registration handle returned by the notification service in addListener; disposing it ends
	 * the subscription.
	 */
	private IDisposable fUsageListenerHandle;

	/**
	 * Combined by AND with the model's flags in setLinkEnabledFor and setTextFor, so false keeps
	 * every action link disabled and labelled with its disabled text.
	 */
	private final boolean fFormActionsEnabled;

	private final ListenerList<Runnable> fDoubleClickListeners = new ListenerList<Runnable>();

	private final IMediaDisplayFilter fFilter;

	/**
	 * Stays null unless createControl ran with a model that supports alt text; renderImage and tag
	 * check for that.
	 */
	private Text fAltText;

	/**
	 * Same rule as fAltText: null unless the model supports alt text.
	 */
	private Text fTitle;

	/**
	 * <p>
	 * Creates a new instance.
	 * </p>
	 * 
	 * @param toolKit
	 *            toolkit to use
	 * @param text
	 *            the title of this element
	 * @param formActionsEnabled
	 *            specifies whether the contained link texts are enabled
	 * @param filter
	 *            filter to apply for choice of images
	 */
	public PicChooser(FormToolkit toolKit, String text,
			boolean formActionsEnabled, IMediaDisplayFilter filter) {
		fToolkit = toolKit;
		fText = text;
		fFormActionsEnabled = formActionsEnabled;
		fFilter = filter;
	}

	/**
	 * <p>
	 * Adds a handler that is run when the image preview is double clicked.
	 * </p>
	 * 
	 * @param doubleLClickHandler
	 *            handler to run
	 */
	public void addDoubleClickListener(Runnable doubleLClickHandler) {
		// Each registered handler runs in turn whenever the preview canvas receives a double
		// click; see createImagePreview.
		fDoubleClickListeners.add(doubleLClickHandler);
	}

	/**
	 * Builds the preview and its action column first, then the title and alt text rows only when
	 * the model supports alt text. The caller sets the layout data of the returned composite.
	 */
	public Composite createControl(Composite parent) {
		Composite result = fToolkit.createComposite(parent);
		fToolkit.paintBordersFor(result);
		TableWrapLayout layout = new TableWrapLayout();
		layout.verticalSpacing = 5;
		layout.leftMargin = 1;
		result.setLayout(layout);

		createImagePreview(result);
		if (getModel().supportsAltText()) {
			createTitle(result);
			createAltText(result);
		}
		return result;
	}

	/*
	 * @see IEnablingItem#enabled(boolean)
	 */
	public void enabled(boolean selection) {
		// Only sets the show-image flag on the model's handle; it neither re-renders nor refreshes
		// the action links.
		getModel().setShowPic(selection);
	}

	/*
	 * @see IEnablingItem#getText()
	 */
	public String getText() {
		return fText;
	}

	/**
	 * Reads the handle from the model on each call, so a handle replaced through setNewHandle is
	 * the one shown. Setting the alt text field fires its modify listener, which writes the same
	 * value back into the model.
	 */
	public void renderImage(boolean forceRendering) {
		ImageUsageHandle handle = getUsageHandleFromModel();
		fImageCanvas.showImage(forceRendering, handle);
		updateFormActions();
		if (fAltText != null)
			fAltText.setText(handle.getAltText());
	}

	public void setDropStrategy(IMediaElementDropStrategy strategy) {
		// Needs createControl to have run, since fImageCanvas is created there.
		fImageCanvas.setDropStrategy(strategy);
	}

	/**
	 * <p>
	 * Adds a unique prefix to each control of this composite so this instance
	 * may be identified in a test case. Used for testing.
	 * <p>
	 * 
	 * @param prefix
	 *            a unique string
	 */
	public void tag(String prefix) {
		// A prefix "p1" yields tags such as "p1cutImageFormAction" and "p1chooseImageFormAction".
		fCutImageAction.tag(prefix + CUT_IMAGE_FORM_ACTION);
		fChooseImageAction.tag(prefix + CHOOSE_IMAGE_FORM_ACTION);
		fImageActionsAction.tag(prefix + ACTION_LINK_FORM_ACTION);
		if (fAltText != null)
			Tagger.tag(fAltText, prefix + PIC_CHOOSER_ALT_TEXT);
		if (fTitle != null)
			Tagger.tag(fTitle, prefix + PIC_CHOOSER_TITLE);
	}

	/**
	 * <p>
	 * Activate the extra actions this adapter contributes
	 * </p>
	 * 
	 */
	protected abstract void activateActionContribution();

	protected abstract void contributeActions(Composite parent);

	/**
	 * <p>
	 * provide a model for this composite
	 * </p>
	 * 
	 * @return model of this composite
	 */
	protected abstract IPicModel getModel();

	/**
	 * Lets subclasses create their contributed actions with the same toolkit as the built-in ones.
	 */
	protected FormToolkit getToolkit() {
		return fToolkit;
	}

	/**
	 * <p>
	 * Updates the enabledness of the given form action depending on its
	 * parent's enabledness.
	 * </p>
	 * 
	 * @param formAction
	 *            element to update
	 */
	protected void updateEnabled(IFormAction formAction) {
		formAction.setEnabledFromParent();
	}

	/**
	 * Refreshes the choose, cut and actions links from the current model, then lets the subclass
	 * activate its own contributions. It runs after creation, after a wizard OK and after a source
	 * change.
	 */
	protected void updateFormActions() {
		updateChooseAction();
		updateCutAction();
		updateActionsAction();
		activateActionContribution();
	}

	private void addActionsAction(Composite actionsParent) {
		// Each add method updates its action right away, so the link has its text and description
		// before the later full updateFormActions.
		fImageActionsAction = createFormAction(actionsParent,
				ImageWizardPage.wpAction);
		updateActionsAction();
	}

	private void addChooseAction(Composite actionsParent) {
		fChooseImageAction = createFormAction(actionsParent,
				ImageWizardPage.wpChoose);
		updateChooseAction();
	}

	private void addCutAction(Composite actionsParent) {
		fCutImageAction = createFormAction(actionsParent, ImageWizardPage.wpCut);
		updateCutAction();
	}

	private void addInfoText(Composite parent, String text) {
		Label infoText = new Label(parent, SWT.WRAP);
		fToolkit.adapt(infoText, false, false);
		infoText.setText(text);
		TableWrapData layoutDate = new TableWrapData(256);
		layoutDate.maxWidth = MAX_WIDTH;
		infoText.setLayoutData(layoutDate);
	}

	/**
	 * Subscribes to "ImageUsage" notifications keyed by the usage id of the handle current at this
	 * call.
	 */
	private void addListener() {
		fUsageListenerHandle = InjectorProvider.getInstance(
				INotificationService.class).add("ImageUsage", //$NON-NLS-1$
				getUsageHandleFromModel().getImageUsageId(),
				new IChangeListener() {
					// Grouped events are ignored; only single change events are handled.
					public void changed(IEventMap events) {
						// nothing to do, we listen to one type only
					}

					public void changed(ChangeEvent event) {
						// Any event type other than "SourceChanged" is dropped.
						if (!event.getEventType().equals(
								"SourceChanged")) { //$NON-NLS-1$
							return;
						}
						// The event source is taken as the changed image usage. Its handle
						// replaces the model's handle, then the links are refreshed and the image
						// is re-rendered without forcing.
						IImageUsage imageUsage = (IImageUsage) event
								.getSource();
						ImageUsageHandle newHandle = imageUsage.getHandle();
						getModel().setNewHandle(newHandle);
						updateFormActions();
						renderImage(false);
					}
				});

	}

	/**
	 * <p>
	 * Creates a text widget for the alternative text of this media.
	 * <p>
	 * 
	 * @param parent
	 */
	private void createAltText(Composite parent) {
		fToolkit.createLabel(parent, Messages.p50);

		// The field starts with the model's alt text, and every edit is written straight into the
		// model.
		FormMultiText formMultiText = new FormMultiText(fToolkit, parent,
				getModel().getAltText());
		formMultiText.setDefaultTableWrapLayout(4, 1).maxWidth = MAX_WIDTH;
		fAltText = formMultiText.getText();
		fAltText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				getModel().setAltText(fAltText.getText());
			}
		});
		addInfoText(parent, Messages.PicChooser_0);
		Button button = fToolkit.createButton(parent, Messages.PicChooser_1,
				SWT.PUSH);
		button.setToolTipText(Messages.PicChooser_2);
		button.setLayoutData(new TableWrapData(8));
		// The button replaces the field with the default alt text derived from the image source.
		// Setting the field fires its modify listener, so the model receives that value too.
		SelectionListener listener = new SelectionAdapter() {
			/**
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				fAltText.setText(getModel().getUsageHandle()
						.getDefaultAltTextFromSource());
			}
		};
		button.addSelectionListener(listener);
	}

	private IFormAction createFormAction(Composite parent,
			ImageWizardPage wizardPageToShow) {
		// The link runs showWizard for the captured page; fFormActionsEnabled is passed in at
		// creation as well as on each update.
		Runnable runnable = getShowWizardRunnable(wizardPageToShow);
		return PeldeniaFormText.createFormAction(fToolkit, parent, false,
				fFormActionsEnabled, ApplicationPlugin.getDefault(), runnable);
	}

	private void createImagePreview(Composite parent) {
		Composite composite = fToolkit.createComposite(parent);
		composite.setLayoutData(new TableWrapData(256));

		// Two columns: the preview canvas on the left and the column of action links on the right.
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		layout.leftMargin = 0;
		layout.topMargin = 0;
		composite.setLayout(layout);

		fImageCanvas = new ImageCanvas(composite, getModel());
		// The canvas tag is the decimal usage id, so id 42 gives the tag "42".
		Tagger.tag(fImageCanvas,
				Integer.toString(getUsageHandleFromModel().getImageUsageId()));
		fImageCanvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				for (Runnable listener : fDoubleClickListeners) {
					listener.run();
				}
			}
		});

		Composite actionsParent = fToolkit.createComposite(composite);
		TableWrapLayout result = new TableWrapLayout();
		actionsParent.setLayout(result);
		actionsParent.setLayoutData(new TableWrapData(256, 256));
		addChooseAction(actionsParent);
		addCutAction(actionsParent);
		addActionsAction(actionsParent);
		// Contributions are created before updateFormActions, so activateActionContribution
		// already sees them.
		contributeActions(actionsParent);
		updateFormActions();
		addListener();
		// The dispose listener sits on the outer parent, so the notification subscription ends
		// when the whole panel goes away. The null check covers a registration that yielded no
		// handle.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (fUsageListenerHandle != null)
					fUsageListenerHandle.dispose();
			}
		});
	}

	private void createTitle(Composite parent) {
		fToolkit.createLabel(parent, Messages.PicChooser_3);
		// The title field starts with the model's title, and each edit is written straight back
		// into the model.
		fTitle = fToolkit.createText(parent, getModel().getTitle(), SWT.NONE);
		fTitle.setLayoutData(new TableWrapData(TableWrapData.FILL));
		fTitle.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				getModel().setTitle(fTitle.getText());
			}
		});
		final Button button = fToolkit.createButton(parent,
				Messages.PicChooser_4, SWT.CHECK);
		button.setLayoutData(new TableWrapData(TableWrapData.FILL));
		// The check box mirrors the model's title-visible flag and writes every toggle back to it.
		button.setSelection(getModel().isTitleVisible());
		SelectionListener listener = new SelectionAdapter() {
			/**
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				getModel().setTitleVisible(button.getSelection());
			}
		};
		button.addSelectionListener(listener);
		addInfoText(parent, Messages.PicChooser_5);
	}

	/**
	 * Returns null for a null image, so the actions link shows no description; otherwise it
	 * returns the link action text.
	 */
	private String getActionDescription() {
		ImageUsageHandle usage = getUsageHandleFromModel();
		if (usage.isNullImage())
			return null;
		return getLinkActionDescription();
	}

	/**
	 * For a null image no label is shown; otherwise the handle's label describes the chosen image.
	 */
	private String getChooseDescription() {
		ImageUsageHandle usage = getUsageHandleFromModel();
		if (usage.isNullImage())
			return null;
		return usage.getLabel();
	}

	/**
	 * Unlike the other two descriptions, this one is taken from the handle even for a null image.
	 */
	private String getCutDescription() {
		return getUsageHandleFromModel().getSizeDescription();
	}

	/**
	 * Maps the handle's current action to a short description. For a "Link" action the selection
	 * decides the text: a navigation link to a page labelled "Home" gives "> Home", and a mail
	 * link gives "mail: " plus the address. Unknown actions or link types reach Assert.fail.
	 */
	private String getLinkActionDescription() {
		ImageUsageHandle usage = getUsageHandleFromModel();
		ActionHandles current = usage.getActions();
		if (current.getCurrentAction().equals(
				"NullImageAction")) //$NON-NLS-1$
			return Messages.d80;
		if (current.getCurrentAction().equals("Link")) { //$NON-NLS-1$
			LinkModel action = current.getLinkAction();
			if (action.getSelection().equals("WebLink")) //$NON-NLS-1$
				return "> " + action.getWebLink().getUrl(); //$NON-NLS-1$
			if (action.getSelection().equals("DownloadLink")) //$NON-NLS-1$
				return Messages.d81;
			if (action.getSelection().equals(
					"NavigationLink")) //$NON-NLS-1$
				return "> " + action.getNavLink().getTargetNavigationPage().getLabel(); //$NON-NLS-1$
			if (action.getSelection().equals("MailLink")) //$NON-NLS-1$
				return "mail: " + action.getMailLink().getAddress(); //$NON-NLS-1$
			Assert.fail("unknown linkType" + action.getSelection()); //$NON-NLS-1$
		}
		if (current.getCurrentAction().equals(
				"showImageInOriginalSizeAction")) //$NON-NLS-1$
			return Messages.d213;
		Assert
				.fail("unexpected action: " + current.getCurrentAction()); //$NON-NLS-1$
		return null;
	}

	/**
	 * Captures the page, so each link opens the wizard on its own page.
	 */
	private Runnable getShowWizardRunnable(final ImageWizardPage page) {
		return new Runnable() {
			public void run() {
				showWizard(page);
			}
		};
	}

	private ImageUsageHandle getUsageHandleFromModel() {
		return getModel().getUsageHandle();
	}

	private void setLinkEnabledFor(IFormAction formAction, boolean value) {
		// Example: the model supports actions but the chooser was built with formActionsEnabled
		// false, so the link is disabled.
		boolean enabled = value && fFormActionsEnabled;
		formAction.setLinkEnabled(enabled);
	}

	private void setLinkEnabledForCutAction(boolean modelSupportsCut) {
		setLinkEnabledFor(fCutImageAction, modelSupportsCut);
	}

	private void setTextFor(IFormAction formAction, boolean modelValue,
			String enabledText, String disabledText) {
		// Example: with fFormActionsEnabled true and modelValue false the action shows
		// disabledText. The choose action passes true, so its label depends only on
		// fFormActionsEnabled.
		boolean enabled = fFormActionsEnabled && modelValue;
		String label = enabled ? enabledText : disabledText;
		formAction.setText(label);
	}

	private void showWizard(ImageWizardPage page) {
		IPicModel<?, ?> model = getModel();
		// The wizard edits a clone, so Cancel leaves the model's handle untouched.
		ImageUsageHandle copy = model.cloneImageUsageHandle();
		boolean enableActions = model.supportsActions();
		boolean cutSupportEnabled = model.isCutSupportEnabled();
		ImageSelectionWizard wizard = new ImageSelectionWizard(copy, page,
				fFilter, enableActions, cutSupportEnabled);

		WizardDialog dialog = ImageWizardUtil.createDialog(fImageCanvas
				.getShell(), wizard, page);
		int result = dialog.open();
		// Any dialog result other than OK discards the clone.
		if (result != Window.OK)
			return;
		model.pickupChangesFrom(copy);
		// A forced re-render happens only when the edited copy reports that it needs rendering.
		// The links are refreshed in both cases.
		if (copy.needsRendering())
			renderImage(true);
		updateFormActions();
	}

	private void updateActionsAction() {
		// The same flag drives both link enabling and label, so the text and clickability of the
		// link stay consistent.
		boolean modelSupportsActions = getModel().supportsActions();
		setLinkEnabledFor(fImageActionsAction, modelSupportsActions);
		setTextFor(fImageActionsAction, modelSupportsActions, Messages.p51,
				Messages.d127);
		fImageActionsAction.updateDescription(getActionDescription());
		updateEnabled(fImageActionsAction);
	}

	private void updateChooseAction() {
		// Enabled state follows the handle's show-image flag; updateEnabled then applies the
		// parent's enabledness.
		fChooseImageAction.setEnabled(getModel().getUsageHandle()
				.isShowImage());
		setTextFor(fChooseImageAction, true, Messages.p48, Messages.d128);
		fChooseImageAction.updateDescription(getChooseDescription());
		updateEnabled(fChooseImageAction);
	}

	private void updateCutAction() {
		// Cutting needs both the model's cut switch and clipping support from the image, e.g. cut
		// enabled but no clipping support gives the disabled text.
		boolean modelSupportsCut = getModel().isCutSupportEnabled()
				&& getModel().supportsClipping();
		setLinkEnabledForCutAction(modelSupportsCut);
		setTextFor(fCutImageAction, modelSupportsCut,
				Messages.p49, Messages.d129);
		fCutImageAction.updateDescription(getCutDescription());
		updateEnabled(fCutImageAction);
	}

}
