/*
 * A callback that receives one DOM node to handle.
 */
package ch.peldenia.paragraph.text.ui;

import org.w3c.dom.Node;

public interface IElementHandle {
	public void handle(Node node);
}
