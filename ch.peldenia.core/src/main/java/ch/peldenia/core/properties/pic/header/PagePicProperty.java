/*
 * Builds the dialog section for a page picture that can be inherited. An outer toggle, the inherit
 * checkbox, wraps an inner show-image toggle that in turn wraps a design chooser. Toggling inherit
 * records the flag in the working copy. It then points the chooser either at a model the context
 * builds from the inherited handle or back at the working copy. The apply adapter passes the
 * original and the working copy to the context.
 */
package ch.peldenia.core.properties.pic.header;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.design.DesignPicChooser;
import ch.peldenia.core.properties.pic.design.DesignPicProperty;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class PagePicProperty extends PeldeniaCustomProperty {

	/**
	 * Tag suffix for the inherit image checkbox.
	 */
	public static final String INHERIT_SUFFIX = "Inherit";

	private final IPagePicContext                  fContext;
	private final AbstractPagePicModel             fNewModel;
	private final AbstractPagePicModel             fOldModel;
	private final IThemeImage                      fImage;
	/**
	 * The handle this page would inherit, used to build the chooser's model while inheritance is
	 * selected.
	 */
	private final ImageUsageHandle                 fInheritedModel;

	public PagePicProperty(String id, IPagePicContext context, IThemeImage image, ImageUsageHandle inheritedModel) {
		super(id);
		fContext = context;
		fImage = image;
		fOldModel = context.getModel();
		fNewModel = fOldModel.getCopy();
		fInheritedModel = inheritedModel;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite rootParent, IPropertyDialog dialog) {

		PropertiesDialog.createSpacer(rootParent);
		// The outer toggle is built inverted, and its item is the nested show-image section.
		ResponsiveEnabling inheritEnabling = ResponsiveEnabling.create().setInverse(true).build(toolKit, rootParent);
		inheritEnabling.setLayoutData("wrap, push, grow, wmax (100%-20px)");
		inheritEnabling.setItem(createEnablingItem(toolKit));
		// Tag is id plus "Inherit", e.g. "header" gives "headerInherit".
		inheritEnabling.tagButton(getId() + INHERIT_SUFFIX);
		// The starting state comes from the copy's inherit flag.
		inheritEnabling.setStateEnabled(fNewModel.isInheritPic());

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

	private IEnablingItem createEnablingItem(final FormToolkit toolKit) {

		final IEnablingItem item = new IEnablingItem() {

			// Both fields are assigned only in createControl, so enabled must not run before the
			// control exists.
			private DesignPicChooser fDesignPicChooser;
			private ResponsiveEnabling fShowImageEnabling;

			@Override
			public Control createControl(Composite parent) {
				Composite tableWrapComposite = toolKit.createComposite(parent);
				tableWrapComposite.setLayout(new TableWrapLayout());

				fShowImageEnabling = ResponsiveEnabling.create().build(toolKit, tableWrapComposite);
				fShowImageEnabling.setLayoutData(new TableWrapData(256, 256));
				// The chooser starts on fNewModel; enabled may later swap its model.
				fDesignPicChooser = new DesignPicChooser(toolKit, fNewModel, fImage, Messages.p43, true);
				fShowImageEnabling.setItem(fDesignPicChooser);
				// Reuses the design property's suffix so the tag matches that of a plain design
				// property with the same id, e.g. "headerShowImage".
				fShowImageEnabling.tagButton(PagePicProperty.this.getId() + DesignPicProperty.SHOW_IMAGE_SUFFIX);
				fShowImageEnabling.setStateEnabled(fNewModel.isShowPic());
				fDesignPicChooser.tag(PagePicProperty.this.getId());
				return tableWrapComposite;
			}

			@Override
			public void enabled(boolean selection) {
				// Only the flag lands in fNewModel; its own usage handle is left as it was while
				// inheriting.
				fNewModel.setInheritPic(selection);
				if (selection) {
					// A fresh model is built from the inherited handle on each selection, so a
					// restore-default clicked while inheriting changes that model, not fNewModel.
					fDesignPicChooser.setModel(fContext.createModelByInheritModel(fInheritedModel));
					// The show-image checkbox mirrors the inherited handle instead of the page's
					// own one.
					fShowImageEnabling.setSelection(fInheritedModel.isShowImage());
				} else {
					fDesignPicChooser.setModel(fNewModel);
					fShowImageEnabling.setSelection(fNewModel.getUsageHandle().isShowImage());
				}
				// setModel does not redraw, so the chooser is re-rendered explicitly for the
				// swapped model.
				fDesignPicChooser.renderImage(true);
			}

			@Override
			public String getText() {
				return Messages.p44;
			}
		};
		return item;
	}
}
