package ch.peldenia.properties.dsl;

/**
 * Gathers the changes of an apply.
 */
public interface IChangeCollector {

	void add(IChangeable changeable);

}
