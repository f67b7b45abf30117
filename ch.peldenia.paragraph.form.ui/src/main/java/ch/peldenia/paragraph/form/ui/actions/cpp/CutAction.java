/*
 * Cuts the selected row on Ctrl+X in two steps. First it stores the row in the shared
 * cut-copy-paste service, the same way copy does. Then it removes the row from the editor's
 * paragraph through a RemoveRowOperation that runs as an undoable operation.
 */
package ch.peldenia.paragraph.form.ui.actions.cpp;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.repo.RowRepo;
import ch.peldenia.paragraph.form.ui.FormEditor;
import ch.peldenia.paragraph.form.ui.operations.RemoveRowOperation;

import org.eclipse.swt.SWT;

/**
 * The action to be executed in order to remove the current selection in the editor.
 *
 */
public class CutAction extends UndoableAction<FormEditor> {

    public static final String  ID = "ch.peldenia.paragraph.form.ui.cutAction";

    /**
     * Constructor.
     */
    public CutAction() {
        setAccelerator(SWT.CTRL | 'x');
        setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/cut.png"));
        setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/cut_gray.png"));
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        ICutCopyPasteService instance = InjectorProvider.getInstance(ICutCopyPasteService.class);
        // The row is stored before the removal is built and run, so the service holds the same
        // object that is then taken out of the paragraph.
        instance.putObject(new IEntity[] { getContext().getSelectedRowObject() });

        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
        // The row repository is looked up by its registry key; the cast requires the registry to
        // return a RowRepo for that key.
        RowRepo rowRepo = (RowRepo) repoRegistry.getRepo("ch.peldenia.paragraph.form.row");

        RemoveRowOperation op = new RemoveRowOperation(dataService,
                getContext().getParagraph(), getContext().getSelectedRowObject(), rowRepo);

        // Runs through the inherited executeOperation of UndoableAction instead of changing the
        // paragraph directly.
        executeOperation(op);
    }

}
