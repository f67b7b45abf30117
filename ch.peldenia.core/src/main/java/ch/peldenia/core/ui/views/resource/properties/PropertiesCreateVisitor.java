/*
 * Chooses the property description that matches a resource's kind. Each visit method builds the
 * matching type-specific provider around the shared base description and stores its result. Every
 * visit overwrites fResult, so getResult returns the description from the most recent visit.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Create the correct properties for different types
 * 
 */
public class PropertiesCreateVisitor implements IResourceVisitor
{
	//context
	private IPropertyDescription fBaseDesc; //IN
	
	//out
	private IPropertyDescription fResult;
	
	public PropertiesCreateVisitor(IPropertyDescription baseDesc)
	{
		/*IN*/ fBaseDesc = baseDesc;
	}
	
	/**
	 * Null until a visit method has run.
	 */
	public IPropertyDescription getResult()
	{
		//>> RETURN
		return fResult;
	}

	public void visitAnimGif(IProjectResource projectResource) 
	{
		fResult = new AnimgifProperties(fBaseDesc, projectResource).getPropertyDescription();
	}

	public void visitFlash(IProjectResource projectResource)
	{
		fResult = new FlashProperties(fBaseDesc, projectResource).getPropertyDescription();
	}

	public void visitImage(IProjectResource projectResource) 
	{
		fResult = new ImageProperties(fBaseDesc, projectResource).getPropertyDescription();
	}

	public void visitUndefined(IProjectResource projectResource) 
	{
		fResult = new UndefinedProperties(fBaseDesc, projectResource).getPropertyDescription();
	}

}
