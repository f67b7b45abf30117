/*
 * Holds the editable side-picture settings of a text paragraph. Besides the image usage handle
 * held by PicModelBase, it keeps the alt-text-as-description flag and the layout, and apply writes
 * all three to the paragraph in one transaction.
 */
package ch.peldenia.paragraph.text.sidepic;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.properties.pic.PicModelBase;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.text.ITextParagraph;

public class SidePicModel extends PicModelBase<SidePicModel, ITextParagraph> {

  private boolean fAltTextAsDescription;
  private SidePicLayout fLayout;

  public SidePicModel(ImageUsageHandle imageUsage,
      boolean altTextAsDescription, SidePicLayout layout) {
    super(imageUsage, true, true, true);
    fAltTextAsDescription = altTextAsDescription;
    fLayout = layout;
  }

  @Override
  public void apply(IUpdateTransaction trx, ITextParagraph paragraph) {
    // Handle changes go onto the paragraph's current side picture before the flag and layout are
    // written.
    getUsageHandle().applyChanges(trx, paragraph.getSidePic());
    paragraph.changeAltTextAsDescription(trx, fAltTextAsDescription);
    paragraph.changeSidePicLayout(trx, fLayout);
  }

  public void applyAndDeploy(IUpdateTransaction transaction,
      IImageUsage imageUsage) {}

  @Override
  public SidePicModel getCopy() {
    // Builds a new model from cloneImageUsageHandle and the two local fields; SidePicProperty uses
    // it as the editable copy.
    return new SidePicModel(cloneImageUsageHandle(), fAltTextAsDescription, fLayout);
  }

  public SidePicLayout getLayout() {
    return fLayout;
  }

  public boolean isAltTextAsDescription() {
    return fAltTextAsDescription;
  }

  @Override
  public boolean isIdentical(SidePicModel other) {
    // The base comparison runs first; only if it passes are the flag and layout compared.
    if (!super.isIdentical(other)) {
      return false;
    }

    if (fAltTextAsDescription == other.fAltTextAsDescription
        && fLayout == other.fLayout) {
      return true;
    } else {
      return false;
    }
  }

  public void setAltTextAsDescription(boolean altTextAsDescription) {
    fAltTextAsDescription = altTextAsDescription;
  }

  /**
   * @param layout The layout to set.
   */
  public void setLayout(SidePicLayout layout) {
    fLayout = layout;
  }

}
