package ch.peldenia.api.generator.header;

import ch.peldenia.api.generator.css.CSSMediaType;

/**
 * The head of the page being generated, to which generators add style sheets, scripts and other
 * markup. Each adding method returns the head so calls can be chained.
 */
public interface IHTMLHead {

	IHTMLHead addHeaderString(String headerString);

	/**
	 * Makes a path that is absolute within the web folder relative to the page being generated.
	 */
	String buildRelativePath(String absolutePath);

	/**
	 * Deploys jQuery with the site and adds its script tag to the head.
	 */
	IHTMLHead includeAndDeployJQuery();

	IHTMLHead includeCSSFile(String source, CSSMediaType mediaType);

	IHTMLHead includeJavascriptFile(String source);

}
