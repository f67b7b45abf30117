package ch.peldenia.core.application;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;

/**
 * Represents the action abstraction.
 */
public interface IPeldeniaToolbar {

  /**
   * @return IMenuManager
   */
  IMenuManager getMenuManager();

  /**
   * @return ICoolBarManager
   */
  ICoolBarManager getCoolbarManager();

}
