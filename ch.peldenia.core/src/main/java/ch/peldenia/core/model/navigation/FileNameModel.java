/*
 * Pairs a file name with its manual-file-name flag as one editable value. A copy can be edited
 * with the setters, checked against the original with isIdentical, and written to a page content
 * with apply, which sets both fields in the same transaction.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * The model which combines FileName and ManualFileName
 * 
 */
public class FileNameModel implements IGubModel<FileNameModel, INavigationPageContent> {
  private String fFileName;
  private boolean fManualFileName;

  public FileNameModel(final String fileName, final boolean manualFileName) {
    fFileName = fileName;
    fManualFileName = manualFileName;
  }

  /**
   * Sets the file name first, then the manual flag, both through the given page content.
   */
  @Override
  public void apply(final IUpdateTransaction transaction, final INavigationPageContent navigationPageContent) {
    navigationPageContent.changeFileName(transaction, fFileName);
    navigationPageContent.changeManualFileName(transaction, fManualFileName);
  }

  @Override
  public FileNameModel getCopy() {
    return new FileNameModel(fFileName, fManualFileName);
  }

  public String getFileName() {
    return fFileName;
  }

  /**
   * This instance's file name must be non-null, because equals is called on it.
   */
  @Override
  public boolean isIdentical(final FileNameModel other) {
    if ((fFileName.equals(other.fFileName)) && (fManualFileName == other.fManualFileName)) {
      return true;
    }
    return false;
  }

  public boolean isManualFileName() {
    return fManualFileName;
  }

  public void setFileName(final String fileName) {
    fFileName = fileName;
  }

  public void setManualFileName(final boolean manualFileName) {
    fManualFileName = manualFileName;
  }

}
