/*
 * Holds static references to the global and part action contributors so that UI code can reach
 * them from anywhere. Each getter asserts that its contributor was set through the matching set
 * overload, so set must be called before any lookup. A later set replaces the earlier value. The
 * private constructor prevents instances.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActionContributor;
import ch.peldenia.core.ui.interaction.services.action.IGlobalActionContributor;
import ch.peldenia.core.ui.interaction.services.action.IPartActionContributor;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.util.assertion.Assert;

public final class InteractionEnvironment {
  
  private static IGlobalActionContributor fGlobalActionContributor;

  /**
   * @return IGlobalActionContributor
   * @throws AssertionException if {@link IGlobalActionContributor} isn´t set
   */
  public static IGlobalActionContributor getGlobalActionContributor() {
    Assert.assertStateNotNull(fGlobalActionContributor, "GlobalActionContributor not set");
    return fGlobalActionContributor;
  }
  
  private static IPartActionContributor fPartActionContributor;
  
  /**
   * Goes through getPartActionContributor, so it fails the same state assertion when no part
   * contributor has been set.
   */
  public static IPeldeniaAction getPartAction(PartActionContributor.GroupName name, String id) {
    return getPartActionContributor().getAction(name, id);
  }

  /**
   * @throws AssertionException if {@link IPartActionContributor} isn´t set
   */
  public static IPartActionContributor getPartActionContributor() {
    Assert.assertStateNotNull(fPartActionContributor, "PartActionContributor not set");
    return fPartActionContributor;
  }

  /**
   * The global setter takes the concrete GlobalActionContributor, while the part setter accepts
   * any IPartActionContributor. Null is accepted here and is only caught by the getter's
   * assertion.
   */
  public static void set(GlobalActionContributor globalActionContributor) {
    fGlobalActionContributor = globalActionContributor;
  }

  public static void set(IPartActionContributor partActionContributor) {
    fPartActionContributor = partActionContributor;
  }
  
  private InteractionEnvironment(){
  }

}
