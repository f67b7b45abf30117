/*
 * Single check that the inspection manager runs when a project opens.
 */
package ch.peldenia.core.services.inspect;

public interface IInspection {

  public void inspect();

}
