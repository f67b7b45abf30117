/*
 * Holds a directory name together with its manual-name flag as one editable value. A caller can
 * copy it, edit the copy through the setters, compare it with the original through isIdentical,
 * and write both fields back to a page content in one transaction with apply.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * The model which combines directoryName and manuelDirName
 * 
 */
public class DirectoryNameModel implements IGubModel<DirectoryNameModel, INavigationPageContent> {
  private String fDirectoryName;
  private boolean fManuelDirName;

  public DirectoryNameModel(final String directoryName, final boolean manuelDirName) {
    fDirectoryName = directoryName;
    fManuelDirName = manuelDirName;
  }

  /**
   * Writes the directory name first and the manual flag second, both inside the caller's
   * transaction.
   */
  @Override
  public void apply(final IUpdateTransaction transaction, final INavigationPageContent navigationPageContent) {
    navigationPageContent.changeDirectoryName(transaction, fDirectoryName);
    navigationPageContent.changeManualDirName(transaction, fManuelDirName);
  }

  @Override
  public DirectoryNameModel getCopy() {
    return new DirectoryNameModel(fDirectoryName, fManuelDirName);
  }

  public String getDirectoryName() {
    return fDirectoryName;
  }

  /**
   * This instance's name must be non-null, because equals is called on it; a null name on the
   * other side just yields false.
   */
  @Override
  public boolean isIdentical(final DirectoryNameModel other) {
    if ((fDirectoryName.equals(other.fDirectoryName)) && (fManuelDirName == other.fManuelDirName)) {
      return true;
    }
    return false;
  }

  public boolean isManuelDirName() {
    return fManuelDirName;
  }

  public void setDirectoryName(final String directoryName) {
    fDirectoryName = directoryName;
  }

  public void setManuelDirName(final boolean manuelDirName) {
    fManuelDirName = manuelDirName;
  }

}
