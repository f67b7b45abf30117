/*
 * Single-method boolean check, usable as a lambda target.
 */
package ch.peldenia.publish;

public interface ICondition {
	boolean eval();
}
