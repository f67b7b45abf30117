package ch.peldenia.properties.dsl;

/**
 * A change that a change collector gathers; the collector decides how it is carried out.
 */
public interface IChangeable {

}
