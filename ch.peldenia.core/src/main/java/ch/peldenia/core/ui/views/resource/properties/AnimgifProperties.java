/*
 * Builds the property description for animated GIF resources. It starts from the caller's base
 * description and adds the base and category sections defined by BaseDesc to the default group.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Extension for animgif specific properties elements
 *
 */
public class AnimgifProperties implements IPropertyProvider
{
	/**
	 * The description that the factory setup builds on.
	 */
	private final IPropertyDescription fBaseDesc; //IN
	
	public AnimgifProperties(IPropertyDescription baseDesc, IProjectResource projectResource)
	{
		/*IN*/ fBaseDesc = baseDesc;
	}

	public IPropertyDescription getPropertyDescription() 
	{
		// The section ids are BaseDesc constants, so they always match the sections BaseDesc
		// registers.
		return PeldeniaPropertyDescriptionFactory.
		setup(fBaseDesc).
		defaultGroup().

		addBaseSection(BaseDesc.BASE_SECTIOM). 
		addBaseSection(BaseDesc.CATEGORY_SECTIOM).
	
		asPropertyDescription();
	}
}
