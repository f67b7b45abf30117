/*
 * Contract for turning a template key into text using the Freemarker and generator contexts; it is
 * also disposable.
 */
package ch.peldenia.core.services.generator;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IGeneratorSubstitutionService extends IDisposable {

	String substitute(String key, IFreemarkerContext freemarkerContext, IGeneratorContext generatorContext);

}
