package ch.peldenia.core.application;

import java.util.Date;
import java.util.List;

/**
 * Settings is used to store and load various settings
 */
public interface IPeldeniaSettings {

  /**
   * @return true if helpview open on startup, else false
   */
  boolean openHelpOnStartup();

  /**
   * @param open true if helpview is open on startup, else false
   */
  void setOpenHelpViewOnStartUp(boolean open);

  /**
   * @param paths ordered list of absolute paths
   */
  void saveWorkspacePathValue(List<String> paths);

  /**
   * @return ordered list of absolut paths of last started workspaces
   */
  List<String> getWorkspacePaths();

  /**
   * @return configured errormail address
   */
  String getErrorMail();

  /**
   * @param mailAddr configured errormail address
   */
  void setErrorMail(String mailAddr);

  /**
   * @return date of the last news update
   */
  Date getLastNewsDate();

  /**
   * @param date date of the last news update
   */
  void setLastNewsDate(Date date);

  /**
   * Increment the counter of the peldenia start count
   */
  void incStartCount();

  /**
   * set the counter of the peldenia start count
   * @param count number of peldenia starts
   */
  void setStartCount(int count);

  /**
   * @return the number of startups of peldenia
   */
  int getStartCounter();

  /**
   * @return true if the poll is already sent else false
   */
  boolean isPollSent();

  /**
   * Stores the value. set to true if poll is sent else false
   * @param pollSent true if the poll is already sent else false
   */
  void setPollSent(boolean pollSent);

  /**
   * @return true if the film should be shown, else false
   */
  boolean isShowFilmEnabled();

  /**
   * Stores the value. set to true if the film should be openend else false
   * @param showFilm true if the film should be openend else false
   */
  void setShowFilm(boolean showFilm);

  /**
   * @return true if reached threshold, else false
   */
  boolean isTimeForPoll();

}
