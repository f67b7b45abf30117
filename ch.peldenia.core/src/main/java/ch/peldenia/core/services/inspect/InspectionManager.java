/*
 * Sets up and runs project checks tied to the project lifecycle. The listener returned by
 * getListener builds the inspections after a project opens and runs each one once. It empties the
 * list before the project closes. Each inspection gets the notification and hint services at
 * construction, so it reports problems as hints and reacts to later change notifications on its
 * own.
 */
package ch.peldenia.core.services.inspect;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.inspect.inspections.FTPInspection;
import ch.peldenia.core.services.inspect.inspections.NavigationPageContentVerifier;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.project.IProjectServiceListener;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public class InspectionManager extends AbstractService implements IInspectionManager, IProjectDependantService{

  /**
   * Holds the inspections for the open project only; it is filled on open and cleared on close.
   */
  private final List<IInspection> fInspections = new ArrayList<IInspection>();
  private final INotificationService fNotificationService;
  private final IHintService fHintService;

  @Inject
  public InspectionManager( INotificationService notificationService, IHintService hintService ) {
    fNotificationService = notificationService;
    fHintService = hintService;
  }

  @Override
  public void dispose() {
  }

  @Override
  public IProjectServiceListener getListener( Injector projectInjector ) {
    return new IProjectServiceListener() {
      @Override
      public void postProjectOpened( IProject newProject ) {
        createInspections();
        runAllInspections();
      }

      @Override
      public void preProjectClosed() {
        // Without clearing, reopening a project would append a second instance of each inspection
        // and run every check twice.
        fInspections.clear();
      }
    };
  }

  protected void runAllInspections() {
    for( IInspection iInspection : fInspections ) {
      iInspection.inspect();
    }
  }

  private void createInspections() {
    fInspections.add( new FTPInspection( this.fNotificationService, this.fHintService ) );
    fInspections.add( new NavigationPageContentVerifier( this.fNotificationService, this.fHintService ) );
  }

}
