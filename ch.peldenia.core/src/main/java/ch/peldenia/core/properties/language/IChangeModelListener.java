/*
 * DesignTextDisplay registers this callback to update its export button on each model change.
 */
package ch.peldenia.core.properties.language;

public interface IChangeModelListener {

    void modelChanged(ChangeModel model);
}
