/*
 * Image chooser control for the image paragraph's properties dialog. It edits the model it is
 * given, adds a checkbox for the alt-text-as-description flag, and calls renderImage(false) when
 * the paragraph's image usage changes. createControl registers a notification listener whose
 * handle is disposed together with the parent composite. Changes made here stay in the model until
 * the dialog's operation applies them.
 */
package ch.peldenia.paragraph.image.model.internal;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.properties.pic.PicChooser;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.model.ImagePicModel;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImagePicChooser extends PicChooser {
	private IDisposable fListenerHandle;
	private final IImageParagraph fParagraph;
	private final ImagePicModel fModel;

	public ImagePicChooser(FormToolkit toolKit, String text, ImagePicModel model, IImageParagraph paragraph) {
		super(toolKit, text, true, new ImageFilter());
		// A model is required. The paragraph is read later, in registerListeners, and must have an
		// image by then.
		Assert.notNull(model);
		fModel= model;
		fParagraph= paragraph;
	}

	@Override
	public Composite createControl(Composite parent) {
		// Listeners are registered on the parent so their lifetime follows it. The checkbox is
		// added to the composite the base class created.
		Composite result= super.createControl(parent);
		registerListeners(parent);

		createAltTextAsDescription(result);

		return result;
	}




	protected void activateActionContribution() {

	}

	protected void contributeActions(Composite parent) {

	}

	protected IPicModel<?, ?> getModel() {
		return fModel;
	}

	private void createAltTextAsDescription(Composite parent) {
		final Button button = getToolkit().createButton(parent, Messages.p45, SWT.CHECK);
		button.setSelection(fModel.isAltTextAsDescription());
		// The checkbox only changes the model copy, never the paragraph. Default selection is
		// routed to the same handler.
		button.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				fModel.setAltTextAsDescription(button.getSelection());
			}
		});
	}


	private void registerListeners(Composite parent) {
		INotificationService nots= InjectorProvider.getInstance(INotificationService.class);
		// Subscribes to changes of the usage whose id the paragraph holds at this moment. Only the
		// event-map callback triggers renderImage(false); the single ChangeEvent callback does
		// nothing.
		fListenerHandle= nots.add("ImageUsage", fParagraph.getImage().getId(), true, new IChangeListener() {
			public void changed(IEventMap events) {
				renderImage(false);
			}

			public void changed(ChangeEvent event) {
			}
		});
		// Disposing the parent disposes the subscription handle, ending the notifications.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				fListenerHandle.dispose();
			}
		});
	}

}
