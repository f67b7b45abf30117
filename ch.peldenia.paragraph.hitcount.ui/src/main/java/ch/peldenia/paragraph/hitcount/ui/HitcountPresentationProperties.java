/*
 * Fills a form body with two sections. The admin section has a link that opens the admin URL in an
 * external browser. The hitcount section has links that show the start value and the current style
 * description. Each of those links opens the paragraph properties dialog on a given tab, with the
 * page-content and paragraph undo contexts. The constructor registers a listener with the
 * notification service for this paragraph's type and id, and event-map notifications trigger
 * refresh, which rewrites both link descriptions. createPartControl must run before any refresh,
 * and dispose removes the listener.
 */
package ch.peldenia.paragraph.hitcount.ui;

import ch.peldenia.core.generator.GeneratorUtil;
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
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.ui.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.model.dispose.IDisposable;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class HitcountPresentationProperties implements IDisposable
{
  private final IHitcountParagraph fParagraph;

  private final FormToolkit                 fFormToolkit;
  private final IImageProvider               fImageProvider;
  /**
   * Handle returned by the notification service; disposing it removes the listener registered in
   * the constructor.
   */
  private final IDisposable                  fChangeListenerDisposable;

  /**
   * Both actions stay null until createPartControl runs, and refresh dereferences them, so a
   * notification that arrives before then would throw.
   */
  private IFormAction fTypeAction;
  private IFormAction fStartAction;

  public HitcountPresentationProperties(FormToolkit toolkit, IHitcountParagraph paragraph, IImageProvider imageProvider)
  {
    // Each argument is checked up front, so a missing one fails at once with a
    // NullArgumentException naming it.
    if (toolkit == null)
    {
      throw new NullArgumentException("toolkit");
    }

    if (paragraph == null)
    {
      throw new NullArgumentException("paragraph");
    }

    if (imageProvider == null)
    {
      throw new NullArgumentException("imageProvider");
    }

    fParagraph = paragraph;
    fFormToolkit = toolkit;
    fImageProvider = imageProvider;

    INotificationService notificationService = InjectorProvider.getInstance(INotificationService.class);

    fChangeListenerDisposable = notificationService.add(fParagraph.getTypeId(), fParagraph.getId(), new IChangeListener()
    {
      // Single-event notifications are ignored; only the IEventMap overload refreshes.
      public void changed(ChangeEvent event)
      {
        // noop
      }

      public void changed(IEventMap events)
      {
        refresh();
      }
    });
  }

  public void createPartControl(Composite composite)
  {
    createAdminSection(composite);
    createHitcountSection(composite);
  }

  public void dispose()
  {
    fChangeListenerDisposable.dispose();
  }

  public void refresh()
  {
    // The start value is shown as decimal text, e.g. 100 becomes "100".
    fStartAction.updateDescription(Integer.toString(fParagraph.getStartValue()));

    fTypeAction.updateDescription(fParagraph.getCurrentStyle().getDescription());
  }

  private void createAdminSection(Composite composite)
  {
    // TITLE_BAR and EXPANDED give a titled section shown open, and SWT.NO_FOCUS keeps it from
    // taking keyboard focus.
    Section adminSection = fFormToolkit.createSection(composite, Section.TITLE_BAR | Section.EXPANDED | SWT.NO_FOCUS);
    adminSection.setText(Messages.hitcount_ui3);
    // MigLayout constraints: the section grows horizontally and "wrap" ends the row, so the
    // hitcount section goes on the next row, where "grow" lets it take the remaining width and
    // height.
    adminSection.setLayoutData("growx, aligny top, wrap");

    Composite adminComposite = fFormToolkit.createComposite(adminSection, SWT.NO_FOCUS);
    adminComposite.setLayout(new TableWrapLayout());
    showAdminArea(adminComposite);

    // setClient makes the composite the section's content, which is why the composite was created
    // with the section as its parent.
    adminSection.setClient(adminComposite);
  }

  private void createHitcountSection(Composite composite)
  {
    Section hitcountSection = fFormToolkit.createSection(composite, Section.TITLE_BAR | Section.EXPANDED | SWT.NO_FOCUS);
    hitcountSection.setText(Messages.hitcount_ui1);
    hitcountSection.setLayoutData("grow, aligny top");

    Composite sectionComposite = fFormToolkit.createComposite(hitcountSection, SWT.NO_FOCUS);
    sectionComposite.setLayout(new TableWrapLayout());
    createProperties(sectionComposite);

    hitcountSection.setClient(sectionComposite);
  }

  private void createProperties(Composite composite)
  {
    // create start value link
    fStartAction =
        PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, composite, false, fImageProvider, getAction(0));
    fStartAction.setLayoutData(null);
    // Link texts come from the model plug-in's Messages, while the section titles use this
    // plug-in's own Messages.
    fStartAction.setText(ch.peldenia.paragraph.hitcount.nls.Messages.hitcount6);

    // create type link
    fTypeAction =
        PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, composite, false, fImageProvider, getAction(1));
    fTypeAction.setLayoutData(null);
    fTypeAction.setText(ch.peldenia.paragraph.hitcount.nls.Messages.hitcount7);
  }

  /**
   * The undo contexts and the display are resolved each time the runnable runs, so each click uses
   * the paragraph's current page content and proxy.
   */
  private Runnable getAction(final int tab)
  {
    return new Runnable()
    {
      public void run()
      {
        // Use the undo service to get the right undo contexts
        IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        // Two contexts are passed in this order: first the page content holding the paragraph,
        // then the paragraph proxy itself.
        IUndoContext pageContentUndoContext =
            undoService.getContextForAggregate(NavigationHelpers.getPageContent(fParagraph));

        IUndoContext paragraphUndoContext =
            undoService.getContextForAggregate(fParagraph.getParagraphProxy());

        IPropertyDisplay display =
            ParagraphPropertyDisplayFactory.createParagraphDisplay(fParagraph.getParagraphProxy(), new IUndoContext[] {
                pageContentUndoContext, paragraphUndoContext });

        ShowPropertiesDialogAction.showDialog(display, tab);
      }
    };
  }

  private Runnable getAdminAction()
  {
    return new Runnable()
    {
      public void run()
      {
        // The URL is fetched when the link is clicked, not when the link is built.
        WindowsPlatform.openExternalBrowser(GeneratorUtil.getAdminURL());
      }
    };
  }

  private void showAdminArea(Composite composite)
  {
    // create admin link
    IFormAction label =
        PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, composite, false, fImageProvider,
            getAdminAction());
    label.setLayoutData(null);
    label.setText(Messages.hitcount_ui2);
  }
}
