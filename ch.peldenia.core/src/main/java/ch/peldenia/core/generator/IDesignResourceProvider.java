/*
 * Supplies a design's colors and images to template models: colors and CSS images are keyed by id,
 * and HTML images depend on a generator context.
 */
package ch.peldenia.core.generator;

import ch.peldenia.core.model.link.IGeneratorContext;

import java.util.Map;

public interface IDesignResourceProvider {
	public void addDesignColors(Map<String, Object> map);

	public void addImagesForCss(Map<String, Object> map);

	public void addImagesForHtml(IGeneratorContext context, Map<String, Object> map);

	public String getDesignName();
	
}
