/*
 * Builds the editing form for a hitcount paragraph. init first collects the global actions, then
 * creates a scrolled form from the shared form toolkit and hands the form body to a
 * HitcountPresentationProperties, which fills it and keeps listening for paragraph changes.
 * refresh and dispose only forward to that properties object, so both need init to have run first.
 */
package ch.peldenia.paragraph.hitcount.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;

import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class HitcountEditor extends AbstractParagraphEditor<IHitcountParagraph> implements IParagraphEditor
{
  /**
   * Global actions. Available since {@link #getGlobalActions()} is called after {@link #createControl(Composite)}.
   */
  private List<IPeldeniaAction>             fGlobalActions;
  /**
   * Created in init; refresh and dispose dereference it, so calling either before init throws a
   * NullPointerException.
   */
  private HitcountPresentationProperties fHitcountPresentationProperties;

  /**
   * Creates an instance for the given paragraph.
   * <p>
   * DOES NOT CALL {@link #createControl(Composite) METHOD}.
   * 
   * @param paragraph
   *          Paragraph to build editor for.
   */
  public HitcountEditor(IHitcountParagraph paragraph)
  {
    super(paragraph);
  }

  @Override
  public void dispose()
  {
    // Removes the paragraph change listener before the base class disposal runs.
    fHitcountPresentationProperties.dispose();
    super.dispose();
  }

  @Override
  public List<IPeldeniaAction> getGlobalActions()
  {
    return fGlobalActions;
  }

  @Override
  /*
   * default (non-Javadoc)
   * 
   * @see ch.peldenia.core.model.paragraph.AbstractParagraphEditor#getPropertyDialogDescription()
   */
  public IPropertyDisplay getPropertyDialogDescription()
  {
    // No property display is offered here; the properties dialog is opened from the form links,
    // which build their own display through ParagraphPropertyDisplayFactory.
    return null;
  }

  @Override
  public void refresh()
  {
    fHitcountPresentationProperties.refresh();
  }

  @Override
  public void saveNotification()
  {
  }

  @Override
  public void setFocus()
  {
    getDisplayControl().setFocus();
  }

  @Override
  protected Control init()
  {
    // Collected before the form is built, so getGlobalActions returns them from init onward.
    fGlobalActions = initGlobalActions();

    IFormToolkitService formToolkitService = InjectorProvider.getInstance(IFormToolkitService.class);
    FormToolkit toolkit = formToolkitService.getFormToolkit();
    ScrolledForm toolKitForm = toolkit.createScrolledForm(getContext());

    // "fill" lets the MigLayout grid take the whole body, so the "growx" and "grow" layout data
    // set on the sections can stretch them.
    toolKitForm.getBody().setLayout(new MigLayout("fill"));

    // The Activator's shared instance is the image provider, so a name missing from this plug-in's
    // registry falls back to the application plug-in's images.
    fHitcountPresentationProperties = new HitcountPresentationProperties(toolkit, getParagraph(), Activator.getDefault());

    // Fill the form with elements that can be configured
    fHitcountPresentationProperties.createPartControl(toolKitForm.getBody());

    return toolKitForm;
  }

  private List<IPeldeniaAction> initGlobalActions()
  {
    IParagraphExtensionService paragraphService =
            InjectorProvider.getInstance(IParagraphExtensionService.class);
    // The list comes from the paragraph plug-in registered for this type id and is appended to
    // directly, so it must be mutable; undo and redo end up after the plug-in's own actions.
    List<IPeldeniaAction> result =
        paragraphService.getParagraphPlugin(getParagraph().getTypeId())
            .getGlobalActions();

    // add predefined actions
    GlobalActions globalActions = new GlobalActions(getUndoContext(), getSite());

    result.add(globalActions.undo); // so that right order
    result.add(globalActions.redo);

    return result;
  }
}
