/*
 * Replaces the spell check's current misspelled word with this action's own label text, which the
 * constructor takes from its text argument.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;

import com.solbera.swt.composer.ISpellCheck;

import org.eclipse.jface.action.Action;

public class SpellReplaceAction extends Action {

    private final HyperComposerAdapter fComposer;

    public SpellReplaceAction(HyperComposerAdapter composer, String text) {
        super(text);
        fComposer = composer;
    }

    @Override
    public void run() {
        ISpellCheck spell = fComposer.getSpellCheck();
        // Skips the replacement when no misspelled word is reported.
        if (spell.getMisspelledWord() != null) {
            spell.replaceMisspelledWord(getText());
        }
    }
}
