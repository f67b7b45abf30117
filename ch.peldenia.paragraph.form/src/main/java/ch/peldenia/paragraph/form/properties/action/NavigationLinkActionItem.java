/*
 * Builds the navigation link action panel: a label above a navigation tree that picks the page
 * this action links to. The tree preselects the model's current target, and each later selection
 * writes the chosen page-content id into the NavigationLinkActionModel it was given. That model is
 * the editable copy owned by FormActionProperty.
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationLinkActionItem implements IDisclosureItem {

  /**
   * Tag given to the page selector tree.
   */
  public static final String NAVIGATION_ACTION_TREE = "formNavigaitonActionTree";

  private final NavigationLinkActionModel fModel;
  private final FormToolkit               fFormToolkit;

  public NavigationLinkActionItem(final FormToolkit toolkit, final NavigationLinkActionModel model) {
    fFormToolkit = toolkit;
    fModel = model;
  }

  /**
   * "fill, wrap 1" gives a single column in which the tree can take all remaining space.
   */
  public Control createControl(final Composite parent) {
    final Composite composite = fFormToolkit.createComposite(parent);
    fFormToolkit.paintBordersFor(composite);
    composite.setLayout(new MigLayout("fill, wrap 1"));

    final Label label = fFormToolkit.createLabel(composite, Messages.form100);
    label.setLayoutData("growx");
    createPageSelector(composite);
    return composite;
  }

  public String getText() {
    // Title shown for this item in the disclosure.
    return Messages.form101;
  }

  @Override
  public String getTypeId() {
    // Returned to FormActionProperty on selection and stored as the form's current action type.
    return "ch.peldenia.paragraph.form.model.action.navigationlink";
  }

  private void createPageSelector(final Composite composite) {
    final Tree tree = fFormToolkit.createTree(composite, SWT.H_SCROLL | SWT.V_SCROLL);
    Tagger.tag(tree, NAVIGATION_ACTION_TREE);
    // With this key and value, the paintBordersFor call below draws the tree's border in the form
    // style.
    tree.setData("FormWidgetFactory.drawBorder", "treeBorder");
    tree.setLayoutData("gaptop 5, grow, push");
    fFormToolkit.paintBordersFor(tree);
    final NavigationViewPresentation navigationView = new NavigationViewPresentation();

    navigationView.createPartControl(tree, new LinkTargetFilter());
    // Preselection is done before the listener is registered, so setting up the tree does not
    // change the model.
    navigationView.selectByNavPageContent(fModel.getTargetId());
    navigationView.addSelectionChangeListener(new INavigationSelectionChangeListener() {

      public void selectionChanged(final IAbstractNavigationElement linkable) {
        final INavigationPageContent content = NavigationHelpers.getContent(linkable);
        // setTargetId records the id with the fixed "NavigationPageContent" type.
        fModel.setTargetId(content.getId());
      }
    });
  }

}
