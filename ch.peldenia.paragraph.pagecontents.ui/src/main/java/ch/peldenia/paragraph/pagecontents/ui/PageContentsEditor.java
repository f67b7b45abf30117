/*
 * Supplies the editing control for a page-contents paragraph. init creates a form from the
 * injected form toolkit, gives the form body a grid layout and lets a PageContentsView fill it.
 * Before that, init collects the editor's global actions: those of the plugin registered for this
 * paragraph's type id, followed by undo, redo and show-properties actions bound to the paragraph's
 * undo context. getGlobalActions returns null and isEnabled returns false until init has run.
 */
package ch.peldenia.paragraph.pagecontents.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;

import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PageContentsEditor extends AbstractParagraphEditor<IPageContentsParagraph> {

    private PageContentsView fPageContentsView;
    private List<IPeldeniaAction> fGlobalActions;

    public PageContentsEditor (IPageContentsParagraph paragraph) {
        super(paragraph);
    }

    @Override
    public List<IPeldeniaAction> getGlobalActions () {
        return fGlobalActions;
    }

    @Override
    public IPropertyDisplay getPropertyDialogDescription () {
        // No property display is supplied here; the view's links build their own simple display
        // from the paragraph whenever they are clicked.
        return null;
    }

    @Override
    public boolean isEnabled (IActionUpdate actionUpdate) {
        // The null check covers calls made before init has created the view, since
        // PageContentsView.isDisposed reads its container and would otherwise fail.
        if (fPageContentsView == null)
            return false;
        if (fPageContentsView.isDisposed())
            return false;
        return true;
    }

    public void saveNotification () {
    }

    public void setFocus () {
    }

    @Override
    protected Control init () {
        // Actions are gathered before any widget exists, so getGlobalActions has its list as soon
        // as init returns.
        fGlobalActions = initGlobalActions();

        final IFormToolkitService formToolkitService = InjectorProvider.getInstance(IFormToolkitService.class);
        final FormToolkit toolkit = formToolkitService.getFormToolkit();
        // The form is created on getContext() and returned as this editor's control, so the view's
        // section ends up inside the form body.
        final Form toolKitForm = toolkit.createForm(getContext());

        final GridLayout layout = new GridLayout();
        toolKitForm.getBody().setLayout(layout);

        fPageContentsView = new PageContentsView(getParagraph(), toolkit);
        fPageContentsView.createComposite(toolKitForm.getBody());

        return toolKitForm;
    }

    private List<IPeldeniaAction> initGlobalActions () {
        final IParagraphExtensionService paragraphExtensionService = InjectorProvider.getInstance(IParagraphExtensionService.class);
        // The plugin's list is extended in place with add, so it must be a modifiable list, or the
        // add calls below would throw.
        final List<IPeldeniaAction> result = paragraphExtensionService.getParagraphPlugin(getParagraphTypeId()).getGlobalActions();
        // Stellt die aktuellen Global Actions bereit:

        final IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
        // Undo and redo are bound to the undo context that the undo service keeps for this
        // paragraph as aggregate.
        final IUndoContext context = undoService.getContextForAggregate(getParagraph());
        final GlobalActions globalActions = new GlobalActions(context, getSite());

        // The plugin's own actions come first in the list, followed by undo, redo and
        // show-properties in that order.
        result.add(globalActions.undo);
        result.add(globalActions.redo);
        result.add(globalActions.showProperties);

        return result;
    }
}
