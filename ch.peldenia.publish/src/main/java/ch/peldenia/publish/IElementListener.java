/*
 * Receives each path touched while a tree or root folder is deleted.
 */
package ch.peldenia.publish;

public interface IElementListener {
	void changed(String path);
}
