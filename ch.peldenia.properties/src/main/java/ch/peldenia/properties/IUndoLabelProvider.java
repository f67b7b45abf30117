package ch.peldenia.properties;

/**
 * Gives the label under which an apply appears on the undo stack.
 */
public interface IUndoLabelProvider {

	String getLabel();

}
