/*
 * Builds the cycler paragraph's view as a scrolled form whose body uses a one-column
 * TableWrapLayout. The form holds a presentation properties panel followed by container breadcrumb
 * info. Both parts are added to fDisposables, so dispose releases them together. refresh and
 * saveNotification go only to the presentation panel, and both need createPartControl to have run
 * first.
 */
package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.paragraph.container.ui.ContainerBreadcrumbInfo;
import ch.peldenia.paragraph.cycler.ICyclerParagraph;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * <p>
 * This class contains the controls for viewing the cycler paragraph
 * </p>
 * 
 */
public class CyclerView implements IDisposable {

   private final ICyclerParagraph fParagraph;

   private final Disposables fDisposables = new Disposables();

   private ScrolledForm fForm;

   /** presentation view */
   private CyclerPresentationProperties fPresentationView;

   /** breadcrumb */
   private ContainerBreadcrumbInfo fBreadcrumbInfo;

   /**
    * @param paragraph
    *           for this view
    */
   public CyclerView(final ICyclerParagraph paragraph) {
      fParagraph = paragraph;
   }

   /**
    * Creates the partcontrol
    */
   public void createPartControl(final Composite parent, final IImageProvider imageProvider) {

      // The form toolkit comes from the shared form toolkit service rather than being created
      // here.
      FormToolkit toolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();

      fForm = toolkit.createScrolledForm(parent);
      TableWrapLayout layout = new TableWrapLayout();
      layout.numColumns = 1;
      fForm.getBody().setLayout(layout);

      // The presentation panel builds its controls in the form body and then refreshes them
      // itself.
      fPresentationView = new CyclerPresentationProperties(fForm, toolkit, imageProvider, fParagraph);
      fPresentationView.createPartControl();
      fDisposables.add(fPresentationView);

      fBreadcrumbInfo = new ContainerBreadcrumbInfo(fForm, toolkit);
      fBreadcrumbInfo.createPartControl();
      fDisposables.add(fBreadcrumbInfo);
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.util.model.dispose.IDisposable#dispose()
    */
   public void dispose() {
      fDisposables.dispose();
   }

   /**
    * Refresh the ui.
    */
   public void refresh() {
      fPresentationView.refresh();
   }

   /**
    * Save calling by the editor, passed on to the presentation view
    */
   public void saveNotification() {
      // Saving has nothing to write back, because the presentation values are edited through the
      // properties dialog.
      fPresentationView.applyChanges();
   }
}
