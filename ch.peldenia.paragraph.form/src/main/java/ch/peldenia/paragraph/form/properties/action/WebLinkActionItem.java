/*
 * Builds the web link action panel: a label above a decorated URL text field. The field is filled
 * from the WebLinkActionModel it was given, and every edit is written back as the new URL. It
 * follows the same pattern as the other action items, so the model it edits is
 * FormActionProperty's working copy.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.dialog.link.WebLinkItem;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.util.ui.swt.Tagger;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WebLinkActionItem implements IDisclosureItem {

  public static final String WEBLINK_ACTION_URL_CONTROL = "webLinkActionURL";

  private final WebLinkActionModel fModel;

  private final FormToolkit        fToolkit;

  public WebLinkActionItem(final FormToolkit toolkit, final WebLinkActionModel model) {
    fToolkit = toolkit;
    fModel = model;
  }

  public Control createControl(final Composite parent) {
    final Composite composite = fToolkit.createComposite(parent);
    // "fillx" stretches only horizontally, which is enough because there is no tree to grow
    // vertically.
    composite.setLayout(new MigLayout("fillx, wrap 1"));
    createLabel(composite);
    createText(composite);
    return composite;
  }

  public String getText() {
    return Messages.form102;
  }

  @Override
  public String getTypeId() {
    return "ch.peldenia.paragraph.form.model.action.weblink";
  }

  private void createLabel(final Composite composite) {
    final Label label = fToolkit.createLabel(composite, Messages.form103);
    label.setLayoutData("growx");

  }

  private void createText(final Composite composite) {
    // The text comes from a shared helper that creates the decorated web link field with "growx"
    // layout data, not from the toolkit.
    final Text text = WebLinkItem.createDecoratedWebLinkText(composite, "growx");
    Tagger.tag(text, WEBLINK_ACTION_URL_CONTROL);
    // adapt gives the field the form look and keyboard tracking that toolkit-made controls already
    // have.
    fToolkit.adapt(text, true, true);
    text.setData("FormWidgetFactory.drawBorder", "textBorder");
    // Set before the listener is added, because SWT's setText fires a modify event that would
    // otherwise write the same value straight back.
    text.setText(fModel.getWebLinkURL());
    text.addModifyListener(new ModifyListener() {
      public void modifyText(final ModifyEvent e) {
        // Each change becomes the model URL at once, including partial or empty text.
        fModel.setWebLinkURL(text.getText());

      }
    });

  }

}
