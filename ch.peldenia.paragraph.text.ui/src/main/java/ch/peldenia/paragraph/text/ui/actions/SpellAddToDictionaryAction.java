/*
 * Action labelled with Messages.txt_ui6 that takes the current misspelled word from the composer's
 * spell check and passes it to the injected object factory's createWord.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import com.solbera.swt.composer.ISpellCheck;

import org.eclipse.jface.action.Action;

public class SpellAddToDictionaryAction extends Action {

    private final HyperComposerAdapter fComposer;

    public SpellAddToDictionaryAction(HyperComposerAdapter composer) {
        super(Messages.txt_ui6);
        fComposer = composer;
    }

    @Override
    public void run() {
        ISpellCheck spell = fComposer.getSpellCheck();
        String word = spell.getMisspelledWord();
        // Nothing is created when the spell check reports no misspelled word.
        if (word == null) {
            return;
        }
        IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        factory.createWord(word);
    }
}
