/*
 * Picture chooser that adds a link to restore the theme's default image. The link is created in
 * contributeActions and enabled only when the model's usage handle supports setting a default.
 * When clicked, it replaces the handle's source with the theme image, resets clipping and
 * re-renders. The model can be swapped with setModel, and the link's action reads whichever model
 * is current at click time.
 */
package ch.peldenia.core.properties.pic.design;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.properties.pic.PicChooser;
import ch.peldenia.core.properties.pic.PicModelBase;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DesignPicChooser extends PicChooser {

	/**
	 * Tag for the restore default form action
	 */
	public static final String RESET_DESIGN_PIC_FORM_ACTION = "resetDesignPicFormAction";

	/**
	 * Not final: setModel replaces it, so the restore action and getModel follow the latest model.
	 */
	private PicModelBase<?, ?>            fModel;
	private IFormAction                   fRestoreDefaultLink;
	private final IThemeImage             fThemeImage;

	public DesignPicChooser(FormToolkit toolkit, PicModelBase<?, ?> model, IThemeImage themeImage, String text, boolean acceptFlash) {
		super(toolkit, text, true, new ImageFilter(acceptFlash));
		Assert.notNull(model);
		fModel = model;
		Assert.notNull(themeImage);
		fThemeImage = themeImage;
	}

	/**
	 * Does not re-render; callers such as the page property call renderImage afterwards.
	 */
	public void setModel(PicModelBase<?, ?> model) {
		fModel = model;
	}

	@Override
	public void tag(String id) {
		// The link is tagged with the id plus the suffix, e.g. "hdr" gives
		// "hdrresetDesignPicFormAction". It needs contributeActions to have run first, otherwise
		// fRestoreDefaultLink is null.
		fRestoreDefaultLink.tag(id + RESET_DESIGN_PIC_FORM_ACTION);
		super.tag(id);
	}

	@Override
	protected void activateActionContribution() {
		// The link is offered only if the current handle can be set to a default at all.
		fRestoreDefaultLink.setEnabled(getModel().getUsageHandle().supportsSetDefault());
		updateEnabled(fRestoreDefaultLink);
	}

	@Override
	protected void contributeActions(Composite parent) {
			fRestoreDefaultLink =
				PeldeniaFormText.createFormActionWithEnabledLink(getToolkit(), parent, false, ApplicationPlugin.getDefault(), new Runnable() {
					@Override
					public void run() {
						// Reads fModel at click time rather than at creation, so a model swapped
						// in later by setModel is the one reset.
						ImageUsageHandle usageHandle = fModel.getUsageHandle();
						usageHandle.setSource(ImageSourceFactory.create(fThemeImage));
						usageHandle.resetClippingToSizeHint();
						// The source is now the default, so the link is switched off until the
						// actions are reactivated.
						fRestoreDefaultLink.setEnabled(false);
						renderImage(true);
						updateFormActions();
					}
				});
		fRestoreDefaultLink.setText(Messages.p41);
	}

	@Override
	protected IPicModel<?, ?> getModel() {
		return fModel;
	}
}
