/*
 * Copies the selected form row on Ctrl+C by putting it into the shared cut-copy-paste service as a
 * one-element array. The form itself does not change, and unlike cut and paste this action runs no
 * undoable operation.
 */
package ch.peldenia.paragraph.form.ui.actions.cpp;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.form.ui.FormEditor;

import org.eclipse.swt.SWT;

public class CopyAction extends AbstractPeldeniaAction<FormEditor> {

    public static final String ID = "ch.peldenia.paragraph.form.ui.copyAction";

    public CopyAction() {
        setAccelerator(SWT.CTRL | 'c');
        setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/paste.png"));
        setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/paste_gray.png"));
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        ICutCopyPasteService instance = InjectorProvider.getInstance(ICutCopyPasteService.class);
        // Only one row can be copied; the array wraps the single selected row object.
        instance.putObject(new IEntity[] { getContext().getSelectedRowObject() });
    }

}
