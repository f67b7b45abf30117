/*
 * Deletes the view's selected field as one undoable RemoveFieldOperation and then moves the
 * selection to a remaining field. Besides its own ID, it registers under the "RemoveElement"
 * retarget id.
 */
package ch.peldenia.core.ui.views.field.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.views.field.FieldView;
import ch.peldenia.core.ui.views.field.operations.RemoveFieldOperation;

public final class RemoveFieldAction extends UndoableAction<FieldView> {

    public static final String ID = "ch.peldenia.core.fields.removeField"; //$NON-NLS-1$

    public RemoveFieldAction() {
        super();
        setToolTipText(Messages.a81);
        setImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry("icons/toolbar/delete.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(ApplicationPlugin
                .getImageDescriptorFromRegistry("icons/toolbar/delete_gray.png")); //$NON-NLS-1$
        setRetargetActionId("RemoveElement"); //$NON-NLS-1$
        setId(ID);
    }

    @Override
    public void run() {
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        IField selectedField = getContext().getSelectedField();
        // The position is captured before removal so that selectNextPossibleField can choose
        // relative to where the removed field sat. A null selection makes the operation's
        // constructor throw NullPointerException when it reads the key.
        int index = getContext().getIndexOfSelection();
        RemoveFieldOperation operation = new RemoveFieldOperation(dataService, selectedField);
        executeOperation(operation);
        getContext().selectNextPossibleField(index);
    }
}
