/*
 * Registers an IPropertyListener; the call returns an IDisposable.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IPropertyObservable {

    IDisposable addListener(IPropertyListener listener);
}
