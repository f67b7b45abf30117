/*
 * A tag that groups problems so they can be cleared together.
 */
package ch.peldenia.core.services.problem;

public interface IProblemContext {

	String getLabel();

}
