/*
 * Shows a read-only summary of a cycler paragraph's presentation settings (effect, display
 * duration, effect duration, synch and pause) as five form links in one titled section. Every link
 * opens the paragraph's properties dialog on tab 1, which is where these values are edited. The
 * constructor registers two notification listeners, one for the paragraph and one for its
 * presentation effect. Each listener calls refresh when a batch of events arrives, and dispose
 * releases both listeners. createPartControl must run before refresh, because refresh writes into
 * the link controls that createPartControl creates.
 */
package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.cycler.ICyclerParagraph;
import ch.peldenia.paragraph.cycler.ui.nls.Messages;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * <p>
 * <code>CyclerPresentationProperties</code>
 * </p>
 * 
 */
public class CyclerPresentationProperties implements IDisposable {

   /**
    * The form and toolkit are supplied by the caller; this class only adds controls to the form
    * body.
    */
   private final ScrolledForm fForm;
   private final FormToolkit fToolkit;

   /** current paragraph */
   private final ICyclerParagraph fParagraph;

   /** for actions and images */
   private final IImageProvider fImageProvider;

   /**
    * Holds the handles returned by both listener registrations, so one dispose call unregisters
    * both.
    */
   private final Disposables fListeners = new Disposables();

   /**
    * Actions
    */
   private IFormAction fEffectAction;
   /**
    * These four links and fEffectAction are created in createPresentationActions and stay null
    * until createPartControl runs.
    */
   private IFormAction fEffectDuration;
   private IFormAction fDisplayDuration;
   private IFormAction fEffectSynch;
   private IFormAction fEffectPause;

   /**
    * Property view that displays the presentation properties of the cycler paragraph.
    * 
    * @param form
    * @param toolkit
    * @param imageProvider
    * @param paragraph
    */
   public CyclerPresentationProperties(final ScrolledForm form, final FormToolkit toolkit,
      final IImageProvider imageProvider, final ICyclerParagraph paragraph) {
      fForm = form;
      fToolkit = toolkit;
      fImageProvider = imageProvider;

      fParagraph = paragraph;

      // The listener is keyed by the paragraph's type id and id. Only the batched
      // changed(IEventMap) callback refreshes the view; single ChangeEvents are ignored.
      fListeners.add(InjectorProvider.getInstance(INotificationService.class).add(fParagraph.getTypeId(), fParagraph.getId(),
         new IChangeListener() {
            public void changed(final ChangeEvent event) {
            }

            public void changed(final IEventMap events) {
               refresh();
            }
         }));

      // manually register the notification to the presentation effect
      fListeners.add(InjectorProvider.getInstance(INotificationService.class).add(fParagraph.getPresentationEffect().getTypeId(),
         fParagraph.getPresentationEffect().getId(), true, new IChangeListener() {
            public void changed(final ChangeEvent event) {
            }

            // As with the paragraph listener, only event batches trigger a refresh of all five
            // descriptions.
            public void changed(final IEventMap events) {
               refresh();
            }
         }));
   }

   /**
    * <p>
    * Apply presentation changes to underlying model... ( Nothing to apply, use property view to modify)
    * </p>
    */
   public void applyChanges() {
   // No changed to apply, use property view to modify...
   }

