/*
 * Builds a teaser paragraph's editing form. createPartControl creates a one-column scrolled form
 * from the shared form toolkit and fills it with a source view followed by the presentation
 * properties, registering both in one Disposables so dispose releases them together. refresh
 * forwards to both parts and saveNotification to the properties' applyChanges, and both need
 * createPartControl to have run first.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.ui.provider.SourceView;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class TeaserView implements IDisposable {

    private final ITeaserParagraph fParagraph;
    private final Disposables fDisposables = new Disposables();

    private ScrolledForm fForm;
    private SourceView fSourceView;
    /**
     * The form and both parts stay null until createPartControl.
     */
    private TeaserPresentationProperties fPresentationView;

    public TeaserView(ITeaserParagraph paragraph) {
        fParagraph = paragraph;
    }

    /**
     * This is a callback that will allow us
     * to create the viewer and initialize it.
     */
    public void createPartControl(Composite parent, IImageProvider imageProvider) {

        // The toolkit comes from an injected service, and dispose releases only the registered
        // parts, never the toolkit.
        FormToolkit toolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();

        fForm = toolkit.createScrolledForm(parent);
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 1;
        fForm.getBody().setLayout(layout);

        fSourceView = new SourceView(
                fForm,
                toolkit,
                imageProvider,
                fParagraph);
        // The source view is created before the presentation properties, so the one-column layout
        // places it above them.
        fSourceView.createPartControl();
        // Each part is registered right after its controls are built, so dispose reaches both.
        fDisposables.add(fSourceView);

        fPresentationView = new TeaserPresentationProperties(
                fForm,
                toolkit,
                imageProvider,
                fParagraph);
        fPresentationView.createPartControl();
        fDisposables.add(fPresentationView);
    }

    @Override
    public void dispose() {
        fDisposables.dispose();
    }

    public void refresh() {
        fSourceView.refresh();
        fPresentationView.refresh();
    }

    public void saveNotification() {
        fPresentationView.applyChanges();
    }

}
