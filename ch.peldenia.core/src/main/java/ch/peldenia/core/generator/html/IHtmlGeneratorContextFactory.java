/*
 * Creates an IFreemarkerContext from a model map of names to values.
 */
package ch.peldenia.core.generator.html;

import ch.peldenia.core.generator.html.IFreemarkerContext;

import java.util.Map;

public interface IHtmlGeneratorContextFactory {

  IFreemarkerContext createContext(Map<String, Object> model);

}
