/*
 * Provides a custom property that lets the user pick and edit a graphic, text or hidden counter
 * style in a responsive disclosure. The constructor builds a working model from the paragraph and
 * keeps a copy of it as the starting state. renderUi connects the disclosure items to the working
 * model and selects the paragraph's current style. It then returns an apply bridge whose operation
 * pairs the old and new models with the paragraph.
 */
package ch.peldenia.paragraph.hitcount.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.IResponsiveDisclosureListener;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.properties.graphic.CounterGraphicItem;
import ch.peldenia.paragraph.hitcount.properties.hidden.CounterHiddenItem;
import ch.peldenia.paragraph.hitcount.properties.text.CounterTextItem;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * HitCount Type allows choosing a Hitcount Style/Type<br>
 * <br>
 * 
 * Available types are:
 * <ul>
 * <li>Get Text Widget (Display Total Hitcount and / or Todays count with
 * Variables) see {@link ICounterTextStyle}<br>
 * <br>
 * <li>Get Graphic Widget.<br>
 * <br>
 * <li>Hidden Hitcount Style.<br>
 * <br>
 * </ul>
 * 
 */
public class HitcountTypeProperty extends PeldeniaCustomProperty {
	private final IHitcountParagraph fParagraph;
	/**
	 * Working model edited by the UI; the items and the disclosure listener write into it
	 * directly.
	 */
	private final HitcountTypePropertyModel fNewModel;
	/**
	 * Copy taken at construction, before any edits, and handed to DefaultOperation together with
	 * the edited model.
	 */
	private final HitcountTypePropertyModel fOldModel;

	/**
	 * 
	 * @param id
	 * @param paragraph
	 * 
	 */
	public HitcountTypeProperty(String id, IHitcountParagraph paragraph) {
		super(id);
		if (paragraph == null) {
			throw new NullArgumentException("hitcountParagraph");
		}
		this.fParagraph = paragraph;
		fNewModel = HitcountTypePropertyModel.createModel(fParagraph);
		fOldModel = fNewModel.getCopy();
	}

	public IApply renderUi(FormToolkit toolKit, Composite parent,
			IPropertyDialog dialog) {

		final ResponsiveDisclosure responsiveDisclosure = new ResponsiveDisclosure(
				toolKit, parent, SWT.NONE);
		responsiveDisclosure.setLayoutData("growx, wrap");
		// The graphic and text items receive fNewModel's own sub-models, so edits in their
		// controls land in the working model at once.
		CounterGraphicItem graphicDisclosureItem = new CounterGraphicItem(
				toolKit, fNewModel.getGraphicModel());
		CounterTextItem textDisclosureItem = new CounterTextItem(toolKit,
				fNewModel.getCounterTextModel());
		responsiveDisclosure.addItem(graphicDisclosureItem);
		responsiveDisclosure.addItem(textDisclosureItem);
		// The hidden item is built without a model, unlike the other two.
		responsiveDisclosure.addItem(new CounterHiddenItem());

		// Listen to Changes of Selected Item in Disclosure
		addDisclosureListener(responsiveDisclosure);

		// set UI based on current model
		responsiveDisclosure.select(fNewModel.getCurrentStyleTypeId());

		return new ApplyAdapterBridge() {

			public IDialogOperation getOperation() {
				// Each call builds a new operation, but it always refers to the same two model
				// instances and the same paragraph.
				return new DefaultOperation(fOldModel, fNewModel, fParagraph);
			}
		};
	}

	private void addDisclosureListener(
			final ResponsiveDisclosure responsiveDisclosure) {
		responsiveDisclosure
				.addResponsiveDisclosureListener(new IResponsiveDisclosureListener() {
					public void itemSelected(IDisclosureItem item) {
						// Only the selected type id is recorded; the other sub-models keep their
						// edits, and all of them are applied later.
						fNewModel.setCurrent(item.getTypeId());
					}
				});

	}
}
