/*
 * A picture chooser reduced to a display. Its action hooks are empty, and its model is the
 * paragraph's PicModel with alt text turned off. After its control is created, it subscribes to
 * changes of the paragraph's image usage and re-renders on each change. The subscription is
 * released when the parent composite is disposed.
 */
package ch.peldenia.paragraph.image.ui;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.properties.pic.PicChooser;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImagePicDisplay extends PicChooser {

    private IDisposable fListenerHandle;
    private final IImageParagraph fParagraph;

    public ImagePicDisplay(FormToolkit tk, IImageParagraph p) {
        // The chooser gets an empty label string and an ImageFilter.
        super(tk, "", false, new ImageFilter());
        fParagraph = p;
    }

    @Override
    public Composite createControl(Composite parent) {
        Composite c = super.createControl(parent);
        // Listeners are registered only after the superclass has built the control.
        registerListeners(parent);
        return c;
    }

    @Override
    protected void activateActionContribution() {
        // no action contribution
    }

    @Override
    protected void contributeActions(final Composite parent) {
        // no actions contributed
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected IPicModel<PicModel, IImageUsage> getModel() {
        // Alt text is turned off on the model the paragraph returns, and this happens on every
        // call.
        PicModel res = fParagraph.getPicModel();
        res.setEnableAltText(false);
        return res;
    }

    private void registerListeners(final Composite parent) {
        // Subscribes by the literal type "ImageUsage" and the id of the image usage current at
        // registration.
        fListenerHandle = InjectorProvider.getInstance(INotificationService.class).add("ImageUsage",
                fParagraph.getImage().getId(), true, new IChangeListener() {

                    public void changed(final ChangeEvent event) {
                    }

                    public void changed(final IEventMap events) {
                        // re-render when the image usage changes
                        renderImage(false);
                    }
                });

        // The subscription is tied to the parent's disposal, not to the chooser's own composite.
        parent.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(final DisposeEvent e) {
                fListenerHandle.dispose();
            }
        });
    }

}
