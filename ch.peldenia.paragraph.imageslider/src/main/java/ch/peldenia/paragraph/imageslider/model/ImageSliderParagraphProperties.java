/*
 * Builds the property-panel description for a slider paragraph. Starting from the base
 * description, it adds groups in a fixed order: the default base section, image size, presentation
 * effect, pager navigation, info box, and then the base time and css sections. It attaches a
 * pre-commit operation from OperationUtil that adjusts clippings. Each custom property edits one
 * part of the paragraph: its size description, its presentation effect, its pager flags, or its
 * caption settings through a CaptionItem.
 */
package ch.peldenia.paragraph.imageslider.model;

import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.cycle.CyclePagerProperties;
import ch.peldenia.cycle.effect.EffectProperties;
import ch.peldenia.image.collection.operation.OperationUtil;
import ch.peldenia.image.sizedesc.properties.SizeDescriptionProperties;
import ch.peldenia.paragraph.imageslider.model.caption.CaptionItem;
import ch.peldenia.paragraph.imageslider.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.impl.CustomProperty;

/**
 * Properties fuer Image Slider Paragraph.
 * 
 * 
 */
public class ImageSliderParagraphProperties {

	/**
	 * Index des Presentation Tabs.
	 */
	public static final int PRESENTATION_TAB_INDEX = 1;

	/**
	 * The paragraph whose parts the properties edit; each getPropertyDesc call builds new property
	 * objects around it.
	 */
	private final IImageSliderParagraph fParagraph;

	public ImageSliderParagraphProperties(IImageSliderParagraph paragraph) {
		fParagraph = paragraph;
	}

	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {

		// The effect property is built from the effect object current at this call, and the pager
		// property from the paragraph itself, since the paragraph implements the pager-info
		// interface.
		CustomProperty addable = EffectProperties.createProperty("cycleEffect", fParagraph.getPresentationEffect(), false); //$NON-NLS-1$
		CustomProperty pagerProperties = CyclePagerProperties.createProperty("pagerNav", fParagraph); //$NON-NLS-1$

		// Each addGroup opens a group, and the section, label, description and custom property
		// calls that follow it belong to that group until the next addGroup. Section ids are fixed
		// strings, while visible texts come from Messages.
		IPropertyDescription result = PeldeniaPropertyDescriptionFactory //
				.setup(baseDesc) //
				.addGroup(Messages.getString("imgg6")) //$NON-NLS-1$
				.addBaseSection("DefaultSection") //$NON-NLS-1$
				.addGroup(Messages.getString("ImageSliderParagraphProperties.0")) //$NON-NLS-1$
				.addSection(Messages.getString("ImageSliderParagraphProperties.1")) //$NON-NLS-1$
				.label(Messages.getString("ImageSliderParagraphProperties.2")) //$NON-NLS-1$
				.description(Messages.getString("ImageSliderParagraphProperties.3")) //$NON-NLS-1$
				.customProperty(SizeDescriptionProperties.createProperty(Messages.getString("ImageSliderParagraphProperties.4"), fParagraph.getImageSizeDescription())) //$NON-NLS-1$
				.addGroup(Messages.getString("ImageSliderParagraphProperties.5")) //$NON-NLS-1$
				.addSection("imageSliderParagraph.EffectSection") //$NON-NLS-1$
				.label(Messages.getString("ImageSliderParagraphProperties.6")) //$NON-NLS-1$
				.description(Messages.getString("ImageSliderParagraphProperties.7")) //$NON-NLS-1$
				.customProperty(addable) //
				.addGroup(Messages.getString("ImageSliderParagraphProperties.8")) //$NON-NLS-1$
				.addSection("imageSliderParagraph.Navigation") //$NON-NLS-1$
				.label(Messages.getString("ImageSliderParagraphProperties.9")) //$NON-NLS-1$
				.description(Messages.getString("ImageSliderParagraphProperties.10")) //$NON-NLS-1$
				.customProperty(pagerProperties) //
				.addGroup(Messages.getString("ImageSliderParagraphProperties.11")) //$NON-NLS-1$
				.addSection("imageSliderParagph.InfoBoxSection") //$NON-NLS-1$
				.label(Messages.getString("ImageSliderParagraphProperties.12")) //$NON-NLS-1$
				.description(Messages.getString("ImageSliderParagraphProperties.13")) //$NON-NLS-1$
				.customProperty(new ResponsiveEnablingProperty("InfoBoxEnablingItem", getCaptionItem())) //$NON-NLS-1$
				.addGroup(Messages.getString("imgg8")) //$NON-NLS-1$
				.addBaseSection("timeSection") //$NON-NLS-1$
				.addGroup(Messages.getString("imgg7")) //$NON-NLS-1$
				.addBaseSection("cssSection").asPropertyDescriptionWithPreCommitOperation(OperationUtil.createAdjustClippingsOperation(fParagraph)); //$NON-NLS-1$

		return result;
	}

	/**
	 * A new CaptionItem is created on each call; it is wrapped in the "InfoBoxEnablingItem"
	 * responsive enabling property, so the info-box settings can be switched on and off as one
	 * unit.
	 */
	private IAppliableResponsiveEnablingItem getCaptionItem() {
		return new CaptionItem(fParagraph);
	}
}
