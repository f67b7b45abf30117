/*
 * Shows a page's content in a stack of content editors inside one Eclipse editor part, letting the
 * user drill into container paragraphs and climb back out through a breadcrumb. createPartControl
 * builds a toolbar with go-up and expand buttons, a breadcrumb, and a form laid out with
 * StackLayout. Editors are obtained from a ContentEditorManager that receives this part as its
 * IContentEditorFactory. activateContentEditor swaps the stack's top control and refreshes the
 * current paragraph and both buttons, and the paragraph change listener keeps them in step as the
 * selection moves. Save, focus and notification calls go to whichever editor is active, so they
 * need createPartControl to have run first.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.util.ui.controls.breadcrumb.Breadcrumb;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

public final class ContentEditorPart extends EditorPart implements IContentEditorFactory {

  /**
   * Editor whose control is the stack's top control; it stays null until createContent activates
   * the first editor.
   */
  private ContentEditor fContentEditor;

  /**
   * Parent of every content editor's control; its StackLayout shows only the active one.
   */
  private Composite fForm;

  private final IPageContent fContent;

  private final ContentEditorManager fManager;

  private ToolBar fToolbar;

  private Breadcrumb<IPageContent> fBreadcrumb;

  private ToolItem fGotoParantParagraph;

  private ToolItem fExpandParagraph;

  /**
   * Selected outline paragraph of the active editor, null when that view is empty; it decides
   * whether the expand button is enabled.
   */
  private IParagraphProxy fCurrentParagraph;

  public ContentEditorPart(IPageContent content) {
    fManager = new ContentEditorManager(this);
    fContent = content;
  }

  /**
   * The control is created inside fForm, so fForm must exist before any editor is requested.
   * Registering the change listener here means selection changes in any editor, not only the
   * first, update the toolbar buttons.
   */
  @Override
  public ContentEditor createContentEditorFor(IPageContent content) {
    final ContentEditor result = createPageContentEditor(content);
    result.setEditorSite(getEditorSite());
    result.createContent(fForm);
    result.addParagraphChangedListener(createParagraphChangeListener());
    return result;
  }

  @Override
  public void createPartControl(Composite parent) {
    createContent(parent);
  }

  /**
   * An empty path leaves the view untouched; otherwise the breadcrumb is cleared so that doDisplay
   * can rebuild it with one entry per level it walks through.
   */
  public void display(IPath path) {
    if (path.isEmpty()) {
      return;
    }
    fBreadcrumb.clear();
    doDisplay(path);

  }

  @Override
  public void dispose() {
    fManager.disposeEditors();
  }

  public void doSave(IProgressMonitor monitor) {
    fContentEditor.doSave(monitor);
  }

  public void doSaveAs() {
    fContentEditor.doSaveAs();
  }

  public IPageContent getContent() {
    return fContent;
  }

  public int getContentAggregateId() {
    return getContent().getId();
  }

  public void init(IEditorSite site, IEditorInput input) {
    setInput(input);
    setSite(site);
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public boolean isSaveAsAllowed() {
    return false;
  }

  public void saveNotification() {
    fContentEditor.saveNotification();
  }

  public void setFocus() {
    fContentEditor.showToolbarAndParagraphEditor();
  }

  public void showToolbarAndParagraphEditor() {
    fContentEditor.showToolbarAndParagraphEditor();

  }

  /**
   * Returns the previously active editor, or the current one unchanged when it is activated again,
   * skipping all layout work. topControl must be set before fForm.layout() for the stack to show
   * the new control, and the current paragraph is read from the new editor before both buttons are
   * toggled.
   */
  private ContentEditor activateContentEditor(ContentEditor newEditor) {
    if (newEditor == fContentEditor) {
      return fContentEditor;
    }
    final ContentEditor result = fContentEditor;
    fContentEditor = newEditor;
    getStackLayout().topControl = fContentEditor.getControl();
    fContentEditor.getControl().redraw();
    fForm.layout();
    fContentEditor.setFocusOnOutline();
    showToolbarAndParagraphEditor();
    fCurrentParagraph = fContentEditor.getSelectedOutlineElement();
    toggleGotoParentParagraphButton();
    toggleExpandParagraphButton();
    return result;
  }

  /**
   * Label choice: under a parent of type "Page" the content's own label is used; otherwise the
   * label of the parent's parent, or an empty string when that label is null.
   */
  private void addElementToBreadcrumbFor(IPageContent content) {
    final IEntity parentOfContent = content.getParent();
    String name = content.getLabel();
    if (!parentOfContent.getTypeId().equals("Page")) {
      name = parentOfContent.getParent().getLabel() != null ? parentOfContent.getParent()
          .getLabel() : "";
    }
    final Breadcrumb.Entry entry = new Breadcrumb.Entry(content, name);
    fBreadcrumb.addEntry(entry);
  }

  private void assertPathTargetIsParagraph(IPath path) {
    // Any segment type other than "ParagraphProxy" ends the walk with an IllegalArgumentException
    // naming the type found.
    if (!path.peekSegment().getTypeId().equals("ParagraphProxy")) {
      throw new IllegalArgumentException("Expected a paragraph proxy but was "
          + path.peekSegment().getTypeId());
    }
  }

  /**
   * A RowLayout container puts the toolbar and the breadcrumb side by side above the editor form.
   */
  private void createBreadcrumb(Composite parent) {

    final Composite topContainer = new Composite(parent, SWT.NONE);
    topContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    topContainer.setLayout(new RowLayout());

    fToolbar = new ToolBar(topContainer, 8781888);

    final GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.verticalSpacing = 0;

    fToolbar.setLayout(layout);

    createContainerParagraphButtons();

    fBreadcrumb = new Breadcrumb<IPageContent>(topContainer, SWT.NONE);
    fBreadcrumb.addEntrySelectionListener(createBreadcrumbEntrySelectionListener());

  }

  private Breadcrumb.IEntrySelectionListener<IPageContent> createBreadcrumbEntrySelectionListener() {
    return new Breadcrumb.IEntrySelectionListener<IPageContent>() {

      // Picking an entry brings back the editor cached for that entry's content key.
      public void entrySelected(Breadcrumb.Entry<IPageContent> entry) {
        restoreParentEditor(getContentEditorFor(entry.getKey()));
      }

    };
  }

  private void createContainerParagraphButtons() {
    fGotoParantParagraph = new ToolItem(fToolbar, 262144);
    fGotoParantParagraph.setImage(getGotoParentParagraphImageFor(true));
    fGotoParantParagraph.setDisabledImage(getGotoParentParagraphImageFor(false));
    fGotoParantParagraph.addSelectionListener(createGotoParentParagraphButtonListener());

    fExpandParagraph = new ToolItem(fToolbar, 262144);
    fExpandParagraph.setImage(getExpandParagraphImageFor(true));
    fExpandParagraph.setDisabledImage(getExpandParagraphImageFor(false));
    fExpandParagraph.addSelectionListener(createExpandParagraphButtonListener());
  }

  /**
   * Order matters: the breadcrumb must exist before activateContentEditor asks it whether it can
   * go up, and fForm before getContentEditorFor, because new editors build their controls inside
   * it.
   */
  private void createContent(Composite parent) {

    setParentLayout(parent);

    createBreadcrumb(parent);

    parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

    fForm = new Composite(parent, SWT.NONE);
    fForm.setLayoutData(new GridData(GridData.FILL_BOTH));
    fForm.setLayout(new StackLayout());

    ContentEditor contentEditor = getContentEditorFor(fContent);

    activateContentEditor(contentEditor);

    addElementToBreadcrumbFor(contentEditor.getContent());

  }

  private SelectionListener createExpandParagraphButtonListener() {
    return new SelectionListener() {

      // Default and normal selection behave alike: they expand only when the current paragraph is
      // a container.
      public void widgetDefaultSelected(SelectionEvent e) {
        if (isCurrentParagraphContainer()) {
          expandCurrentParagraph();
        }
      }

      public void widgetSelected(SelectionEvent e) {
        if (isCurrentParagraphContainer()) {
          expandCurrentParagraph();
        }
      }

    };
  }

  private SelectionListener createGotoParentParagraphButtonListener() {
    return new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }

      public void widgetSelected(SelectionEvent e) {
        fBreadcrumb.goUp();
      }

    };
  }

  private ContentEditor createPageContentEditor(IPageContent content) {
    return new ContentEditor(content);
  }

  /**
   * Keeps fCurrentParagraph and the button states in line with whatever paragraph the active
   * editor's outline has selected.
   */
  private IParagraphViewChangeListener createParagraphChangeListener() {
    return new IParagraphViewChangeListener() {

      public void selectionChanged(IParagraphProxy paragraph) {
        fCurrentParagraph = paragraph;
        toggleGotoParentParagraphButton();
        toggleExpandParagraphButton();

      }

      // Only the expand button depends on the selection; going up depends on the breadcrumb, so it
      // is left as is.
      public void viewIsEmpty() {
        fCurrentParagraph = null;
        toggleExpandParagraphButton();

      }

    };
  }

  /**
   * Walks the path level by level: each container paragraph with further segments adds a
   * breadcrumb entry for its content, then three removeFirstSegment calls trim the path and the
   * walk recurses. At the last level the owning content's editor is activated if needed, the
   * paragraph is selected and the rest of the path is handed to that editor.
   */
  private void doDisplay(IPath path) {
    assertPathTargetIsParagraph(path);

    IParagraphProxy paragraphProxy = (IParagraphProxy) path.peekSegment();
    IPageContent content = (IPageContent) paragraphProxy.getParent();

    addElementToBreadcrumbFor(content);

    if (paragraphProxy.isContainer() && path.size() > 1) {

      path = path.removeFirstSegment().removeFirstSegment().removeFirstSegment();

      doDisplay(path);
    }else{
      // Identity comparison: an editor switch happens only when a different content object owns
      // the paragraph.
      if (fContentEditor.getContent() != content) {// Not the current content
        activateContentEditor(getContentEditorFor(content));
      }
      fContentEditor.select(paragraphProxy);
      fContentEditor.forceFocusOnOutlineAndBindGlobalActions();
      fContentEditor.display(path);
    }
  }

  /**
   * The guard matters because getContentEditorForCurrentParagraph returns null for a
   * non-container.
   */
  private void expandCurrentParagraph() {
    if (!isCurrentParagraphContainer()) {
      return;
    }
    ContentEditor contentEditor = getContentEditorForCurrentParagraph();
    activateContentEditor(contentEditor);
    // The breadcrumb entry is added after activation, and activateContentEditor toggled the go-up
    // button before that entry existed, so it is toggled again here to see the new depth.
    addElementToBreadcrumbFor(fContentEditor.getContent());
    toggleGotoParentParagraphButton();
  }

  private ContentEditor getContentEditorFor(IPageContent content) {
    return fManager.getContentEditorFor(content);
  }

  /**
   * The expanded view edits the container's own content, looked up through the manager.
   */
  private ContentEditor getContentEditorForCurrentParagraph() {
    if (!fCurrentParagraph.isContainer()) {
      return null;
    }
    final IPageContent content = fCurrentParagraph.asContainer().getContent();
    return getContentEditorFor(content);
  }

  private Image getExpandParagraphImageFor(boolean enabled) {
    String name = enabled ? "icons/toolbar/next.png" : "icons/toolbar/next_gray.png";
    return ApplicationPlugin.getImage(name);
  }

  private Image getGotoParentParagraphImageFor(boolean enabled) {
    String name = enabled ? "icons/toolbar/prev.png" : "icons/toolbar/prev_gray.png";
    return ApplicationPlugin.getImage(name);
  }

  private StackLayout getStackLayout() {
    return (StackLayout) fForm.getLayout();
  }

  private boolean hasParentEditor() {
    return fBreadcrumb.canGoUp();
  }

  /**
   * Null-safe check used by both button handlers and the toggle, since fCurrentParagraph is null
   * when the view is empty.
   */
  private boolean isCurrentParagraphContainer() {
    if (fCurrentParagraph == null) {
      return false;
    }
    return fCurrentParagraph.isContainer();
  }

  private void restoreParentEditor(ContentEditor editor) {
    activateContentEditor(editor);
  }

  /**
   * A single-column grid with no margins or spacing stacks the breadcrumb row above the form,
   * which fills the rest.
   */
  private void setParentLayout(Composite parent) {
    parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

    final GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.horizontalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.verticalSpacing = 0;

    parent.setLayout(layout);
  }

  private void toggleExpandParagraphButton() {
    final boolean enable = isCurrentParagraphContainer();
    fExpandParagraph.setEnabled(enable);

  }

  /**
   * Going up is possible only while the breadcrumb has a level above the current one.
   */
  private void toggleGotoParentParagraphButton() {
    final boolean enable = hasParentEditor();
    fGotoParantParagraph.setEnabled(enable);
  }

}
