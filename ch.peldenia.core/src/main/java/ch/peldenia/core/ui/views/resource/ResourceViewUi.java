/*
 * Builds the resource browser composite: a toolbar above a ResourceDisplay that pairs a category
 * tree with a media display, plus the actions to add files and categories, remove, open externally
 * and show usages. Most selection and focus queries are passed straight to the display. An
 * internal display listener calls updateActions on every selection or focus event. Enablement
 * rules depend on focus: when the tree has focus, the selected category decides; when the media
 * display has focus, the selected elements decide. Both context menus are emptied and refilled
 * each time they are shown, so their entries reflect the current selection. While a rename is
 * active, all held actions are disabled.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.ITreeRenameContext;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.core.ui.controls.ViewToolbar;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.resource.actions.AddCategoryAction;
import ch.peldenia.core.ui.views.resource.actions.AddResourceAction;
import ch.peldenia.core.ui.views.resource.actions.CopyResourceFieldAction;
import ch.peldenia.core.ui.views.resource.actions.OpenResourceInExternalProgramAction;
import ch.peldenia.core.ui.views.resource.actions.OpenResourceWithDefaultProgramAction;
import ch.peldenia.core.ui.views.resource.actions.OpenUsagesDialogAction;
import ch.peldenia.core.ui.views.resource.actions.RemoveAction;
import ch.peldenia.core.ui.views.resource.actions.RemoveFromCategoryAction;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.IMediaElementVisitor;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class ResourceViewUi extends Composite implements ITreeRenameContext, IActionContext {

    /**
     * Owner of the tree and the media display; created before the actions, because
     * AddResourceAction receives it.
     */
    private ResourceDisplay fResourceDisplay;
    private IPeldeniaAction fAddFileAction;
    private IPeldeniaAction fAddCategoryAction;
    private IPeldeniaAction fRemoveAction;
    private IPeldeniaAction fOpenResourceWithDefaultProgramAction;
    private IPeldeniaAction fOpenResourceInExternalProgramAction;
    private IPeldeniaAction fOpenUsagesDialogAction;

    private final ViewToolbar fToolbar;
    /**
     * Controls only whether context menus offer the show-properties entry; allowPropertyDialogs on
     * the display is a separate switch.
     */
    private final boolean fAllowPropertyDialog;

    public ResourceViewUi(Composite parent, boolean allowPropertyDialog, SelectionMode selectionMode,
                          IMediaDisplayFilter filter) {
        super(parent, 8388608);
        fAllowPropertyDialog = allowPropertyDialog;

        // Zero margins and spacing make the toolbar and the display sit flush in a two-column
        // grid.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        setLayout(layout);

        // Order matters: the display must exist before createActions, and the actions must exist
        // before fillToolbar and the context menus refer to them.
        fToolbar = new ViewToolbar(this);
        createResourceDisplay(selectionMode, filter);
        createActions();
        fillToolbar();
        addContextMenu();
    }

    public ResourceViewUi(Composite parent, SelectionMode selectionMode, boolean allowPropertyDialog) {
        // Convenience form with a filter that accepts every resource and icons; note that its
        // parameter order differs from the main constructor.
        this(parent, allowPropertyDialog, selectionMode, new IMediaDisplayFilter() {

            @Override
            public boolean include(IProjectResource projectResource) {
                return true;
            }

            @Override
            public boolean includeIcons() {
                return true;
            }
        });
    }

    public IDisposable add(IResourceDisplayListener listener) {
        return fResourceDisplay.add(listener);
    }

    public void allowPropertyDialogs() {
        fResourceDisplay.allowPropertyDialogs();
    }

    /**
     * Also relabels the passed action to match the focused area. With tree focus, the selected
     * category decides: no category disables it, a deletable one enables it with a tooltip naming
     * the category, and otherwise the tooltip names it but the action stays off. With media focus,
     * at least one selected element must pass canDelete; for example, two resources where only one
     * is referenced enables the action with the multi-selection text. With no focus it returns
     * false, and once the composite is disposed, as after a late asynchronous call, it also
     * returns false.
     */
    public boolean enableRemoveAction(IActionUpdate removeAction) {
        if (isDisposed()) {
            return false;
        }
        if (fResourceDisplay.treeHasFocus()) {
            removeAction.setText(Messages.v22);
            ICategory selectedCategory = fResourceDisplay.getSelectedCategory();
            if (selectedCategory == null) {
                return false;
            }

            if (selectedCategory.canBeDeleted()) {
                removeAction.setToolTipText(String.format(Messages.v23, selectedCategory.getName()));
                return true;
            }
            removeAction.setToolTipText(String.format(Messages.v24, selectedCategory.getName()));
            return false;
        }
        if (fResourceDisplay.mediaDisplayHasFocus()) {
            List<IMediaElement> selection = fResourceDisplay.getSelectedElements();
            if (selection.isEmpty()) {
                return false;
            }

            removeAction.setToolTipText(Messages.a99);
            removeAction.setText(Messages.v25);

            // Stops at the first deletable element; icons and referenced resources never count.
            boolean atLeastOne = false;
            for (IMediaElement wrapper : selection) {
                if (canDelete(wrapper)) {
                    atLeastOne = true;
                    break;
                }
            }
            if (!atLeastOne) {
                return false;
            }

            // The plural wording is chosen by selection size, not by how many of the selected
            // elements are deletable.
            if (selection.size() > 1) {
                removeAction.setToolTipText(Messages.o36);
                removeAction.setText(Messages.o36);
            } else {
                removeAction.setText(Messages.o10);
                removeAction.setToolTipText(Messages.a58);
            }
            return true;
        }
        return false;
    }

    /**
     * With media focus only the first selected element is checked; for example, a selection of a
     * resource followed by an icon still enables the action.
     */
    public boolean enableShowPropertiesAction() {
        if (fResourceDisplay.treeHasFocus()) {
            ICategory category = getSelectedCategory();
            if (category == null) {
                return false;
            }

            return category.isShowProperties();
        }
        if (fResourceDisplay.mediaDisplayHasFocus()) {
            List<IMediaElement> selection = fResourceDisplay.getSelectedElements();
            if (selection.isEmpty()) {
                return false;
            }

            return selection.get(0) instanceof ResourceElement;
        }
        return false;
    }

    public IMediaElement getLastSelectedElement() {
        return fResourceDisplay.getLastSelectedElement();
    }

    /**
     * Returns null when nothing is selected or when the last selection is not a resource, such as
     * an icon.
     */
    public IProjectResource getLastSelectedResource() {
        IMediaElement mediaElement = getLastSelectedElement();
        if (!(mediaElement instanceof ResourceElement)) {
            return null;
        }
        return ((ResourceElement) mediaElement).getResource();
    }

    public IPropertyDisplay getPropertyDialogDescription() {
        return fResourceDisplay.getPropertyDialogDescription();
    }

    public ICategory getSelectedCategory() {
        return fResourceDisplay.getSelectedCategory();
    }

    public List<IMediaElement> getSelectedElements() {
        return fResourceDisplay.getSelectedElements();
    }

    /**
     * Keeps only resource elements, in selection order; icons are skipped, so the list can be
     * empty even when something is selected.
     */
    public List<IProjectResource> getSelectedResources() {
        List<IProjectResource> result = new ArrayList<IProjectResource>();
        for (IMediaElement wrapper : getSelectedElements()) {
            if (wrapper instanceof ResourceElement) {
                result.add(((ResourceElement) wrapper).getResource());
            }
        }
        return result;
    }

    @Override
    public IStructuredSelection getSelection() {
        return fResourceDisplay.getSelection();
    }

    @Override
    public Tree getTree() {
        return fResourceDisplay.getTree();
    }

    @Override
    public String getTypeId() {
        return ResourceViewPart.ID;
    }

    public void initialize() {
        fResourceDisplay.initialize();
    }

    @Override
    public boolean isEnabled(IActionUpdate actionUpdate) {
        return false;
    }

    public boolean mediaDisplayHasFocus() {
        return fResourceDisplay.mediaDisplayHasFocus();
    }

    /**
     * While a rename editor is active, every held action is off; when it ends, enablement is
     * recomputed from the current selection.
     */
    @Override
    public void renameActive(boolean active) {
        if (active) {
            disableActions();
        } else {
            updateActions();
        }
    }

    public void selectIconCategory() {
        fResourceDisplay.selectIconCategory();
    }

    public void setSelection(Object key) {
        fResourceDisplay.setSelection(key);
    }

    public boolean treeHasFocus() {
        return fResourceDisplay.treeHasFocus();
    }

    public void updateActions() {
        fAddFileAction.setEnabled(enableAddResourceAction());
        fAddCategoryAction.setEnabled(enableAddCategoryAction());
        fRemoveAction.setEnabled(enableRemoveAction(fRemoveAction));

        // The open and usages actions share one rule: exactly one element is selected, and the
        // last selected one exists and is not an icon.
        IMediaElement element = fResourceDisplay.getLastSelectedElement();
        boolean isSingleSelectedResourceActionEnabled = isSingleSelectedResourceActionEnabled(element);
        fOpenResourceWithDefaultProgramAction.setEnabled(isSingleSelectedResourceActionEnabled);
        fOpenResourceInExternalProgramAction.setEnabled(isSingleSelectedResourceActionEnabled);

        fOpenUsagesDialogAction.setEnabled(isSingleSelectedResourceActionEnabled);
    }

    private void addContextMenu() {
        addTreeContextMenu();
        addMedieDisplayContextMenu();
    }

    /**
     * A new copy action is built on each menu showing and follows the same single-resource rule as
     * the open actions.
     */
    private void addCopyResurceFieldAction(IMenuManager manager) {
        CopyResourceFieldAction action = new CopyResourceFieldAction(this);
        IMediaElement element = fResourceDisplay.getLastSelectedElement();
        boolean isSingleSelectedResourceActionEnabled = isSingleSelectedResourceActionEnabled(element);
        action.setEnabled(isSingleSelectedResourceActionEnabled);
        manager.add(action);
    }

    private void addMedieDisplayContextMenu() {
        MenuManager menuMgr = new MenuManager();
        // Because all items are removed on each showing, the listener rebuilds the menu every
        // time; the remove-from-categories action is therefore created against the current
        // category and resources.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {

            @Override
            public void menuAboutToShow(IMenuManager manager) {
                manager.add(new PeldeniaActionContribution(fAddFileAction));
                manager.add(new Separator());
                manager.add(new PeldeniaActionContribution(createRemoveFromCategoriesAction()));
                manager.add(new PeldeniaActionContribution(fRemoveAction));
                manager.add(new Separator());
                manager.add(fOpenResourceWithDefaultProgramAction);
                manager.add(fOpenResourceInExternalProgramAction);
                manager.add(new Separator());
                manager.add(fOpenUsagesDialogAction);
                manager.add(new Separator());
                addCopyResurceFieldAction(manager);
                manager.add(new Separator());
                addShowPropertiesAction(manager);
            }
        });
        fResourceDisplay.setMediaDisplayMenu(menuMgr);
    }

    /**
     * The action is looked up globally; if the contributor has none, no entry is added. Its
     * enablement is overwritten here: on only for exactly one selected element that is not an
     * icon. The size check runs first, so get(0) is never reached on an empty list.
     */
    private void addShowPropertiesAction(IMenuManager manager) {
        if (!fAllowPropertyDialog) {
            return;
        }

        IPeldeniaAction action = InteractionEnvironment.getGlobalActionContributor().getAction(
            "ShowPropertiesDialogAction");

        if (action == null) {
            return;
        }
        List<IMediaElement> elements = getSelectedElements();
        boolean enabled = (elements.size() == 1) && (!isIcon(elements.get(0)));

        action.setEnabled(enabled);
        manager.add(new PeldeniaActionContribution(action));
    }

    private void addTreeContextMenu() {
        MenuManager menuMgr = new MenuManager();
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {

            @Override
            public void menuAboutToShow(IMenuManager manager) {
                manager.add(new PeldeniaActionContribution(fAddFileAction));
                manager.add(new PeldeniaActionContribution(fAddCategoryAction));
                manager.add(new Separator());
                manager.add(new PeldeniaActionContribution(fRemoveAction));
                addShowPropertiesAction(manager);
            }
        });

        // The tree's menu is attached to the tree directly, while the media menu is handed to the
        // display to install.
        fResourceDisplay.getTree().setMenu(menuMgr.createContextMenu(fResourceDisplay.getTree()));
    }

    /**
     * Only resources the resource service reports as unreferenced can be deleted; icons and any
     * other element kinds never can.
     */
    private boolean canDelete(IMediaElement wrapper) {
        if (wrapper instanceof ResourceElement) {
            IProjectResource projectResource = ((ResourceElement) wrapper).getResource();
            return !getResourceService().isReferenced(projectResource);
        }
        return false;
    }

    private void createActions() {
        fAddFileAction = new AddResourceAction(fResourceDisplay);
        fAddCategoryAction = new AddCategoryAction(this);
        fRemoveAction = new RemoveAction(this);
        fOpenResourceWithDefaultProgramAction = new OpenResourceWithDefaultProgramAction(this);
        fOpenResourceInExternalProgramAction = new OpenResourceInExternalProgramAction(this);
        fOpenUsagesDialogAction = new OpenUsagesDialogAction(this);
    }

    private IAction createRemoveFromCategoriesAction() {
        return RemoveFromCategoryAction.create(getSelectedCategory(), getSelectedResources());
    }

    private void createResourceDisplay(SelectionMode selectionMode, IMediaDisplayFilter filter) {
        fResourceDisplay = new ResourceDisplay(this, selectionMode, filter);
        fResourceDisplay.addRenameCapability(this);
        fResourceDisplay.setLayoutData(new GridData(GridData.FILL_BOTH));

        // This listener keeps the held actions in sync; listeners added through add() are
        // registered alongside it on the same display.
        fResourceDisplay.add(new IResourceDisplayListener() {

            @Override
            public void categorySelected(ICategory category) {
                updateActions();
            }

            @Override
            public void focusChanged() {
                updateActions();
            }

            @Override
            public void imageDoubleClicked(IMediaElement wrapper) {
                updateActions();
            }

            @Override
            public void imageSelected(IMediaElement wrapper) {
                updateActions();
            }

            @Override
            public void noImageSelected() {
                updateActions();
            }
        });
    }

    /**
     * Only the six held actions are switched off; the copy-field and show-properties entries are
     * built per menu showing and are not affected.
     */
    private void disableActions() {
        fAddFileAction.setEnabled(false);
        fAddCategoryAction.setEnabled(false);
        fRemoveAction.setEnabled(false);
        fOpenResourceInExternalProgramAction.setEnabled(false);
        fOpenResourceWithDefaultProgramAction.setEnabled(false);
        fOpenUsagesDialogAction.setEnabled(false);
    }

    /**
     * With no selected category, the add-category action is disabled.
     */
    private boolean enableAddCategoryAction() {
        ICategory selectedCategory = fResourceDisplay.getSelectedCategory();
        if (selectedCategory == null) {
            return false;
        }

        return selectedCategory.canAddCategory();
    }

    /**
     * With no selected category, the add-resource action is disabled.
     */
    private boolean enableAddResourceAction() {
        ICategory selectedCategory = fResourceDisplay.getSelectedCategory();
        if (selectedCategory == null) {
            return false;
        }

        return selectedCategory.canAddResource();
    }

    private void fillToolbar() {
        fToolbar.addAction(fAddFileAction);
        fToolbar.addAction(fAddCategoryAction);
        fToolbar.addAction(fRemoveAction);
    }

    private IResourceService getResourceService() {
        return InjectorProvider.getInstance(IResourceService.class);
    }

    private boolean isIcon(IMediaElement element) {
        // The local visitor's flag becomes true only when the IconElement overload is called;
        // accept returns the visitor it was given, so the flag can be read straight after the
        // call.
        class IconElementVisitor extends IMediaElementVisitor.Adapter {

            private boolean fIsIcon = false;

            @Override
            public void visit(IconElement iconElement) {
                fIsIcon = true;
            }
        }

        return element.accept(new IconElementVisitor()).fIsIcon;
    }

    private boolean isSingleSelectedResourceActionEnabled(IMediaElement element) {
        if (element == null || isIcon(element) || fResourceDisplay.getSelectedElements().size() != 1) {
            return false;
        }
        return true;
    }
}
