package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;

import org.w3c.dom.DocumentFragment;

/**
 * Job that is executed on a generated html document fragment.
 */
public interface IPostGeneratorJob {
	/**
	 * Receives the generator context, the page information and the generated fragment it works on.
	 */
	void execute(IGeneratorContext context, IHtmlPageContent pageInfo, DocumentFragment contentObject);
}
