package ch.peldenia.properties.dsl;

/**
 * Told right before and right after the gathered changes are carried out.
 */
public interface ICommitListener {

	void begin();

	void end();

}
