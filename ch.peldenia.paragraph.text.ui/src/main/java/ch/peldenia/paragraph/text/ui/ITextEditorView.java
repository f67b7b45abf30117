package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.util.model.dispose.IDisposable;

import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.ISelectionListener;

import org.eclipse.swt.events.KeyListener;

/**
 * Html editor of a text paragraph.
 */
public interface ITextEditorView extends IParagraphEditor {

    /**
     * Add {@link IDocumentStateListener} to the text editor view.
     */
    IDisposable addDocumentStateChangeListener(IDocumentStateListener listener);

    /**
     * Add {@link KeyListener} to the text editor view.
     */
    IDisposable addKeyListener(final KeyListener listener);

    /**
     * Add {@link IMutationListener} to the text editor view.
     */
    IDisposable addMutationListener(IMutationListener listener);

    /**
     * Add {@link ISelectionListener} to the text editor view.
     */
    IDisposable addSelectionListener(ISelectionListener listener);

    /**
     * Add {@link ITextParagraphViewListener} to the text editor view.
     */
    IDisposable addTextParagraphViewListener(ITextParagraphViewListener listener);

    /**
     * {@link HyperComposerAdapter} of this view.
     */
    HyperComposerAdapter getComposer();

    /**
     * Text content of {@link ITextEditorView}.
     */
    String getText();

    /**
     * Tells whether the text document is already loaded by the {@link HyperComposer}
     */
    boolean isDocumentLoaded();
}
