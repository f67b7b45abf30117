package ch.peldenia.util.ui.swt;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.swt.SWT;

/**
 * Sets up keyboard-driven cell editing for JFace table and tree viewers.
 */
public final class JFaceUtil {

    /**
     * Adds keyboard activation and tabbing support for the cell editors of
     * the given viewer, so that editing can be started with a single
     * key-stroke.
     */
    @SuppressWarnings("nls")
    public static void addKeyEditSupport(final TableViewer viewer) {
        // FocusCellHighlighter is instantiated through an empty anonymous subclass that adds no
        // behaviour of its own.
        FocusCellHighlighter fch = new FocusCellHighlighter(viewer) {
        };
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(viewer, fch);
        ColumnViewerEditorActivationStrategy actSupport = addActivationStrategyStuff(viewer);
        // Tabbing moves horizontally and vertically, and moves on to the neighbouring row at the
        // end of a row.
        TableViewerEditor.create(viewer, focusCellManager, actSupport, ColumnViewerEditor.KEYBOARD_ACTIVATION
                | ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
                | ColumnViewerEditor.TABBING_VERTICAL);
    }

    /**
     * Adds keyboard activation and tabbing support for the cell editors of
     * the given viewer, so that editing can be started with a single
     * key-stroke.
     */
    @SuppressWarnings("nls")
    public static void addKeyEditSupport(final TreeViewer viewer) {
        FocusCellHighlighter fch = new FocusCellHighlighter(viewer) {
        };
        TreeViewerFocusCellManager focusCellManager = new TreeViewerFocusCellManager(viewer, fch);
        ColumnViewerEditorActivationStrategy actSupport = addActivationStrategyStuff(viewer);
        TreeViewerEditor.create(viewer, focusCellManager, actSupport, ColumnViewerEditor.KEYBOARD_ACTIVATION
                | ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
                | ColumnViewerEditor.TABBING_VERTICAL);
    }

    /**
     * Shared by the table and tree variants, so a change here affects both.
     */
    private static ColumnViewerEditorActivationStrategy addActivationStrategyStuff(final ColumnViewer viewer) {
        return new ColumnViewerEditorActivationStrategy(viewer) {
            @Override
            @SuppressWarnings("nls")
            protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                // F2 and space count only for a key press, so a keyCode on any other event is
                // ignored.
                boolean keyPressed = event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED;
                // activation by traversal, mouse click or program, or by F2 / space key
                return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
                        || event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
                        || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
                        || (keyPressed && event.keyCode == SWT.F2)
                        || (keyPressed && event.keyCode == ' ');
            }
        };
    }

    private JFaceUtil() {
        //private constructor - prevents instantiating
    }

}
