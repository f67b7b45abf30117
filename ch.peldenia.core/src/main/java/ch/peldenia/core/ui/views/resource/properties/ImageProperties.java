/*
 * Builds the property description for image resources. It places a "size" section with read-only
 * width and height between BaseDesc's base and category sections. Both handlers call getSize on
 * the resource each time they are read and append a space and the unit text Messages.p113.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLImmutableStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IStringValueHandler;

/**
 * Extension for image specific properties
 *
 */
public class ImageProperties implements IPropertyProvider
{
	//data
	private final static String IMAGE_HEIGH_PROPERTY = "imageHeighProperty";
	/**
	 * Width and height property ids, used only in this class.
	 */
	private final static String IMAGE_WIDTH_PROPERTY = "imageWidthProperty";
	
	//context
	private final IProjectResource fProjectResource; //IN
	/**
	 * The description that the factory setup builds on.
	 */
	private final IPropertyDescription fBaseDesc; //IN
	//out
	
	private final IStringValueHandler fWidthHandler = new WLImmutableStringValueHandler()
	{
		public String getValue()
		{
			// Width comes from getSize().x, so for x = 640 the result is "640", a space, then the
			// unit text.
			return Integer.toString(fProjectResource.getSize().x)+" "+Messages.p113;  //$NON-NLS-1$
		}
	};
	
	private final IStringValueHandler fHeightHandler = new WLImmutableStringValueHandler()
	{
		public String getValue()
		{
			// Same as width but uses getSize().y.
			return Integer.toString(fProjectResource.getSize().y)+" "+Messages.p113;  //$NON-NLS-1$
		}
	}; 

	
	public ImageProperties(IPropertyDescription baseDesc, IProjectResource projectResource)
	{
		/*IN*/ fBaseDesc = baseDesc;
		/*IN*/ fProjectResource = projectResource;
	}
	
	public IPropertyDescription getPropertyDescription() 
	{
		// Section order in the chain is base, then size (width before height), then category.
		return PeldeniaPropertyDescriptionFactory.
		setup(fBaseDesc).

			defaultGroup().
			addBaseSection(BaseDesc.BASE_SECTIOM). 
			
			addSection("size").
				label(Messages.p114).
				description("").
				stringProperty(IMAGE_WIDTH_PROPERTY).
					valueHandler(fWidthHandler).
				label(Messages.p115).
				spacer().
				stringProperty(IMAGE_HEIGH_PROPERTY).
					valueHandler(fHeightHandler).
				label(Messages.p116).
			
			addBaseSection(BaseDesc.CATEGORY_SECTIOM).  

		asPropertyDescription();
	}

}
