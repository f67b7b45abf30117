/*
 * Supplies one shared FormToolkit bound to the default SWT display, creating it on the first
 * getFormToolkit call and disposing it when the service is disposed.
 */
package ch.peldenia.core.services.formtoolkit;

import ch.peldenia.core.services.AbstractService;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormToolkitService extends AbstractService implements
		IFormToolkitService {

	private FormToolkit fFormToolkit;

	@Override
	public void dispose() {
		if (fFormToolkit != null) { fFormToolkit.dispose(); }
	}

	@Override
	public FormToolkit getFormToolkit() {
		if (fFormToolkit == null) {
			fFormToolkit = new FormToolkit(Display.getDefault());
		}
		return fFormToolkit;
	}
}
