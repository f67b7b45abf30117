/*
 * One poll form item: a label plus visitor double dispatch.
 */
package ch.peldenia.core.ui.poll;

public interface IPollFormEntry {

	String getLabel();

	void accept(IPollFormVisitor visitor);

}
