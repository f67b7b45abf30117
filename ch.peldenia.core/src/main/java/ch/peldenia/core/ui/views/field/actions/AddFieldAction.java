/*
 * Adds a new field to the field view as one undoable step. It first saves pending edits in the
 * view, then runs a FieldCreateOperation built from the injected data service and object factory
 * through the inherited executeOperation. Finally it opens the properties dialog for the view's
 * current selection.
 */
package ch.peldenia.core.ui.views.field.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.views.field.FieldView;
import ch.peldenia.core.ui.views.field.operations.FieldCreateOperation;

public class AddFieldAction extends UndoableAction<FieldView> {

    private static final String ID = "ch.peldenia.core.fields.addField"; //$NON-NLS-1$

    public AddFieldAction() {
        super();

        setToolTipText(Messages.a80);
        setImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry("icons/add24.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(ApplicationPlugin
                .getImageDescriptorFromRegistry("icons/add_grau24.png")); //$NON-NLS-1$
        setId(ID);
    }

    @Override
    public void run() {
        // Pending edits are written before the create operation runs, so they are handled apart
        // from the new field's undoable step.
        getContext().savePendingFieldChanges();

        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        AbstractDataUndoOperation operation = new FieldCreateOperation(dataService, factory);
        executeOperation(operation);

        // The dialog is opened for whatever the view has selected once the operation has run; this
        // action does not set the selection itself.
        getContext().openPropertiesDialogForSelection();
    }
}
