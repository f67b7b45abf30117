package ch.peldenia.api.design;

/**
 * Generates one style sheet of a design, as its configuration says.
 */
public interface ICSSGenerator {

	void generate();

}
