/*
 * Provides the editor for a poll paragraph: init() gathers the toolbar actions, then builds a form
 * whose body hosts a PollView that shows the question, the answers and a result link. The global
 * actions come from the paragraph plugin registered for the paragraph's type id. Undo, redo and
 * show-properties actions are added to them, bound to this editor's undo context and site. The
 * other editor callbacks do nothing, and isEnabled reports false for any action update.
 */
package ch.peldenia.paragraph.poll.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.poll.model.IPollParagraph;

import java.util.List;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PollEditor extends AbstractParagraphEditor<IPollParagraph> implements IParagraphEditor {

    /**
     * Null until init() runs; after that, getGlobalActions hands out this same list.
     */
    private List<IPeldeniaAction> fGlobalActions;

    public PollEditor(IPollParagraph paragraph) {
        super(paragraph);
    }

    @Override
    public List<IPeldeniaAction> getGlobalActions() {
        return fGlobalActions;
    }

    @Override
    public IPropertyDisplay getPropertyDialogDescription() {
        // nothing to do
        return null;
    }

    @Override
    public boolean isEnabled(IActionUpdate actionUpdate) {
        // nothing to do
        return false;
    }

    @Override
    public void saveNotification() {
        // nothing to do
    }

    @Override
    public void setFocus() {
        // nothing to do

    }

    @Override
    protected Control init() {
        fGlobalActions = initGlobalActions();

        IFormToolkitService formToolkitService = InjectorProvider.getInstance(IFormToolkitService.class);
        FormToolkit toolkit = formToolkitService.getFormToolkit();
        Form toolKitForm = toolkit.createForm(getContext());
        GridLayout layout = new GridLayout();
        // PollView lays out its section with GridData, so the form body needs a GridLayout.
        toolKitForm.getBody().setLayout(layout);
        PollView pollView = new PollView(getParagraph(), toolkit);
        pollView.createComposite(toolKitForm.getBody());

        return toolKitForm;
    }

    private List<IPeldeniaAction> initGlobalActions() {
        IParagraphExtensionService paragraphExtService = InjectorProvider.getInstance(IParagraphExtensionService.class);

        List<IPeldeniaAction> globalActions = paragraphExtService.getParagraphPlugin(getParagraph().getTypeId())
                .getGlobalActions();

        // These actions are added to the very list obtained from the plugin, so that list must be
        // modifiable; undo, redo and showProperties end up after the plugin's own actions, in that
        // order.
        GlobalActions globalActions2 = new GlobalActions(getUndoContext(), getSite());
        globalActions.add(globalActions2.undo);
        globalActions.add(globalActions2.redo);
        globalActions.add(globalActions2.showProperties);

        return globalActions;
    }
}
