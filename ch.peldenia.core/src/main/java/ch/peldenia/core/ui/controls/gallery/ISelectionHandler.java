package ch.peldenia.core.ui.controls.gallery;

import ch.peldenia.core.model.image.IImageUsage;

/**
 * Interface for custom actions on gallery items.
 */
public interface ISelectionHandler {

  /**
   * Called with the usage of a double-clicked image.
   */
  void doubleClick(IImageUsage imageUsage);

  /**
   * Called when a usage becomes the selected image.
   */
  void imageSelected(IImageUsage imageUsage);
}
