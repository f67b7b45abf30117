/*
 * Keeps one editor per paragraph proxy and a back/forward history of the proxies shown. getEditor
 * both hands out an editor and records its proxy in that history. showNext and showPrevious move
 * through the history, and isNextActive and isPreviousActive tell whether each direction has
 * entries.
 */
package ch.peldenia.core.services.paragrapheditor;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;

/**
 * Responsible for managing the paragraph controls and the navigation history between them.
 */
public interface IParagraphEditorService extends IDisposable {

	IDisposable addHistoryListener(IParagraphEditorHistoryListener listener);

	void batchShowNext(int showMax);

	void batchShowPrevious(int showMax);

	IParagraphEditor getEditor(IParagraphProxy proxy, ParagraphEditorComposite parent);

	IParagraphProxy getNext();

	Iterator<IParagraphProxy> getNextParagraphs();

	IParagraphProxy getPrevious();

	Iterator<IParagraphProxy> getPreviousParagraphs();

	boolean isNextActive();

	boolean isPreviousActive();

	void saveAll(ParagraphEditorComposite context);

	void showNext();

	void showPrevious();

}
