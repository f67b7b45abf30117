/*
 * Contract for a disposable service that hands out a shared FormToolkit.
 */
package ch.peldenia.core.services.formtoolkit;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IFormToolkitService extends IDisposable {
	FormToolkit getFormToolkit();

}
