/*
 * Add: on disk only. Delete: in the log only. Modified or Unmodified: result of the md5
 * comparison.
 */
package ch.peldenia.core.generator.publish;

public enum NodeState {

	Add,
	Delete,
	Modified, 
	Unmodified;
}
