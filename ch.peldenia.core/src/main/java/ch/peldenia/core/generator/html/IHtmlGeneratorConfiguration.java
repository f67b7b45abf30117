/*
 * Marker interface with no members; implementing it adds no methods.
 */
package ch.peldenia.core.generator.html;

public interface IHtmlGeneratorConfiguration {

}
