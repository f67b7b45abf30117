/*
 * Supplies row text for a paragraph list: each element, cast to IParagraphProxy, is shown by its
 * name.
 */
package ch.peldenia.core.ui.controls.paragraphlist;

import ch.peldenia.core.model.paragraph.IParagraphProxy;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Shows a paragraph by its name.
 */
public class ParagraphSelectionLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return ((IParagraphProxy) element).getName();
	}
}
