/*
 * Creates property description builders wired to a change collector. setup() starts a fresh
 * description with a new PeldeniaChangeCollector, while setup(baseDesc) builds on an existing
 * description and reuses its collector, so changes from both descriptions land in one collector.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.internal.PropertyDescription;
import ch.peldenia.properties.internal.PropertyDescriptionBuilder;

public final class PeldeniaPropertyDescriptionFactory {

	public static IPropertyDescriptionSetup setup(){
		PropertyDescriptionBuilder descBuilder = new PropertyDescriptionBuilder(new PropertyDescription());
		// A fresh description gets its own PeldeniaChangeCollector.
		descBuilder.setCollector(new PeldeniaChangeCollector());		
		return descBuilder;
	}

	public static IPropertyDescriptionSetup setup(IPropertyDescription baseDesc){
		PropertyDescriptionBuilder setupBuilder = new PropertyDescriptionBuilder(new PropertyDescription(), baseDesc);
		setupBuilder.setCollector(baseDesc.getCollector());
		return setupBuilder;
	}

}
