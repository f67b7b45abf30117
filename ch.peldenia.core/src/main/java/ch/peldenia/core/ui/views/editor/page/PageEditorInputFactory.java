/*
 * Element factory whose ID matches PageEditorInput.getFactoryId; createElement answers every
 * memento with Assert.notSupported.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.util.assertion.Assert;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class PageEditorInputFactory implements IElementFactory {

	public static final String ID = "ch.peldenia.pageEditorInputFactory";

	@Override
	public IAdaptable createElement(final IMemento memento) {
		Assert.notSupported();
		return null;
	}

}
