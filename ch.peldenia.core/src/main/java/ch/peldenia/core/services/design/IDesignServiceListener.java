/*
 * Callback that receives a theme color's id together with its old and new values.
 */
package ch.peldenia.core.services.design;

public interface IDesignServiceListener {

	void colorChanged(String id, String oldValue, String newValue);


}
