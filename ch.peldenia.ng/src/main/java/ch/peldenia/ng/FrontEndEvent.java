package ch.peldenia.ng;

/**
 * A message from the preview front end to the program.
 */
public interface FrontEndEvent {

}
