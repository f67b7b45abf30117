package ch.peldenia.core.ui.controls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A ToggleButton is an SWT Button with RADIO style whose image is created
 * from an ImageDescriptor and disposed together with the button.
 * 
 */
public class ToggleButton {

	private final Button fButton;

	/**
	 * The image is created here and owned by this button: it is disposed with the button, so it
	 * must not be handed elsewhere. The toolkit tracks neither focus nor keyboard.
	 */
	public ToggleButton(final FormToolkit toolkit, final Composite parent, final ImageDescriptor imageDesc) {
		fButton = new Button(parent, SWT.RADIO);
		toolkit.adapt(fButton, false, false);
		final Image image = imageDesc.createImage();
		fButton.setImage(image);
		fButton.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(final DisposeEvent e) {
				image.dispose();
			}
		});
	}

	public Button getButton() {
		return fButton;
	}

	public void setEnabled(final boolean enabled) {
		fButton.setEnabled(enabled);
	}
}
