/*
 * Builds the property description for a hitcount paragraph. It has a start-value integer property
 * bound to the paragraph through an anonymous value handler, a type section holding a custom
 * property for choosing the counter style, and the base CSS section. The handler is created once
 * in the constructor and is reused by every call to getPropertyDesc.
 */
package ch.peldenia.paragraph.hitcount.properties;

import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IIntValueHandler;

import org.apache.commons.lang.NullArgumentException;

/**
 * Hitcount Properties are defined in this class
 * 
 * 
 */
public class HitcountParagraphProperties {
	private final IIntValueHandler fStartValueHandler;
	private final IHitcountParagraph fParagraph;
	private static final String HITCOUNT_SECTION = "hitcount.configuration";
	private static final String HITCOUNT_TYPE = "hitcount.type";
	public static final String HITCOUNT_START_VALUE_PROPERTY = "hitcountStartValueProperty";
	private static final String HITCOUNT_TYPE_PROPERTY = "hitcountTypeProperty";

	public HitcountParagraphProperties(IHitcountParagraph hitcountParagraph) {
		if (hitcountParagraph == null) {
			throw new NullArgumentException("hitcountParagraph");
		}
		this.fParagraph = hitcountParagraph;
		// Reads and writes go straight to the paragraph, so a new start value reaches it through
		// changeStartValue within the caller's transaction.
		fStartValueHandler = new WLIntValueHandler() {
			@Override
			public Integer getValue() {
				return fParagraph.getStartValue();
			}

			public void setValue(IUpdateTransaction trx, Integer value) {
				fParagraph.changeStartValue(trx, value);
			}
		};
	}

	/**
	 * Returns the Property Descriptions for the Hitcount Paragraph
	 * 
	 * @param basePropDesc
	 * @return
	 */
	public IPropertyDescription getPropertyDesc(
			IPropertyDescription basePropDesc) {
		// The chain order sets the layout: a configuration group with the default base section and
		// the start-value property, then a type group and section, then a group with the css base
		// section. A new HitcountTypeProperty is created on each call, so each description
		// captures the paragraph's style state at that moment.
		return PeldeniaPropertyDescriptionFactory.setup(basePropDesc)
				.addGroup(Messages.hitcount1).addBaseSection("DefaultSection")
				.addSection(HITCOUNT_SECTION).label(Messages.hitcount8)
				.description(Messages.hitcount5)
				.intProperty(HITCOUNT_START_VALUE_PROPERTY)
				.valueHandler(fStartValueHandler).label(Messages.hitcount6)
				.addGroup(Messages.hitcount7).addSection(HITCOUNT_TYPE)
				.label(Messages.hitcount7).description(Messages.hitcount29)
				.customProperty(
						new HitcountTypeProperty(HITCOUNT_TYPE_PROPERTY,
								fParagraph))
				.addGroup(Messages.hitcount36).addBaseSection("cssSection")
				.asPropertyDescription();
	}
}
