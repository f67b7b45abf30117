/*
 * Keeps a composer's spell check from flagging words that the word repository knows. Saved words
 * are loaded into it once, and words created later reach it through a change listener.
 * configueSpellCheck runs both steps in that order, and the listener lives only as long as the
 * composer's control.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.repository.spell.IWordRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.model.dispose.IDisposable;

import com.solbera.swt.composer.ISpellCheck;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

public final class SpellCheckHandler {

	/**
	 * Static, so the saved-word load runs only on the first configueSpellCheck call for the whole
	 * class, using the composer passed on that call, not once per composer.
	 */
	private static boolean sInitialized;
	
	public static void configueSpellCheck( final HyperComposerAdapter composer ) {
		initialize(composer);
		addWordChangeListener(composer);
	}

	private static void addWordChangeListener( final HyperComposerAdapter composer ) {
		INotificationService ns = InjectorProvider.getInstance( INotificationService.class );
		// A new listener is added on every call, so each configured composer learns words created
		// later. It is removed when the composer is disposed.
		final IDisposable listener = ns.add( "wortEntity" , new IChangeListener() {

			public void changed( final ChangeEvent event ) {
				// Only creation events teach a word; other event types on the same entity are
				// ignored.
				if( !event.isEventTypeOf( "Created" ) ){
					return;
				}
				IWord word = ( IWord ) event.getSource(  );
				ISpellCheck check = composer.getSpellCheck(  );
				check.ignoreWord( word.getWord(  ) );
			}

			// Batched event maps are ignored, so only single creation events reach the spell
			// check.
			public void changed( final IEventMap events ) {
			}
		} );
		composer.getControl().addDisposeListener( new DisposeListener() {
			public void widgetDisposed( final DisposeEvent e ) {
				listener.dispose(  );
			}
		} );
	}
	private static IWordRepo getWordRepo() {
		IRepoRegistry registry = InjectorProvider.getInstance( IRepoRegistry.class );
		// The cast assumes the registry maps this key to a word repository; any other type would
		// throw ClassCastException.
		return (IWordRepo) registry.getRepo( "wortEntity" );
	}

	private static void initialize( final HyperComposerAdapter composer ) {


		if( !sInitialized ){
			for( IWord word : getWordRepo(  ).getAllSavedWords(  ) ){
				ISpellCheck check = composer.getSpellCheck(  );
				check.ignoreWord( word.getWord(  ) );
			}
			sInitialized = true;
		}
	}
}
