/*
 * Wizard-based insert-image action whose ID is its own class name, shown with the toolbar
 * add-picture icon.
 */
package ch.peldenia.paragraph.imagegallery.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.image.collection.ui.InsertImageViaWizardAction;

public class UIInsertImageAction extends InsertImageViaWizardAction {

  public static final String ID = UIInsertImageAction.class.getName();

  public UIInsertImageAction() {
    super(ID, ApplicationPlugin.getImageDescriptor("/icons/toolbar/add_picture.png"));
  }
}
