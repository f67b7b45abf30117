/*
 * Raises a warning hint for each navigation page content that is disabled, and keeps those hints
 * in step with enable, disable, delete and restore events. inspect does a full scan of the live
 * contents from the repository. checkContents handles the incremental NavigationPageContent event
 * maps delivered by the listener registered in the constructor. fProblems maps each content to its
 * warning, so a later event can find and remove it.
 */
package ch.peldenia.core.services.inspect.inspections;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.inspect.IInspection;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.Hint;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationPageContentVerifier implements IInspection {

  /**
   * Keyed by the content object from the repository or the event source; lookups rely on that
   * object's equals and hashCode.
   */
  private final Map<INavigationPageContent, IProblem> fProblems = new HashMap<INavigationPageContent, IProblem>();
  private final IHintService fHintService;

  public NavigationPageContentVerifier( INotificationService notificationService, IHintService hintService ) {
    fHintService = hintService;
    notificationService.add( "NavigationPageContent", new IChangeListener() {

      @Override
      public void changed( ChangeEvent event ) {}

      @Override
      public void changed( IEventMap eventMap ) {
        checkContents( eventMap );
      }

    } );
  }

  public void dispose() {}

  @Override
  public void inspect() {
    INavigationPageContentRepo repo = getNavigationPageContentRepo();
    // Only live contents are scanned; enabled ones are skipped and each disabled one gets a
    // warning.
    List<INavigationPageContent> allLive = repo.getAllLive();
    for( INavigationPageContent iNavigationPageContent : allLive ) {
      if( iNavigationPageContent.isEnabled() ) {
        continue;
      }
      createProblem( iNavigationPageContent );
    }
  }

  protected void checkContents( IEventMap eventMap ) {
    for( ChangeEvent changeEvent : eventMap ) {
      // An enabled or deleted content needs work only if it currently has a warning. Without one,
      // continue also skips the disable check below for this event.
      if( changeEvent.isEventTypeOf( "pageContentEnabled" ) || changeEvent.isEventTypeOf( "Deleted" ) ) {
        if( !fProblems.containsKey( changeEvent.getSource() ) ) {
          continue;
        }
        removeProblem( (INavigationPageContent) changeEvent.getSource() );
      }
      if( changeEvent.isEventTypeOf( "pageContentDisabled" ) || changeEvent.isEventTypeOf( "Resurected" ) ) {
        INavigationPageContent iNavigationPageContent = (INavigationPageContent) changeEvent.getSource();
        // Checks the current state, so a restored content that is already enabled gets no warning.
        if( iNavigationPageContent.isEnabled() ) {
          continue;
        }
        createProblem( iNavigationPageContent );
      }
    }
  }

  private void createProblem( INavigationPageContent iNavigationPageContent ) {
    IPath path = InjectorProvider.getInstance( ISearchService.class ).getPath( iNavigationPageContent );
    IProblem problem = new Hint( ProblemType.warning, Messages.v31, path );
    problem.addContenxt( IHintService.DOMAIN_MODEL );
    // Recorded before it is handed to the hint service, so removeProblem can later look it up by
    // content.
    fProblems.put( iNavigationPageContent, problem );
    fHintService.add( problem );
  }

  private INavigationPageContentRepo getNavigationPageContentRepo() {
    return (INavigationPageContentRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(
        "NavigationPageContent" );
  }

  private void removeProblem( INavigationPageContent source ) {
    // Drops the mapping and withdraws the same hint object that createProblem added.
    IProblem problem = fProblems.remove( source );
    InjectorProvider.getInstance( IHintService.class ).remove( problem );
  }

}
