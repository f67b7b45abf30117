/*
 * Holds the export choices: the file name and whether to include children. It fills them from
 * listeners that it registers on the context's button models during construction, so the context
 * must already supply the OK model and both radio models. Selecting a radio button sets the flag,
 * and the OK listener opens a save dialog filtered to *.wle files.
 */
package ch.peldenia.core.ui.dialog.export;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.ui.swt.DialogUtil;

public class ExportDialogModel {

    private String fFileName;
    private boolean fCopyChildren;
    private final IExportDialogModelContext fContext;

    public ExportDialogModel(final IExportDialogModelContext context) {
        fContext = context;
        registerListeners();

    }

    public String getFileName() {
        return fFileName;
    }

    public boolean isCopyChildren() {
        return fCopyChildren;
    }

    public void setCopyChildren(final boolean copyChildren) {
        fCopyChildren = copyChildren;
    }

    public void setFileName(final String fileName) {
        fFileName = fileName;
    }

    private void registerExportRadioListener() {
        fContext.getRadioButtonPageModel().addListener(new Runnable() {

            public void run() {
                fCopyChildren = false;
            }
        });
        fContext.getRadioButtonPageWithChildrenModel().addListener(new Runnable() {

            public void run() {
                fCopyChildren = true;
            }
        });
    }

    private void registerListeners() {
        registerOkListenter();
        registerExportRadioListener();
    }

    private void registerOkListenter() {
        fContext.getOkModel().addListener(new Runnable() {

            public void run() {
                // A null result means the user cancelled; the earlier file name, null at first, is
                // then kept.
                final String fileName = DialogUtil.showFileSaveDialog(Messages.d262, "", new String[] { "*.wle" }, new String[] { "peldenia export" }); //$NON-NLS-1$ //$NON-NLS-2$
                if (fileName == null) {
                    return;
                }
                fFileName = fileName;
            }
        });
    }
}
