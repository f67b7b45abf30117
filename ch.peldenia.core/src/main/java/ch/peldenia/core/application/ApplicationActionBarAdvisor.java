/*
 * Builds the workbench window's menu bar and two cool-bar toolbars, and removes a set of standard
 * workbench commands. The constructor removes those commands first. The workbench then calls
 * makeActions before it fills the menu bar and the cool bar. makeActions registers retarget
 * actions under string ids, so that later getAction(id) lookups in the menus and the main toolbar
 * return those same instances. It also creates the part and global action contributors, which the
 * menu's getActionContribution calls depend on. Toolbars are registered with the IActionService
 * under the ids also used for their cool-bar items, and dispose releases both contributors after
 * the superclass has disposed the registered actions.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.ui.actions.ShowProjectDialogAction;
import ch.peldenia.core.ui.actions.application.ActivateActions;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.actions.application.EditFtpSettingsAction;
import ch.peldenia.core.ui.actions.application.EditRoleAction;
import ch.peldenia.core.ui.actions.application.EditSpellWordsAction;
import ch.peldenia.core.ui.actions.application.EditTagsAction;
import ch.peldenia.core.ui.actions.application.EditUserCSSAction;
import ch.peldenia.core.ui.actions.application.LanguageAction;
import ch.peldenia.core.ui.actions.application.NewProjectAction;
import ch.peldenia.core.ui.actions.application.OpenDesignDialogAction;
import ch.peldenia.core.ui.actions.application.ProjectBackupSettingsAction;
import ch.peldenia.core.ui.actions.application.ShowSearchProperties;
import ch.peldenia.core.ui.actions.help.LicenceAction;
import ch.peldenia.core.ui.actions.help.OpenLearningCenterAction;
import ch.peldenia.core.ui.actions.help.OpenManualAction;
import ch.peldenia.core.ui.actions.help.OpenPollAction;
import ch.peldenia.core.ui.actions.help.OpenSupportCenterAction;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.core.ui.actions.navigator.OpenNextParagraphEditorAction;
import ch.peldenia.core.ui.actions.navigator.OpenPreviousParagraphEditorAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActionContributor;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.interaction.services.action.PartActionProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.commands.ICommandService;

/**
 * This class is the ActionBarAdvisor of the peldenia application.
 * 
 * @see ActionBarAdvisor
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{
    /**
     * Plugin-relative icon paths. createGlobalActions sets the enabled and disabled variants of
     * each pair on a retarget action, so a toolbar button shows its grey image while no part
     * supplies a handler.
     */
    public final static String REDO_DISABLED_ICON = "/icons/toolbar/redo_gray.png";
    public final static String REDO_ENABLED_ICON = "/icons/toolbar/redo.png";
    public final static String UNDO_DISABLED_ICON = "/icons/toolbar/undo_gray.png";
    public final static String UNDO_ENABLED_ICON = "/icons/toolbar/undo.png";
    public final static String REMOVE_ELEMENT_ENABLED_ICON = "/icons/toolbar/delete.png";
    public final static String REMOVE_ELEMENT_DISABLED_ICON = "/icons/toolbar/delete_gray.png";
    public final static String ADD_ELEMENT_ENABLED_ICON = "/icons/add24.png";
    public final static String ADD_ELEMENT_DISABLED_ICON = "/icons/add_grau24.png";
    public final static String SHOW_PROPERTIES_ENABLED_ICON = "/icons/toolbar/showProperties.png";
    public final static String SHOW_PROPERTIES_DISABLED_ICON = "/icons/toolbar/showPropertiesGrey.png";
    public final static String ELEMENT_MOVE_DOWN_ICON = "/icons/toolbar/down.png";
    public final static String ELEMENT_MOVE_UP_ICON = "/icons/toolbar/up.png";
    public final static String ELEMENT_MOVE_DOWN_ICON_DISABLED = "/icons/toolbar/down_gray.png";
    public final static String ELEMENT_MOVE_UP_ICON_DISABLED = "/icons/toolbar/up_gray.png";
    public final static String MENU_UNDO_PNG = "/icons/toolbar/undo.png";
    public final static String MENU_REDO_PNG = "/icons/toolbar/redo.png";
    public final static String IMG_CUT_TOOLBAR = "/icons/toolbar/cut.png";
    public final static String IMG_CUT_DISABLED_TOOLBAR = "/icons/toolbar/cut_gray.png";
    public final static String IMG_PASTE_TOOLBAR = "/icons/toolbar/copy.png";
    public final static String IMG_PASTE_DISABLED_TOOLBAR = "/icons/toolbar/copy_gray.png";
    public final static String IMG_COPY_TOOLBAR = "/icons/toolbar/paste.png";
    public final static String IMG_COPY_DISABLED_TOOLBAR = "/icons/toolbar/paste_gray.png";

    /**
     * Global Action IDs
     */
    public static final String SHOW_PROPERTIES_DIALOG_ACTION = "GlobalShowPropertiesDialog";
    /**
     * These ids are the keys of the retarget actions registered in createGlobalActions and the
     * keys passed to GlobalActionContributor. A part enables one of these actions only by
     * providing a global action handler under the same string.
     */
    public static final String RENAME_ELEMENT_ACTION = "GlobalRename";
    public static final String MOVE_UP_ACTION = "MoveUp";
    public static final String MOVE_DOWN_ACTION = "MoveDown";
    public static final String ADD_ELEMENT_ACTION = "AddElement";
    public static final String REMOVE_ELEMENT_ACTION = "RemoveElement";

    /**
     * Standard workbench command ids that disableEclipseCommands undefines when the advisor is
     * constructed.
     */
    private static final String FILE_SAVE_ALL = "org.eclipse.ui.file.saveAll";
    private static final String FILE_SAVE = "org.eclipse.ui.file.save";
    private static final String FILE_CLOSE_ALL = "org.eclipse.ui.file.closeAll";
    private static final String NEW_WIZARD_COMMAND_ID = "org.eclipse.ui.newWizard";
    private static final String COPY_COMMAND_ID = "org.eclipse.ui.edit.copy";
    private static final String PASTE_COMMAND_ID = "org.eclipse.ui.edit.paste";
    private static final String CUT_COMMAND_ID = "org.eclipse.ui.edit.cut";
    private static final String NEXT_VIEW_ID = "org.eclipse.ui.window.nextView";
    private static final String SWITCH_EDITOR_ID = "org.eclipse.ui.window.switchToEditor";
    private static final String CLOSE_ALL_PERSPECTIVE_ID = "org.eclipse.ui.window.closeAllPerspectives";
    private static final String CLOSE_EDITOR = "org.eclipse.ui.file.close";
    private static final String PROPERTIES = "org.eclipse.ui.file.properties";

    /**
     * Created in makeActions and placed at the end of the file menu, with its label replaced by a
     * localized text.
     */
    private ActionFactory.IWorkbenchAction fExitAction;
    private LabelRetargetAction fGlobalUndo;
    private LabelRetargetAction fGlobalRedo;
    /**
     * Built in makeActions and added to the file menu, so fillMenuBar must run after makeActions.
     */
    private ShowProjectDialogAction fShowProjectDialog;
    private LabelRetargetAction fGlobalShowProperties;
    /**
     * Created in createGlobalActions and published through InteractionEnvironment.
     * getActionContribution reads it to build the menu entries, and dispose releases it.
     */
    private PartActionContributor fPartActionContributor;
    private GlobalActionContributor fGlobalActionContributor;
    /**
     * Wrapper around the workbench About action, built by createAboutAction and added last to the
     * help menu.
     */
    private Action fAboutAction;

    /**
     * @param configurer
     *            The action bar configurer.
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
        // Runs in the constructor, before makeActions and the fill methods, so the listed commands
        // are already undefined when the window's bars are built.
        disableEclipseCommands(configurer);
    }

    /**
     * Disposes the actions and the action contributors.
     * 
     * @see org.eclipse.ui.application.ActionBarAdvisor#dispose()
     */
    @Override
    public void dispose()
    {
        super.dispose();
        // Relies on makeActions having created both contributors. They are released after
        // super.dispose(), which has already disposed the actions registered through register().
        fPartActionContributor.dispose();
        fGlobalActionContributor.dispose();
    }

    /**
     * Adds the actions to the cool bar.
     * 
     * @see org.eclipse.ui.application.ActionBarAdvisor#fillCoolBar(org.eclipse.jface.action.ICoolBarManager)
     */
    @Override
    protected void fillCoolBar(ICoolBarManager coolBar)
    {
        // create main shell cool bar
        InjectorProvider.getInstance(IActionService.class).registerMainCoolBar(coolBar);

        // -----------------------------------------------------------------
        // create upper main toolbar
        // -----------------------------------------------------------------
        ToolBarManager mainBar = createToolBar("mainBar");

        // add const separators
        mainBar.add(new Separator("navigationBar1"));
        // Named separators act as groups. fillGlobalGroup appends into "globalActionBar", and
        // JFace's appendToGroup throws IllegalArgumentException for an unknown group, so this
        // separator must be added before fillGlobalGroup is called. The other groups stay empty
        // here.
        mainBar.add(new Separator("globalActionBar"));
        mainBar.add(new Separator("navigationBar2"));
        mainBar.add(new Separator("content_id"));
        fillGlobalGroup(mainBar);
        // The contribution item id matches the id under which createToolBar registered this
        // toolbar with the IActionService.
        coolBar.add(new ToolBarContributionItem(mainBar, "mainBar"));

        // -----------------------------------------------------------------
        // create editor toolbar
        // -----------------------------------------------------------------
        ToolBarManager editorBar = createToolBar("editorBar");
        // Paragraph navigation buttons come first in the editor toolbar, followed by an empty
        // "paragraphBar" group.
        editorBar.add(new PeldeniaActionContribution(new OpenPreviousParagraphEditorAction()));
        editorBar.add(new PeldeniaActionContribution(new OpenNextParagraphEditorAction()));
        editorBar.add(new Separator("paragraphBar"));
        coolBar.add(new ToolBarContributionItem(editorBar, "editorBar"));
        // Marks the cool bar dirty so that it lays out the two newly added toolbars on its next
        // update.
        coolBar.markDirty();
    }

    /**
     * Adds the menus to the menu bar.
     * 
     * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
     */
    @Override
    protected void fillMenuBar(IMenuManager menuBar)
    {
        // -----------------------------------------------------------------
        // create file menu
        // -----------------------------------------------------------------
        MenuManager projectMenu = new MenuManager(Messages.a36, IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
        // Menu entries appear in the order they are added, so each Separator splits the file menu
        // into the blocks shown here.
        projectMenu.add(new NewProjectAction());
        projectMenu.add(fShowProjectDialog);
        projectMenu.add(new Separator());
        projectMenu.add(new PeldeniaActionContribution(new OpenDesignDialogAction()));
        projectMenu.add(
                new PeldeniaActionContribution(
                        new CustomizeDesignAction(1, Messages.a110)));
        projectMenu.add(new PeldeniaActionContribution(new CustomizeDesignAction(
                2, Messages.a135)));
        projectMenu.add(new Separator());

        // language submenu
        projectMenu.add(new LanguageAction());

        projectMenu.add(new EditSpellWordsAction());
        projectMenu.add(new Separator());
        projectMenu.add(new EditTagsAction());
        projectMenu.add(new EditRoleAction());
        projectMenu.add(new Separator());
        projectMenu.add(new ShowSearchProperties());
        projectMenu.add(new Separator());
        projectMenu.add(new ProjectBackupSettingsAction());
        projectMenu.add(new EditFtpSettingsAction());
        projectMenu.add(new Separator());
        projectMenu.add(new EditUserCSSAction());
        projectMenu.add(new Separator());
        // The website actions are not created here. They are unbound actions that
        // fPartActionContributor looks up by group, view type id ("navigation_view") and action
        // id, so these strings must match what that contributor holds.
        projectMenu.add(
                getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view", "PreviewWebsiteAction")); //$NON-NLS-1$
        projectMenu.add(getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view",
                "OpenExternalPreviewAction")); //$NON-NLS-1$
        projectMenu.add(
                getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view", "PublishWebsiteAction")); //$NON-NLS-1$
        // Actions from extension-point declarations are inserted after the publish entry and
        // before the exit separator. If there are no declarations, nothing is inserted.
        addAdditionalActionsForExtensionPoint(projectMenu);
        projectMenu.add(new Separator());
        projectMenu.add(fExitAction);
        menuBar.add(projectMenu);

        // -----------------------------------------------------------------
        // create edit menu
        // -----------------------------------------------------------------
        MenuManager editMenu = new MenuManager(Messages.a59, IWorkbenchActionConstants.M_EDIT); //$NON-NLS-1$
        // getAction returns the retarget actions that createGlobalActions registered under these
        // ids. The edit menu and the main toolbar therefore share the same instances, and their
        // enabled state and label change together when the active part changes.
        editMenu.add(new PeldeniaActionContribution(getAction(ActionFactory.UNDO.getId())));
        editMenu.add(new PeldeniaActionContribution(getAction(ActionFactory.REDO.getId())));
        editMenu.add(new Separator());
        editMenu.add(new PeldeniaActionContribution(getAction(ActionFactory.CUT.getId())));
        editMenu.add(new PeldeniaActionContribution(getAction(ActionFactory.COPY.getId())));
        editMenu.add(new PeldeniaActionContribution(getAction(ActionFactory.PASTE.getId())));
        editMenu.add(new Separator());
        editMenu.add(new PeldeniaActionContribution(getAction(REMOVE_ELEMENT_ACTION)));
        editMenu.add(new PeldeniaActionContribution(getAction(RENAME_ELEMENT_ACTION)));
        editMenu.add(new Separator());
        editMenu.add(new PeldeniaActionContribution(getAction(MOVE_UP_ACTION)));
        editMenu.add(new PeldeniaActionContribution(getAction(MOVE_DOWN_ACTION)));
        editMenu.add(new Separator());
        editMenu.add(new PeldeniaActionContribution(getAction(SHOW_PROPERTIES_DIALOG_ACTION)));
        menuBar.add(editMenu);

        // -----------------------------------------------------------------
        // create insert menu
        // -----------------------------------------------------------------
        MenuManager insertMenu = new MenuManager(Messages.a14); //$NON-NLS-1$
        // The insert menu draws the page and navigation-point actions from the navigation group.
        // The paragraph action comes from the PARAGRAPH_OUTLINE group under the "content_id" view
        // type.
        insertMenu.add(
                getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view", "AddNavigationPageAction")); //$NON-NLS-1$
        insertMenu.add(
                getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view", "AddDetailPageAction")); //$NON-NLS-1$
        insertMenu.add(
                getActionContribution(PartActionContributor.GroupName.NAVIGATION, "navigation_view", "AddNavigationPointAction")); //$NON-NLS-1$
        insertMenu.add(new Separator());
        insertMenu.add(getActionContribution(PartActionContributor.GroupName.PARAGRAPH_OUTLINE, "content_id",
                "AddParagraphAction")); //$NON-NLS-1$
        menuBar.add(insertMenu);

        // -----------------------------------------------------------------
        // show view menu
        // -----------------------------------------------------------------
        MenuManager showViewMenu = new MenuManager(Messages.a105); //$NON-NLS-1$
        // Static action instances shared through ActivateActions, not created per window here.
        showViewMenu.add(ActivateActions.sActivateNavigationAction);
        showViewMenu.add(ActivateActions.sActivatePageEditorAction);
        menuBar.add(showViewMenu);
        showViewMenu.markDirty();

        // -----------------------------------------------------------------
        // create help menu
        // -----------------------------------------------------------------
        MenuManager helpMenu = new MenuManager(Messages.a60, IWorkbenchActionConstants.M_HELP); //$NON-NLS-1$
        helpMenu.add(ActivateActions.sActivateHelpAction);
        helpMenu.add(new OpenManualAction());
        helpMenu.add(new OpenLearningCenterAction());
        helpMenu.add(new OpenSupportCenterAction());
        helpMenu.add(new Separator());
        helpMenu.add(new LicenceAction());
        helpMenu.add(new Separator());
        helpMenu.add(OpenPollAction.createPeldeniaPolll());
        helpMenu.add(new Separator());
        // Named group marker that leaves an insertion point for later contributions just above the
        // About entry.
        helpMenu.add(new GroupMarker("group.tutorials"));
        helpMenu.add(fAboutAction);
        menuBar.add(helpMenu);
        // Marking the bar dirty and calling update makes the menu manager build the menus now, not
        // on first display.
        menuBar.markDirty();
        menuBar.update();
    }

    /**
     * Creates the actions that are available for menu (and cool bar).
     * 
     * @see org.eclipse.ui.application.ActionBarAdvisor#makeActions(org.eclipse.ui.IWorkbenchWindow)
     */
    @Override
    protected void makeActions(final IWorkbenchWindow window)
    {
        // Must come first: it registers the retarget actions and creates fPartActionContributor,
        // and fillMenuBar and fillCoolBar later depend on both.
        createGlobalActions(window);

        fShowProjectDialog = new ShowProjectDialogAction();
        // Uses the workbench's standard quit action for this window and only replaces its label
        // with the localized text.
        fExitAction = ActionFactory.QUIT.create(window);
        fExitAction.setText(Messages.a28);
        createAboutAction(window);
	}

    /**
     * Asks PeldeniaNavigationViewActionDescriptorDeclaration for all declared actions and adds
     * each returned IAction to the file menu in iteration order.
     */
    private void addAdditionalActionsForExtensionPoint(MenuManager projectMenu)
    {
        final Iterable<PeldeniaNavigationViewActionDescriptorDeclaration> declarations = 
        		PeldeniaNavigationViewActionDescriptorDeclaration.getActionDeclaration();
        for (PeldeniaNavigationViewActionDescriptorDeclaration declaration : declarations)
        {
			IAction action = declaration.getAction();
			projectMenu.add(action);
        }
	}

	/**
     * Creates the about action, which runs the Eclipse about action silently.
     * 
     * @param window
     *            The active window.
     */
    private void createAboutAction(final IWorkbenchWindow window)
    {
        // The wrapper takes its label from the workbench About action, and runs that action
        // through PeldeniaExceptionHandler.runSilent instead of calling it directly.
        fAboutAction = new Action() {
            // The target About action is created once, when the wrapper is built, and stays bound
            // to the window passed to makeActions.
            final IAction fTarget = ActionFactory.ABOUT.create(window);

            // The wrapper has no text of its own, so the menu label always follows the label of
            // the workbench About action.
            @Override
			public String getText()
            {
                return fTarget.getText();
            }

            // Running the wrapper runs the target only inside the Runnable handed to runSilent.
            @Override
			public void run()
            {
                PeldeniaExceptionHandler.runSilent(new Runnable() {
                    public void run()
                    {
                        fTarget.run();
                    }
                });
            }
        };
    }

    /**
     * Creates the global retarget actions using the Eclipse action factory IDs
     * and registers the action contributors.
     * 
     * @param window
     *            The active window.
	 */
	private void createGlobalActions(IWorkbenchWindow window)
    {
        // Each global action follows the same steps. A LabelRetargetAction is created with its id
        // and localized label, and images are set where it has any. It is added as a part
        // listener, so it retargets to the handler of whichever part becomes active. Finally it is
        // registered, which lets getAction(id) find it and lets the advisor dispose it.
        fGlobalUndo = new LabelRetargetAction(ActionFactory.UNDO.getId(), Messages.a29); //$NON-NLS-1$
        fGlobalUndo.setImageDescriptor(ApplicationPlugin.getImageDescriptor(UNDO_ENABLED_ICON));
        fGlobalUndo.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(UNDO_DISABLED_ICON));
        window.getPartService().addPartListener(fGlobalUndo);
        register(fGlobalUndo);

        fGlobalRedo = new LabelRetargetAction(ActionFactory.REDO.getId(), Messages.a30); //$NON-NLS-1$
        fGlobalRedo.setImageDescriptor(ApplicationPlugin.getImageDescriptor(REDO_ENABLED_ICON));
        fGlobalRedo.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(REDO_DISABLED_ICON));
        window.getPartService().addPartListener(fGlobalRedo);
        register(fGlobalRedo);

        fGlobalShowProperties = new LabelRetargetAction(SHOW_PROPERTIES_DIALOG_ACTION, Messages.a31); //$NON-NLS-1$
        fGlobalShowProperties.setImageDescriptor(ApplicationPlugin.getImageDescriptor(SHOW_PROPERTIES_ENABLED_ICON));
        fGlobalShowProperties
                .setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(SHOW_PROPERTIES_DISABLED_ICON));
        window.getPartService().addPartListener(fGlobalShowProperties);
        register(fGlobalShowProperties);

        // Rename gets no images; it appears only in the edit menu, not in the main toolbar.
        LabelRetargetAction globalRename = new LabelRetargetAction(RENAME_ELEMENT_ACTION, Messages.a32); //$NON-NLS-1$
        window.getPartService().addPartListener(globalRename);
        register(globalRename);

        LabelRetargetAction globalMoveUp = new LabelRetargetAction(MOVE_UP_ACTION, Messages.a33); //$NON-NLS-1$
        // The move icons are resolved through getImageDescriptorFromRegistry, while the other
        // global actions use getImageDescriptor or getImageDesc.
        globalMoveUp.setImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry(ELEMENT_MOVE_UP_ICON));
        globalMoveUp.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry(ELEMENT_MOVE_UP_ICON_DISABLED));
        window.getPartService().addPartListener(globalMoveUp);
        register(globalMoveUp);

        LabelRetargetAction globalMoveDown = new LabelRetargetAction(MOVE_DOWN_ACTION, Messages.a34); //$NON-NLS-1$
        globalMoveDown.setImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry(ELEMENT_MOVE_DOWN_ICON));
        globalMoveDown.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry(ELEMENT_MOVE_DOWN_ICON_DISABLED));
        window.getPartService().addPartListener(globalMoveDown);
        register(globalMoveDown);

        LabelRetargetAction cut = new LabelRetargetAction(ActionFactory.CUT.getId(), Messages.a77); //$NON-NLS-1$
        // getImageDesc is a plain pass-through to ApplicationPlugin.getImageDescriptor.
        cut.setImageDescriptor(getImageDesc(IMG_CUT_TOOLBAR));
        cut.setDisabledImageDescriptor(getImageDesc(IMG_CUT_DISABLED_TOOLBAR));
        window.getPartService().addPartListener(cut);
        register(cut);
        
        LabelRetargetAction copy = new LabelRetargetAction(ActionFactory.COPY.getId(), Messages.a78); //$NON-NLS-1$
        copy.setImageDescriptor(getImageDesc(IMG_COPY_TOOLBAR));
        copy.setDisabledImageDescriptor(getImageDesc(IMG_COPY_DISABLED_TOOLBAR));
        window.getPartService().addPartListener(copy);
        register(copy);

        LabelRetargetAction paste = new LabelRetargetAction(ActionFactory.PASTE.getId(), Messages.a79); //$NON-NLS-1$
        paste.setImageDescriptor(getImageDesc(IMG_PASTE_TOOLBAR));
        paste.setDisabledImageDescriptor(getImageDesc(IMG_PASTE_DISABLED_TOOLBAR));
        window.getPartService().addPartListener(paste);
        register(paste);

        LabelRetargetAction globalRemove = new LabelRetargetAction(REMOVE_ELEMENT_ACTION, Messages.a35); //$NON-NLS-1$
        globalRemove.setImageDescriptor(ApplicationPlugin.getImageDescriptor(REMOVE_ELEMENT_ENABLED_ICON));
        globalRemove.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(REMOVE_ELEMENT_DISABLED_ICON));
        window.getPartService().addPartListener(globalRemove);
        register(globalRemove);

        // register the action contributors
        fPartActionContributor = new PartActionContributor(new PartActionProvider(),
                InjectorProvider.getInstance(IUiService.class));
        InteractionEnvironment.set(fPartActionContributor);
        // The global contributor receives the retarget ids as well as ADD_ELEMENT_ACTION, for
        // which no retarget action is registered in this method.
        fGlobalActionContributor = new GlobalActionContributor(ActionFactory.UNDO.getId(),
                ActionFactory.REDO.getId(), SHOW_PROPERTIES_DIALOG_ACTION,
                ADD_ELEMENT_ACTION, REMOVE_ELEMENT_ACTION, RENAME_ELEMENT_ACTION, MOVE_DOWN_ACTION,
                MOVE_UP_ACTION, ActionFactory.CUT.getId(), ActionFactory.COPY.getId(), ActionFactory.PASTE.getId());
        InteractionEnvironment.set(fGlobalActionContributor);
    }

    private ToolBarManager createToolBar(String toolbarId)
    {
        // Each toolbar is flat, horizontal and wraps its items. It is registered under its id so
        // the action service can find it by that id.
        ToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.HORIZONTAL);
        InjectorProvider.getInstance(IActionService.class).registerToolBar(toolbarId, toolbar);
        return toolbar;
    }

    /**
     * Undefines the Eclipse commands that are not used by the application.
     * 
     * @param configurer
     *            The action bar configurer.
     */
    private void disableEclipseCommands(IActionBarConfigurer configurer)
    {
        // ICommandService.getCommand returns a handle for any id. Calling undefine on it removes
        // the command's definition, so a workbench command with a removed definition is no longer
        // executable.
        final ICommandService service = configurer.getWindowConfigurer().getWorkbenchConfigurer()
                .getWorkbench().getService(ICommandService.class);
        service.getCommand(PROPERTIES).undefine();
        service.getCommand(NEW_WIZARD_COMMAND_ID).undefine();
        service.getCommand(COPY_COMMAND_ID).undefine();
        service.getCommand(CUT_COMMAND_ID).undefine();
        service.getCommand(PASTE_COMMAND_ID).undefine();
        service.getCommand(NEXT_VIEW_ID).undefine(); 
        service.getCommand(SWITCH_EDITOR_ID).undefine(); 
        service.getCommand(CLOSE_ALL_PERSPECTIVE_ID).undefine(); 
        service.getCommand(CLOSE_EDITOR).undefine(); 
        service.getCommand(FILE_CLOSE_ALL).undefine(); 
        service.getCommand(FILE_SAVE).undefine(); 
        service.getCommand(FILE_SAVE_ALL).undefine(); 
    }

    /**
     * Fills the global action group.
     * 
     * @param manager
     *            The toolbar where the actions should be added.
     */
    private void fillGlobalGroup(ToolBarManager manager)
    {
        // The order of these calls sets the button order: undo, redo, remove, properties, cut,
        // copy, paste, move up, move down. Each lookup needs the matching action from
        // createGlobalActions, and the group must already exist on the manager.
        manager.appendToGroup("globalActionBar", getAction(ActionFactory.UNDO.getId()));
        manager.appendToGroup("globalActionBar", getAction(ActionFactory.REDO.getId()));
        manager.appendToGroup("globalActionBar", getAction(REMOVE_ELEMENT_ACTION));
        manager.appendToGroup("globalActionBar", getAction(SHOW_PROPERTIES_DIALOG_ACTION));
        manager.appendToGroup("globalActionBar", getAction(ActionFactory.CUT.getId()));
        manager.appendToGroup("globalActionBar", getAction(ActionFactory.COPY.getId()));
        manager.appendToGroup("globalActionBar", getAction(ActionFactory.PASTE.getId()));
        manager.appendToGroup("globalActionBar", getAction(MOVE_UP_ACTION));
        manager.appendToGroup("globalActionBar", getAction(MOVE_DOWN_ACTION));
    }

    /**
     * Wraps the contributor's unbound action for the given group, view type and action id in a
     * PeldeniaActionContribution. It needs createGlobalActions to have set fPartActionContributor.
     */
    private PeldeniaActionContribution getActionContribution(PartActionContributor.GroupName name, String viewTypeId,
            String actionId)
    {
        return new PeldeniaActionContribution(fPartActionContributor.getUnboundAction(name, viewTypeId, actionId));
    }

    /**
     * Shorthand used for the cut, copy and paste icons.
     */
    private ImageDescriptor getImageDesc(String name)
    {
        return (ApplicationPlugin.getImageDescriptor(name));
    }
}
