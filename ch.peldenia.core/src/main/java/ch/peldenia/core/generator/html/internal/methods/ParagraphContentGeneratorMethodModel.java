package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.GeneratableContentGenerator;
import ch.peldenia.core.generator.html.internal.GeneratableContent;
import ch.peldenia.core.generator.html.internal.IContextProvider;

import freemarker.ext.beans.StringModel;
import freemarker.template.TemplateMethodModelEx;

import java.util.List;

/***
 * Method model to generate the content of a generatable content. It is used via
 * freemarker interface.
 */
public class ParagraphContentGeneratorMethodModel extends AbstractMethodModel
		implements TemplateMethodModelEx {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            the context provider
	 */
	public ParagraphContentGeneratorMethodModel(IContextProvider provider) {
		super(provider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		// The first argument must be a StringModel wrapping a GeneratableContent; an empty list or
		// another type fails.
		StringModel stringModel = (StringModel) arguments.get(0);
		final Object object = stringModel.getWrappedObject();
		GeneratableContent content = (GeneratableContent) object;
		// Generation uses the current freemarker context of the page being generated.
		return GeneratableContentGenerator.generate(getFreemarkerContext(),
				content);
	}
}
