/*
 * Gives ExportDialogModel the dialog's button models and message handler without depending on the
 * SWT dialog that implements it.
 */
package ch.peldenia.core.ui.dialog.export;

import ch.peldenia.core.ui.dialog.project.IDialogInformationHandler;
import ch.peldenia.core.ui.dialog.project.button.IButtonModel;

public interface IExportDialogModelContext {

    boolean copyChildren();

    IButtonModel getBrowseModel();

    IDialogInformationHandler getInformationHandler();

    IButtonModel getOkModel();

    IButtonModel getRadioButtonPageModel();

    IButtonModel getRadioButtonPageWithChildrenModel();

}
