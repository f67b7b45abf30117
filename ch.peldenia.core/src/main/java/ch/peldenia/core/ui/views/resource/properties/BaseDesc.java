/*
 * Describes the property sections that every resource type shares. The base section shows an
 * editable name plus read-only file location, size and insertion date, and the category section
 * holds a CategoryProperty. Each handler reads from fProjectResource when getValue is called, so
 * the values are current at display time rather than fixed at construction. The section ids are
 * public so the type-specific providers can pull these sections into their own descriptions by id.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLImmutableStringValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IStringValueHandler;

import java.text.DateFormat;

/**
 * Contains the properties that are presented in to all the resource types
 *
 */
public class BaseDesc implements IPropertyProvider
{
	//data
	public static final String BASE_SECTIOM = "BaseSection"; 
	/**
	 * Other providers pass this id and BASE_SECTIOM to addBaseSection; changing either value
	 * changes which section they reuse.
	 */
	public static final String CATEGORY_SECTIOM = "CategorySection"; 
	public static final String BASE_DESC_NAME_PROPERTY = "baseDescNameProperty"; 
	
	/**
	 * The remaining property ids are referenced only inside this class.
	 */
	private final static String BASE_DESC_FILE_SYSTEM_NAME_PROPERTY = "baseDescFileSystemNameProperty"; 
	private final static String BASE_DESC_SIZE_PROPERTY = "baseDescSizeProperty"; 
	private final static String BASE_DESC_INSERTION_DATE_PROPERTY = "baseDescInsertionDateProperty"; 
	private final static String BASE_DESC_CATEGORY_PROPERTY = "baseDescCategoryProperty";
	
	
	//context
	private final IProjectResource fProjectResource; //IN
	/**
	 * The only editable handler here: setValue renames the resource inside the caller's
	 * transaction, so the rename commits or rolls back with that update. The other three extend
	 * the immutable handler and define only getValue.
	 */
	private final IStringValueHandler fNameHandler = new WLStringValueHandler()
	{
		public String getValue()
		{
			//>> RETURN
			return fProjectResource.getName();
		}

		public void setValue(IUpdateTransaction transaction, String value) 
		{
			fProjectResource.changeName(transaction, value);
		}
	};
	/**
	 * DateFormat.getInstance gives the default locale's SHORT date and SHORT time style, and a new
	 * formatter is fetched on each call.
	 */
	private final IStringValueHandler fInsertionDateHandler = new WLImmutableStringValueHandler()
	{
		public String getValue()
		{
			//>> RETURN
			return DateFormat.getInstance().format(fProjectResource.getTimestamp());
		}
	}; 
	private final IStringValueHandler fFileSystemNameHandler = new WLImmutableStringValueHandler()
	{
		public String getValue()
		{
			// The image service is looked up on every read instead of being cached in a field.
			IImageService imageService = InjectorProvider.getInstance(IImageService.class);
			//>> RETURN
			return imageService.getLocation(fProjectResource);
		}
	}; 

	private final IStringValueHandler fSizeHandler = new WLImmutableStringValueHandler()
	{
		public String getValue()
		{
			//>> RETURN
			return fProjectResource.getFileSizeAsString();
		}
	}; 
	
	public BaseDesc(IProjectResource projectResource)
	{
		/*IN*/ fProjectResource = projectResource;
	}
	
	public IPropertyDescription getPropertyDescription() 
	{
		// Indentation mirrors nesting: properties belong to the section above them, and spacer
		// separates neighbours. Each call creates a new CategoryProperty for the category section.
		return PeldeniaPropertyDescriptionFactory.
		
		setup().
		
			defaultGroup().
				addSection(BASE_SECTIOM).
					label(Messages.d105).
					description("").

					stringProperty(BASE_DESC_NAME_PROPERTY).
						valueHandler(fNameHandler).
						label(Messages.d106).
					spacer().
					stringProperty(BASE_DESC_FILE_SYSTEM_NAME_PROPERTY).
						valueHandler(fFileSystemNameHandler).
					label(Messages.d107).
					spacer().
					stringProperty(BASE_DESC_SIZE_PROPERTY).
						valueHandler(fSizeHandler).
					label(Messages.d108).
					spacer().
					stringProperty(BASE_DESC_INSERTION_DATE_PROPERTY).
						valueHandler(fInsertionDateHandler).
					label(Messages.d131).
				addSection(CATEGORY_SECTIOM).
					label(Messages.d109).
					description(Messages.d110).
					customProperty(new CategoryProperty(BASE_DESC_CATEGORY_PROPERTY, fProjectResource)).

		asPropertyDescription();
	}

}
