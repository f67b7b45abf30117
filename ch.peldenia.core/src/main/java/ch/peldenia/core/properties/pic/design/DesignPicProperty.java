/*
 * Builds the dialog section for a design picture that can be shown or hidden. A toggle wraps the
 * chooser, and its starting state comes from the copied model's show flag. Like the teaser
 * property, it edits a copy of the context's model. The apply adapter hands the original and the
 * copy to the context, or reports cancel to it. The generic MODEL ties the copy's type to the
 * model type, so getCopy returns a MODEL without a further cast.
 */
package ch.peldenia.core.properties.pic.design;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.IPicContext;
import ch.peldenia.core.properties.pic.PicModelBase;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DesignPicProperty<MODEL extends PicModelBase<MODEL, D>, D> extends PeldeniaCustomProperty {

	/**
	 * Tag suffix for the show image checkbox.
	 */
	public static final String SHOW_IMAGE_SUFFIX = "ShowImage";

	private final IThemeImage                      fThemeImage;
	private final MODEL                            fNewModel;
	private final IPicContext                      fContext;
	private final MODEL                            fOldModel;
	private final String                           fEnablingText;

	@SuppressWarnings("unchecked")
	public DesignPicProperty(String id, IPicContext context, IThemeImage themeImage, String enablingText) {
		super(id);
		fContext = context;
		fThemeImage = themeImage;
		fEnablingText = enablingText;
		// Unchecked cast: the context must really hold a MODEL, or a ClassCastException surfaces
		// when the value is used as one.
		fOldModel = (MODEL) context.getModel();
		fNewModel = fOldModel.getCopy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite rootParent, IPropertyDialog dialog) {

		PropertiesDialog.createSpacer(rootParent);
		// The toggle wraps the chooser so its checkbox governs whether the picture is shown.
		ResponsiveEnabling disclosure = ResponsiveEnabling.create().build(toolKit, rootParent);
		disclosure.setLayoutData("growx, wrap");
		// Unlike the teaser chooser, this one passes true for acceptFlash and the caller's
		// enabling text as label.
		DesignPicChooser designPicChooser = new DesignPicChooser(toolKit, fNewModel, fThemeImage, fEnablingText, true);
		disclosure.setItem(designPicChooser);
		// The checkbox tag is the property id plus the suffix, e.g. "logo" gives "logoShowImage".
		disclosure.tagButton(getId() + SHOW_IMAGE_SUFFIX);
		// Set from the working copy so the checkbox starts in line with the stored show flag.
		disclosure.setStateEnabled(fNewModel.isShowPic());
		designPicChooser.tag(getId());
		return new ApplyAdapterBridge() {
			@Override
			public void canceled() {
				fContext.canceled();
			}

			@SuppressWarnings("unchecked")
			@Override
			public IDialogOperation getOperation() {
				return fContext.getOperation(fOldModel, fNewModel);
			}
		};
	}
}
