/*
 * Outline of a page content's paragraphs that also acts as a part, a disposable and a
 * paragraph-editor context. Callers select paragraphs by index or by proxy. They can read the
 * selection as one element, an iterator or a structured selection. Change listeners are registered
 * through a method that returns an IDisposable.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphEditorContext;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;

public interface IParagraphOutline extends IDisposable, IPeldeniaPart, IParagraphEditorContext,
		IModifiablePeldeniaPart {

	IDisposable addSelectionChangeListener(IParagraphViewChangeListener listener);

	void bindPartActions();

	void forceFocus();

	IPageContent getContent();

	int getCurrentSelectionIndex();

	IParagraphProxy getSelectedElement();

	Iterator<IParagraphProxy> getSelectedParagraphs();

	IStructuredSelection getSelection();

	boolean isFocusControl();

	void refresh();

	void saveSelectedParagraph();

	void select(int selectionIndex);

	void select(IParagraphProxy paragraph);

	void setFocus();

	void updateActions();
}