   /**
    * Creates and initializes the controls for this presentation.
    */
   public void createPartControl() {
      Composite columnComposite = fToolkit.createComposite(fForm.getBody());
      columnComposite.setLayoutData(new TableWrapData(256));
      // use MigLayout with 1 column, grow and no gaps. This is used to place 2
      // TableWrapLayouts on top of each other
      columnComposite.setLayout(new MigLayout("flowy, fillx, gap 0"));

      createPresentationSection(columnComposite);

      // Fills in the link descriptions as soon as the controls exist, so the section never shows
      // empty values.
      refresh();
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.util.model.dispose.IDisposable#dispose()
    */
   public void dispose() {
      // Only the listeners are released here; the controls are left to the form.
      fListeners.dispose();
   }

   /**
    * true maps to message "cycler0" and false maps to "cycler1"; refresh uses this for the synch
    * and pause flags.
    */
   public String getYesNoString(final boolean value) {
      return value ? Messages.getString("cycler0") : Messages.getString("cycler1");
   }

   /**
    * Refresh the ui.
    */
   public void refresh() {
      refreshPresentationEffect();
   }

   /**
    * The five links are created in this order, so they appear in this order in the one-column
    * section. Each link gets its own runnable, and every runnable opens the same dialog tab.
    */
   private void createPresentationActions(final Composite parent) {
      fEffectAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider,
         getEffectActionRunnable());
      fEffectAction.setLayoutData(null);
      fEffectAction.setText(Messages.getString("cycler2"));

      fDisplayDuration = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider,
         getEffectActionRunnable());
      fDisplayDuration.setLayoutData(null);
      fDisplayDuration.setText(Messages.getString("cycler3"));

      fEffectDuration = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider,
         getEffectActionRunnable());
      fEffectDuration.setLayoutData(null);
      fEffectDuration.setText(Messages.getString("cycler4"));

      fEffectSynch = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider,
         getEffectActionRunnable());
      fEffectSynch.setLayoutData(null);
      fEffectSynch.setText(Messages.getString("cycler5"));

      fEffectPause = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider,
         getEffectActionRunnable());
      fEffectPause.setLayoutData(null);
      fEffectPause.setText(Messages.getString("cycler6"));
   }

   private void createPresentationSection(final Composite columnComposite) {
      // The section grows horizontally inside the MigLayout column. setClient is called only after
      // the actions are added to the client composite.
      Section section = fToolkit.createSection(columnComposite, Section.TITLE_BAR | Section.EXPANDED);
      section.setLayoutData("growx");
      section.setText(Messages.getString("cycler7"));
      section.setLayout(new MigLayout("flowy"));

      Composite sectionComposite = fToolkit.createComposite(section);
      TableWrapLayout layout = new TableWrapLayout();
      layout.numColumns = 1;
      sectionComposite.setLayout(layout);

      createPresentationActions(sectionComposite);
      section.setClient(sectionComposite);
   }

   private Runnable getEffectActionRunnable() {
      // Each presentation link opens properties tab index 1.
      return showProperties(1);
   }

   /**
    * Both duration labels get the "cycler8" suffix appended. For example, if
    * getDisplayDurationLabel returns "500", the description is "500" followed by that suffix text.
    */
   private void refreshPresentationEffect() {
      String msLabel = Messages.getString("cycler8");

      fEffectAction.updateDescription(fParagraph.getEffectLabel());
      fDisplayDuration.updateDescription(fParagraph.getDisplayDurationLabel() + msLabel);
      fEffectDuration.updateDescription(fParagraph.getEffectDurationLabel() + msLabel);
      fEffectSynch.updateDescription(getYesNoString(fParagraph.isSynch()));
      fEffectPause.updateDescription(getYesNoString(fParagraph.isPauseEnabled()));
   }

   /**
    * Show the properties dialog for the current paragraph and select the
    * specified tab
    * 
    * @param tab
    *           The tab to select
    * @return Runnable
    */
   private Runnable showProperties(final int tab) {
      // The property display is built inside run rather than ahead of time, so each click builds
      // it from the current state of the paragraph proxy.
      return new Runnable() {

         @Override
         public void run() {
            IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
            // Two undo contexts are passed: one for the page content that holds the paragraph and
            // one for the paragraph proxy.
            IPropertyDisplay description = ParagraphPropertyDisplayFactory.createParagraphDisplay(
               fParagraph.getParagraphProxy(), new IUndoContext[] { undoService.getContextForAggregate(NavigationHelpers
                  .getPageContent(fParagraph)), undoService.getContextForAggregate(fParagraph.getParagraphProxy()) });

            ShowPropertiesDialogAction.showDialog(description, tab);
         }
      };
   }
}
