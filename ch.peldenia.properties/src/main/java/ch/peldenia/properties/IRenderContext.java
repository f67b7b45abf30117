package ch.peldenia.properties;

/**
 * What a custom property renders into; the user interface decides what it holds.
 */
public interface IRenderContext {

}
