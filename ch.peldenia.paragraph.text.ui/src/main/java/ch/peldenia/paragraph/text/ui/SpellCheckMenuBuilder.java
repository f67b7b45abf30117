/*
 * Builds the spelling part of a context menu for the misspelled word in a composer. build adds
 * nothing unless spell checking is on and a misspelled word is present. Otherwise it appends the
 * suggestions to the group named by PositionHint.TOP, then the add-to-dictionary action after
 * them. Suggestions go into a submenu that this builder disposes before replacing it, and also
 * when the builder itself is disposed.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.paragraph.text.ui.actions.NoSuggestionsAction;
import ch.peldenia.paragraph.text.ui.actions.SpellAddToDictionaryAction;
import ch.peldenia.paragraph.text.ui.actions.SpellReplaceAction;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.model.dispose.IDisposable;

import com.solbera.swt.composer.ISpellCheck;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

public class SpellCheckMenuBuilder implements IDisposable {

	private final HyperComposerAdapter fComposer;
	/**
	 * Holds the last suggestion submenu; stays null until a misspelled word with at least one
	 * suggestion has been shown.
	 */
	private MenuManager fSpellMenuManager;


	public SpellCheckMenuBuilder( final HyperComposerAdapter composer ) {
		fComposer = composer;
	}

	public void build( final IMenuManager menu ) {
		addSpellActions( menu );
	}

	@Override
	public void dispose() {
		if (fSpellMenuManager != null)
			fSpellMenuManager.dispose();
	}

	protected void spellContextMenuAboutToShow( final IMenuManager menu ) {
		ISpellCheck spell = fComposer.getSpellCheck(  );
		String misspelled = spell.getMisspelledWord(  );
		String[] suggestions;
		// The assignment inside the condition fetches suggestions only when a word is misspelled;
		// a null from either call adds nothing.
		if( misspelled != null && ( suggestions = spell.getSuggestedWords( misspelled ) ) != null ){
			for( int i = 0; i < suggestions.length; i++ )
				menu.add( new SpellReplaceAction( fComposer, suggestions[i] ) );
		}
	}

	private void addSpellActions( final IMenuManager menu ) {
		ISpellCheck spell = fComposer.getSpellCheck(  );
		if( !spell.isSpellCheckEnabled(  ) ){
			return;
		}
		String misspelled = spell.getMisspelledWord(  );
		if (misspelled == null)
			return;
		
		addSuggestinos( menu, spell );
		menu.appendToGroup( IPeldeniaAction.PositionHint.TOP.name(  ) , new SpellAddToDictionaryAction( fComposer ) );
	}

	private void addSuggestinos( final IMenuManager menu, final ISpellCheck spell ) {


		String[] suggestions = spell.getSuggestedWords( spell.getMisspelledWord(  ) );
		// Null suggestions add nothing here, yet the caller still appends the add-to-dictionary
		// action afterwards.
		if( suggestions == null ){
			return;
		}
		// An empty array shows a single no-suggestions entry instead of an empty submenu.
		if( suggestions.length == 0 ){
			menu.appendToGroup( IPeldeniaAction.PositionHint.TOP.name(  ), new NoSuggestionsAction(  ) );
			return;
		}
		if( fSpellMenuManager != null )
			fSpellMenuManager.dispose(  );
		fSpellMenuManager = new MenuManager( Messages.txt_ui4 );
		spellContextMenuAboutToShow( fSpellMenuManager );
		menu.appendToGroup( IPeldeniaAction.PositionHint.TOP.name(  ), fSpellMenuManager );
	}

}
