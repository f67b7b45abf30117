/*
 * Extends PicChooser with side-picture controls bound to a SidePicModel: an
 * alt-text-as-description checkbox, an optional four-way layout radio group, and a form link that
 * clears the image. UI indices and SidePicLayout ordinals differ, so a static table translates
 * between them in both directions. The delete link is created in contributeActions, and its label
 * and enablement are refreshed from the model's image handle.
 */
package ch.peldenia.paragraph.text.sidepic;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.properties.pic.PicChooser;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.ImageRadioGroup;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * UI Component for choosing the side picture of a text paragraph.
 */
public class SidePicChooser extends PicChooser {
  /**
   * Suffix appended to the caller's tag id when tagging the delete-image link.
   */
  public static final String REMOVE_IMAGE_SIDE_PIC_FORM_ACTION = "removeImageSidePicFormAction";
  /**
   * maps the ordinal of a model layout to the index of its ui radio item
   */
  private static final int[] sLayoutMappingModelToUi;
  static {
    // Size must equal the number of SidePicLayout constants. UI order is table left, flow left,
    // table right, flow right, matching the icons below, so PicRightTable (ordinal 1) maps to
    // index 2.
    sLayoutMappingModelToUi = new int[4];
    sLayoutMappingModelToUi[SidePicLayout.PicLeftTable.ordinal()] = 0;
    sLayoutMappingModelToUi[SidePicLayout.PicRightTable.ordinal()] = 2;
    sLayoutMappingModelToUi[SidePicLayout.PicLeftFlow.ordinal()] = 1;
    sLayoutMappingModelToUi[SidePicLayout.PicRightFlow.ordinal()] = 3;
  }

  /**
   * Inverts the table by linear search, so UI index 1 is found at model ordinal 2, giving
   * PicLeftFlow. An index with no entry reaches Assert.fail and returns -1.
   */
  private static int mapLayoutUiToModel(int ordinal) {
    for (int i = 0; i < sLayoutMappingModelToUi.length; i++) {
      if (sLayoutMappingModelToUi[i] == ordinal) {
        return i;
      }
    }
    Assert.fail(new StringBuilder("unreachable code, ordinal was: ").append(
        ordinal).toString());
    return -1;
  }

  private IFormAction fDeleteImageLink;
  private final boolean fLayoutChoosable;
  private final SidePicModel fModel;

  public SidePicChooser(FormToolkit toolKit, SidePicModel model,
      boolean layoutChoosable, String text) {
    super(toolKit, text, true, new ImageFilter());
    fModel = model;
    fLayoutChoosable = layoutChoosable;
  }

  @Override
  public Composite createControl(Composite parent) {
    // The base controls are built first; the checkbox and then, only when allowed, the layout
    // group are added to the same composite.
    Composite result = super.createControl(parent);
    createAltTextAsDescription(result);
    if (fLayoutChoosable) {
      createSidePicLayout(result);
    }
    return result;
  }

  public void enabled(boolean selection) {
    fModel.setShowPic(selection);
  }

  @Override
  public void tag(String id) {
    // fDeleteImageLink is assigned only in contributeActions, so that method must have run before
    // tag.
    fDeleteImageLink.tag(id + REMOVE_IMAGE_SIDE_PIC_FORM_ACTION);
    super.tag(id);
  }

  protected void activateActionContribution() {
    setDeleteImageActionProperties();
  }

  protected void contributeActions(Composite parent) {
    fDeleteImageLink = PeldeniaFormText.createFormActionWithEnabledLink(
        getToolkit(), parent, false, ApplicationPlugin.getDefault(),
        new Runnable() {
          public void run() {
            // Clears the image by setting a null image source on the model's usage handle.
            fModel.getUsageHandle().setSource(
                ImageSourceFactory.createNullImageSource());
            // force rendering of image, even with null image
            renderImage(true);
            updateFormActions();
          }
        });

  }

  protected IPicModel<?, ?> getModel() {
    return fModel;
  }

  private void createAltTextAsDescription(Composite parent) {
    final Button button = getToolkit().createButton(parent, Messages.p45,
        SWT.CHECK);
    button.setSelection(fModel.isAltTextAsDescription());
    button.addSelectionListener(new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent e) {
        // A default selection is handled the same way as a plain selection.
        widgetSelected(e);
      }

      public void widgetSelected(SelectionEvent e) {
        fModel.setAltTextAsDescription(button.getSelection());
      }
    });
  }

  private void createSidePicLayout(Composite parent) {
    // The initial radio index comes from the model layout through the table; the icons are listed
    // in UI-index order.
    final ImageRadioGroup group = new ImageRadioGroup(getToolkit(), parent,
        sLayoutMappingModelToUi[fModel.getLayout().ordinal()], Messages.p46,
        new ImageDescriptor[] {
            ApplicationPlugin.getDefault().loadImage(
                "icons/sidepic/table_left.PNG"),
            ApplicationPlugin.getDefault().loadImage(
                "icons/sidepic/flow_left.PNG"),
            ApplicationPlugin.getDefault().loadImage(
                "icons/sidepic/table_right.PNG"),
            ApplicationPlugin.getDefault().loadImage(
                "icons/sidepic/flow_right.PNG") });
    group.addSelectionHandle(new ImageRadioGroup.ISelectionHandler() {
      public void selectionChanged(int index) {
        // Translates the chosen UI index back to an ordinal before storing the layout.
        fModel.setLayout(SidePicLayout.values()[mapLayoutUiToModel(index)]);
      }
    });
  }

  private void setDeleteImageActionProperties() {
    // With an image, the link offers removal and is enabled; with the null image, it shows the
    // other text and is disabled.
    boolean hasImage = !getModel().getUsageHandle().isNullImage();
    fDeleteImageLink
        .setText(hasImage ? Messages.p119 : Messages.d27);
    fDeleteImageLink.setLinkEnabled(hasImage);
  }

}
