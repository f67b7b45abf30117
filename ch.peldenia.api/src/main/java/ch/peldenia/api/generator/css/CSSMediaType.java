package ch.peldenia.api.generator.css;

/**
 * The media a style sheet applies to. toString gives the value of the link's media attribute.
 */
public enum CSSMediaType {
	all, screen, print;
}
