package ch.peldenia.api.generator.image;

/**
 * Turns an image path into the form a template writes, e.g. url('img/a.png') for CSS.
 */
public interface IPathFormater {

	String format(String path);

}
