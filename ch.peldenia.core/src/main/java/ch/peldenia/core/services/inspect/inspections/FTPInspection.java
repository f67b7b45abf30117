/*
 * Warns when the project cannot be published because the host or an FTP setting is blank. A
 * listener registered at construction reruns inspect on every ProjectSetting event map, so the
 * warning appears and disappears as settings change. At most one warning is held in fProblem. Both
 * methods use it to avoid adding the warning twice and to remove it once all four settings are
 * filled.
 */
package ch.peldenia.core.services.inspect.inspections;

import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.inspect.IInspection;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.HintFactory;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;

public final class FTPInspection implements IInspection {

  private final INotificationService fNotificationService;
  private final IHintService fHintService;

  /**
   * Warning currently registered with the hint service, or null when none is shown.
   */
  private IProblem fProblem;

  public FTPInspection( final INotificationService notificationService, final IHintService hintService ) {
    fNotificationService = notificationService;
    fHintService = hintService;

    fNotificationService.add( "ProjectSetting", new IChangeListener() {

      @Override
      public void changed( ChangeEvent event ) {}

      @Override
      public void changed( IEventMap eventMap ) {
        inspect();
      }

    } );

  }

  @Override
  public void inspect() {
    IProjectSettings settings = InjectorProvider.getInstance( IProjectService.class ).getCurrentProject().getSettings();
    // All four values must be non-empty; if any one of them is blank, the warning is raised.
    if( !settings.getHost().isEmpty() && !settings.getFtpHost().isEmpty() && !settings.getFtpUser().isEmpty() && !settings.getFtpPassword().isEmpty() ) {
      if( fProblem != null ) {
        fHintService.remove( fProblem );
        fProblem = null;
      }
      return;
    }
    createPubslishProblem( settings );
  }

  private void createPubslishProblem( IProjectSettings settings ) {
    // Repeated inspections while the settings stay incomplete keep the one existing warning.
    if( fProblem != null ) {
      return;
    }
    IProjectSetting ftpHostSetting = settings.getProjectSetting( "FtpHost" );
    // The warning points at the FtpHost setting, even when a different value is the blank one.
    IPath path = InjectorProvider.getInstance( ISearchService.class ).getPath( ftpHostSetting );
    fProblem = HintFactory.createDomainProblem( ProblemType.warning, Messages.v30, path );
    fHintService.add( fProblem );
  }

}
