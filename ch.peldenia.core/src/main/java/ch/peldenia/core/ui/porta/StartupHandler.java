/*
 * Runs the startup poll check. While no poll has been sent, each start increments a stored
 * counter. Once the settings report it is time, the poll action runs, and any exception it throws
 * is logged so startup goes on.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.ui.actions.help.OpenPollAction;
import ch.peldenia.util.assertion.Assert;

public final class StartupHandler {

  public static void handle() {
    handlePoll();
  }

  private static void handlePoll() {
     PeldeniaSettings settings = new PeldeniaSettings();
     if(! settings.isPollSent() ) {
       settings.incStartCount();
     }
    
     if(settings.isTimeForPoll() ) {
       try {
        OpenPollAction.createPeldeniaPolll().run();
      } catch( Exception e ) {
        Assert.log( e );
      }
     }
  }
}
