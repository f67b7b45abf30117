/*
 * Receives a task's new label whenever AbstractTask.labelChanged fires.
 */
package ch.peldenia.publish;

public interface ILabelListener {
	void labelChanged(String newLabel);


}
