/*
 * Freemarker method that returns the relative path of the generator context's navigation page in
 * URL form.
 */
package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.html.internal.IContextProvider;

import java.util.List;

/**
 * Return the relative path of the current navigation page.
 */
public class GetRelativePath extends AbstractMethodModel {

	public GetRelativePath(IContextProvider contextProvider) {
		super(contextProvider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		// Backslashes become forward slashes, so a path such as a\b\index.html is returned as
		// a/b/index.html.
		return GeneratorUtil.getRelativePath(getGeneratorContext().getNavigationPage())
				.replace('\\', '/');
	}

}
