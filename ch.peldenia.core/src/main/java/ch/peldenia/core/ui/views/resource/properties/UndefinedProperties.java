/*
 * Builds the property description for resources of undefined type. It starts from the caller's
 * base description and adds only BaseDesc's base and category sections.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Extension for undefined (base) properties 
 *
 */
public class UndefinedProperties implements IPropertyProvider
{
	//context
	private final IPropertyDescription fBaseDesc;  //IN
	
	public UndefinedProperties(IPropertyDescription baseDesc, IProjectResource projectResource)
	{
		/*IN*/ fBaseDesc = baseDesc;
	}
	
	public IPropertyDescription getPropertyDescription() 
	{
		// The same base-plus-category layout as the Flash and animated GIF providers, with no
		// type-specific section.
		return PeldeniaPropertyDescriptionFactory.
		setup(fBaseDesc).
	
			defaultGroup().
			addBaseSection(BaseDesc.BASE_SECTIOM). 
			addBaseSection(BaseDesc.CATEGORY_SECTIOM).
	
		asPropertyDescription();
	}

}
