package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.internal.IContextProvider;

import freemarker.template.TemplateMethodModel;

import java.util.List;

/**
 * This method model can be used to transient freemarker scripts on the fly
 */
public class GenerateTransientTemplate extends AbstractMethodModel implements
		TemplateMethodModel {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            the context provider
	 */
	public GenerateTransientTemplate(IContextProvider provider) {
		super(provider);
	}

	@Override
	public Object exec(List argument) {
		// The first argument's string form is the template source; further arguments are ignored,
		// and an empty list fails.
		String template = argument.get(0).toString();
		return getFreemarkerContext().generateTransientTemplate(template);
	}

}
