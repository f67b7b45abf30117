package ch.peldenia.util.ui.swt;

import java.io.File;

import org.apache.commons.lang.IncompleteArgumentException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Contains util methods to show dialogs.
 * 
 */
public final class DialogUtil {

    /**
     * Prompts the user to select a folder.
     * 
     * @param dialogTitle
     *            the dialog title
     * @param filterPath
     *            the path where the dialog should initially open
     * @return the file's absolute path or <code>null</code> if the user
     *         cancels the dialog.
     */
    public static String showDirectoryDialog(String dialogTitle, String filterPath) {

        // Unlike the message dialogs, this runs on the calling thread, so it has to be called from
        // the UI thread while a shell is active.
        DirectoryDialog dialog = new DirectoryDialog(Display.getDefault().getActiveShell());
        dialog.setText(dialogTitle);
        dialog.setFilterPath(filterPath);
        if (dialog.open() == null) {
            return null;
        }
        // After a successful open, the filter path holds the directory the user chose.
        return dialog.getFilterPath();
    }

    /**
     * Shows an error dialog that lets the user select "OK".
     * 
     * @param title
     *            the dialog title
     * @param message
     *            the dialog message
     */
    public static void showError(final String title, final String message) {
        // syncExec lets this be called from any thread. It blocks the caller until the dialog is
        // closed.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                MessageBox dialog = new MessageBox(SWTHelper.getShell(), SWT.ICON_ERROR);
                dialog.setText(title);
                dialog.setMessage(message);
                dialog.open();
            }
        });
    }

    /**
     * Prompts the user to select a location for saving a file.
     * 
     * @param dialogTitle
     *            the dialog title
     * @param suggestion
     *            a suggestion for the file name
     * @param extension
     *            the list of extension (e.g. <code>*.txt</code>) to filter
     *            the files that can be chosen
     * @param filterNames
     *            the list of names respectively describing the extension
     *            filters (see {@link FileDialog#setFilterNames(String[])})
     * @return the file's absolute path or <code>null</code> if the user
     *         cancels the dialog.
     */
    public static String showFileSaveDialog(String dialogTitle, String suggestion, String[] extension,
            String[] filterNames) {

        // SINGLE makes getFileName() below the one chosen file.
        FileDialog dialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.SAVE | SWT.SINGLE);

        dialog.setText(dialogTitle);
        dialog.setFileName(suggestion);
        dialog.setFilterExtensions(extension);
        dialog.setFilterNames(filterNames);
        String fileName;
        // asks again until the user confirms overwriting an existing file
        do {
            if (dialog.open() == null) {
                return null;
            }
            fileName = dialog.getFilterPath() + File.separator + dialog.getFileName();
            // A file that does not exist yet is returned at once. For an existing file the user is
            // asked to confirm, and "No" reopens the dialog.
            if (!fileExists(fileName)) {
                return fileName;
            }
        } while (!showYesNoDialog(dialogTitle, fileName + Messages.getString("DialogUtil.0"), //$NON-NLS-1$
                SWT.ICON_QUESTION));
        // This is reached only after the user confirmed overwriting the existing file.
        return fileName;
    }

    /**
     * Shows an information dialog that lets the user select "OK".
     * 
     * @param title
     *            the dialog title
     * @param message
     *            the dialog message
     */
    public static void showInformation(final String title, final String message) {
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                MessageBox dialog = new MessageBox(SWTHelper.getShell(), SWT.ICON_INFORMATION);
                dialog.setMessage(message);
                dialog.setText(title);
                dialog.open();
            }
        });
    }

    /**
     * Opens an input dialog with OK and Cancel buttons. It accepts a string
     * input.
     * 
     * @param title
     *            the dialog's title
     * @param message
     *            the message
     * @param initialValue
     *            the initial input value
     * @return the string entered by the user, or <code>null</code> if Cancel
     *         was pressed
     */
    public static String showInputDialog(String title, String message, String initialValue) {
        // Display.getCurrent() is null outside the UI thread, so this must be called on the UI
        // thread. A null validator accepts any input.
        InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), title, message, initialValue,
                null);
        dialog.open();
        // This is null when the dialog was cancelled.
        return dialog.getValue();
    }

    /**
     * Shows a dialog. The dialog contains a message and buttons that are placed
     * on the bottom of the dialog. The message is displayed on the right side
     * beside an icon that is placed on the left side of the dialog.
     * 
     * @param title
     *            the dialog's title
     * @param message
     *            the dialog message
     * @param icon
     *            which icon type should be displayed. Use <code>SWT.ICON_*</code>
     *            constants from class {@link SWT}
     * @param buttons
     *            the list of buttons. Each button has a zero-based index and
     *            represents an option of the dialog. The label of the button
     *            contains the name of the option
     * @return The button's name. The button's name is <code>""</code> if the
     *         dialog was closed without choosing an option.
     */
    public static String showMultiButtonDialog(String title, String message, int icon, final String... buttons) {

        // An empty button list is rejected before any UI is created.
        if (buttons.length == 0) {
            throw new IncompleteArgumentException("no buttons where specified"); //$NON-NLS-1$
        }

        // A one-element array lets the Runnable hand the result back, because captured locals
        // cannot be reassigned.
        final String[] result = new String[1];

        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                MultiButtonDialog dialog = new MultiButtonDialog(SWTHelper.getShell(), buttons, icon);
                dialog.setTitle(title);
                dialog.setMessage(message);
                result[0] = dialog.show();
            }
        });
        return result[0];
    }

    /**
     * Prompts the user to select a file set.
     * 
     * @param dialogTitle
     *            the dialog title
     * @return the absolute paths of the selected files or <code>null</code>
     *         if the user cancels the dialog.
     */
    public static String[] showMultiFileOpenDialog(String dialogTitle) {

        // The nulls mean no file name suggestion and no extension filters.
        return showMultiFileOpenDialog(dialogTitle, null, null, null);
    }

    /**
     * Prompts the user to select a file set.
     * 
     * @param dialogTitle
     *            the dialog title
     * @param suggestion
     *            the file name suggestion
     * @param extension
     *            the list of extension (e.g. <code>*.txt</code>) to filter
     *            the files that can be chosen
     * @param filterNames
     *            the list of names respectively describing the extension
     *            filters (see {@link FileDialog#setFilterNames(String[])})
     * @return the absolute paths of the selected files or <code>null</code>
     *         if the user cancels the dialog.
     */
    public static String[] showMultiFileOpenDialog(String dialogTitle, String suggestion, String[] extension,
            String[] filterNames) {
        return showFileOpenDialog(SWT.MULTI, dialogTitle, suggestion, extension, filterNames);
    }

    /**
     * Prompts the user to select a file to be opened.
     * 
     * @param dialogTitle
     *            the dialog title
     * @param suggestion
     *            the file name suggestion
     * @param extension
     *            the list of extension (e.g. <code>*.txt</code>) to filter
     *            the files that can be chosen
     * @param filterNames
     *            the list of names respectively describing the extension
     *            filters (see {@link FileDialog#setFilterNames(String[])})
     * @return the file's absolute path or <code>null</code> if the user
     *         cancels the dialog.
     */
    public static String showSingleFileOpenDialog(String dialogTitle, String suggestion, String[] extension,
            String[] filterNames) {

        String[] ret = showFileOpenDialog(SWT.SINGLE, dialogTitle, suggestion, extension, filterNames);
        if (ret == null) {
            return null;
        }
        // In SINGLE mode the array has exactly the one chosen path.
        return ret[0];
    }

    /**
     * Shows a warning dialog that lets the user select "OK".
     * 
     * @param title
     *            the dialog title
     * @param message
     *            the dialog message
     */
    public static void showWarning(final String title, final String message) {
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                MessageBox dialog = new MessageBox(SWTHelper.getShell(), SWT.ICON_WARNING);
                dialog.setMessage(message);
                dialog.setText(title);
                dialog.open();
            }
        });
    }

    /**
     * Shows a dialog that let the user select "Yes" (true) or "No" (false).
     * 
     * @param title
     *            the dialog title
     * @param message
     *            the dialog message
     * @param icon
     *            which icon type should be displayed. Use <code>SWT.ICON_*</code>
     *            constants from class {@link SWT}
     * @return true if "Yes" was pressed, otherwise false
     */
    public static boolean showYesNoDialog(final String title, final String message, final int icon) {
        // The one-element array carries the answer out of the Runnable running on the UI thread.
        final boolean[] result = new boolean[1];
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                MessageBox dialog = new MessageBox(SWTHelper.getShell(), SWT.YES | SWT.NO | icon);
                dialog.setText(title);
                dialog.setMessage(message);
                // Any result other than YES, including closing the window, counts as "No".
                result[0] = dialog.open() == SWT.YES;
            }
        });
        return result[0];
    }

    private static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * style adds SINGLE or MULTI to OPEN, and that decides how many names getFileNames() can
     * return.
     */
    private static String[] showFileOpenDialog(int style, String dialogTitle, String suggestion, String[] extension,
            String[] filterNames) {
        FileDialog dialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN | style);

        dialog.setText(dialogTitle);
        dialog.setFileName(suggestion);
        dialog.setFilterExtensions(extension);
        dialog.setFilterNames(filterNames);
        if (dialog.open() == null) {
            return null;
        }

        // The names are relative to the filter path and are made absolute in place. For example,
        // filter path "/tmp" and "a.txt" become "/tmp/a.txt" on Unix.
        String[] fileNames = dialog.getFileNames();
        String filterPath = dialog.getFilterPath();
        for (int i = 0; i < fileNames.length; i++) {
            fileNames[i] = filterPath + File.separatorChar + fileNames[i];
        }
        return fileNames;
    }
}
