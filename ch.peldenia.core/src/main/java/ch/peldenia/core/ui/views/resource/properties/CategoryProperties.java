/*
 * Builds the property description for a category: one section with the category's name as its only
 * property. Reads and renames go through fNameHandler, and a rename joins the transaction supplied
 * by the property framework.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IStringValueHandler;

/**
 * Properties to show all attributes of a category
 *
 */
public class CategoryProperties implements IPropertyProvider
{
	//data
	public static final String CATEGORY_NAME_PROPERTY = "categoryNameProperty";
	
	//context
	private final ICategory fCategory; //IN
	/**
	 * getValue reads the name live; setValue renames the category inside the given transaction.
	 */
	private final IStringValueHandler fNameHandler = new WLStringValueHandler()
	{
		public String getValue()
		{
			//>> RETURN
			return fCategory.getName();
		}

		public void setValue(IUpdateTransaction transaction, String value) 
		{
			fCategory.changeName(transaction, value); 
		}
	};
	
	public CategoryProperties(ICategory category)
	{
		/*IN*/ fCategory = category;
	}
	
	public IPropertyDescription getPropertyDescription() 
	{
		// The section id is the literal "sec1" and not a shared constant, so other providers
		// cannot reference it the way they reference BaseDesc's sections.
		return PeldeniaPropertyDescriptionFactory.setup().
			defaultGroup().

				addSection("sec1").
					label(Messages.p110).
					description("").
					stringProperty(CATEGORY_NAME_PROPERTY, true, false).
						valueHandler(fNameHandler).
					label(Messages.p111).
				asPropertyDescription();
	}
}
