/*
 * Builds the e-mail action panel shown in the form action disclosure and binds it to an
 * EMailActionModel. createControl stacks, in one column, a recipient text, a sender text and a
 * navigation tree for picking the target page. Each widget is filled from the model when it is
 * built, and its listener then writes user edits straight back into that same model. The model
 * handed in is the editable copy held by FormActionProperty, so nothing reaches the paragraph
 * until that copy is applied.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.dialog.link.LinkTargetFilter;
import ch.peldenia.core.ui.views.navigation.INavigationSelectionChangeListener;
import ch.peldenia.core.ui.views.navigation.NavigationViewPresentation;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.util.ui.swt.Tagger;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EMailActionItem implements IDisclosureItem {

  /**
   * Tag given to the page selector tree.
   */
  public static final String FORM_TREE = "FormTree";

  /**
   * Tag given to both the recipient and the sender text fields.
   */
  public static final String FORM_MAIL_STRING_PROPERTY = "formMailStringProperty";
  private final EMailActionModel fModel;
  private final FormToolkit      fToolkit;

  public EMailActionItem(final FormToolkit toolKit, final EMailActionModel model) {
    fModel = model;
    fToolkit = toolKit;
  }

  /**
   * Labels and inputs alternate in the single MigLayout column ("wrap 1"). The last label gets
   * "gaptop 5" to set the tree block apart.
   */
  public Control createControl(final Composite parent) {
    final Composite composite = createComposite(parent);
    createLabel(composite, Messages.form10, "");
    createEMailText(composite);
    createLabel(composite, "Senderadresse", "");
    createSenderAddres(composite);
    createLabel(composite, Messages.form71, "gaptop 5");

    createPageSelector(composite);
    return composite;
  }

  public String getText() {
    return Messages.form99;
  }

  @Override
  public String getTypeId() {
    return "ch.peldenia.paragraph.form.action.email";
  }

  private Composite createComposite(final Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    // "fill" lets the tree's "grow, push" take the remaining height. "wrap 1" puts each control on
    // its own row.
    composite.setLayout(new MigLayout("fill, wrap 1"));
    fToolkit.paintBordersFor(composite);
    return composite;
  }

  private void createEMailText(final Composite composite) {

    // The initial text goes in at creation time, before the listener exists, so filling the field
    // does not write back into the model.
    final Text emailText = fToolkit.createText(composite, fModel.getEMail());
    Tagger.tag(emailText, FORM_MAIL_STRING_PROPERTY);
    emailText.setLayoutData("growx");
    emailText.addModifyListener(new ModifyListener() {
      public void modifyText(final ModifyEvent e) {
        // Runs on every keystroke, so the model always holds the field's current text, including
        // the empty string.
        fModel.setEMail(emailText.getText());
      }
    });

  }

  private void createLabel(final Composite composite, final String text, final String layoutData) {
    fToolkit.createLabel(composite, text).setLayoutData(layoutData);

  }

  private void createPageSelector(final Composite composite) {
    final Tree tree = fToolkit.createTree(composite, SWT.H_SCROLL | SWT.V_SCROLL);
    // FormToolkit.paintBordersFor draws a tree border only around children carrying this key with
    // the "treeBorder" value. It is called on the tree below for that reason.
    tree.setData("FormWidgetFactory.drawBorder", "treeBorder");
    tree.setLayoutData("grow, push");
    fToolkit.paintBordersFor(tree);
    Tagger.tag(tree, FORM_TREE);
    final NavigationViewPresentation navigationView = new NavigationViewPresentation();

    navigationView.createPartControl(tree, new LinkTargetFilter());
    // The current target is preselected before the listener is added, so no selection event from
    // this call can reach the model.
    navigationView.selectByNavPageContent(fModel.getTargetId());
    navigationView.addSelectionChangeListener(new INavigationSelectionChangeListener() {

      public void selectionChanged(final IAbstractNavigationElement linkable) {
        // The chosen navigation element is resolved to its page content, and that content's id
        // becomes the link target via setLink.
        final INavigationPageContent content = NavigationHelpers.getContent(linkable);
        fModel.setLink(content.getId());
      }
    });
  }

  private void createSenderAddres(final Composite composite) {
    // Same pattern as the recipient field: filled at creation, then kept in sync on each
    // modification.
    final Text text = fToolkit.createText(composite, fModel.getSenderAddress());
    Tagger.tag(text, FORM_MAIL_STRING_PROPERTY);
    text.setLayoutData("growx");
    text.addModifyListener(new ModifyListener() {
      public void modifyText(final ModifyEvent e) {
        fModel.setSenderAddress(text.getText());
      }
    });
  }

}
