/*
 * Builds the design text editor of the language properties page. It shows a single-column tree of
 * design texts whose cells show and edit the text for the chosen language, with buttons to import
 * or export a language as a .properties file and to reset saved texts. All reads and writes go
 * through the shared ChangeModel, and changeLanguage hands the current language to both the label
 * provider and the cell modifier. A model listener, createExportButton and changeLanguage all set
 * the export button's state from whether the current language has changes. changeLanguage may be
 * called before createControl.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.DesignTextManager;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.ui.swt.DialogUtil;
import ch.peldenia.util.ui.swt.JFaceUtil;
import ch.peldenia.util.ui.swt.Tagger;

import java.io.File;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DesignTextDisplay {

    public static final String DESIGN_TEXT_TREE_TAG = "DesignTextTable";
    public static final String RESET_TEXT_FOR_ALL_LANG_BUTTON = "ResetAllTextsForAllLanguages";
    public static final String RESET_TEXT_FOR_LANG_BUTTON = "ResetAllTextsForLanguages";
    public static final String IMPORT_LANG_BUTTON = "ImportLanguageButton";
    public static final String EXPORT_LANG_BUTTON = "ExportLanguageButton";

    /**
     * Both reset buttons use this same constraint string, so they are laid out alike.
     */
    private static final String REMOVE_BUTTON_CONSTRAINT = "sg removeButton, wrap, alignx right";
    private static final String IMPORT_EXPORT_BUTTON_CONSTRAINT = "alignx right";

    private final FormToolkit fToolKit;
    private final ChangeModel fModel;
    private final DesignTextLabelProvider fLabelProvider;
    private final CellModifier fCellModifier;

    /**
     * Viewer and export button stay null until createControl runs, and the language stays null
     * until changeLanguage runs.
     */
    private TreeViewer fViewer;
    private Language fLanguage;
    private Button fExportButton;

    /**
     * Both arguments are required; a null one raises NullArgumentException naming that argument.
     */
    public DesignTextDisplay(ChangeModel model, FormToolkit toolKit) {
        if (model == null) {
            throw new NullArgumentException("model");
        }
        if (toolKit == null) {
            throw new NullArgumentException("toolKit");
        }
        fModel = model;
        // The listener is registered here, before any widget exists, and updates fExportButton on
        // each model change.
        fModel.addChangeListener(createChangeListener());
        fToolKit = toolKit;
        fLabelProvider = new DesignTextLabelProvider(fModel);
        fCellModifier = new CellModifier(fModel);
    }

    /**
     * Giving the language to the cell modifier and the label provider keeps editing and display on
     * the same language. The refresh makes every label be read again from the model. The null
     * checks let this run before createControl, which DesignTextProperty does to set the starting
     * language.
     */
    public void changeLanguage(Language language) {
        fCellModifier.setLanguage(language);
        fLabelProvider.setLanguage(language);
        fLanguage = language;
        if (fViewer != null) {
            fViewer.refresh();
        }
        if (fExportButton != null) {
            fExportButton.setEnabled(fModel.hasChangesForLanguage(fLanguage));
        }
    }

    /**
     * The order of creation fixes the placement in the parent: tree, import, export,
     * reset-for-language, reset-all.
     */
    public void createControl(Composite parent, Object layoutConstraints) {
        createTree(parent, layoutConstraints);
        createImportExportButtons(parent);
        createRemoveTextsForLanguageButton(parent);
        createRemoveAllButton(parent);
    }

    /**
     * add JFace style in-place editing support to the given viewer.
     * 
     * @param viewer
     */
    private void addJFaceEditSupport(final TreeViewer viewer) {
        // One text cell editor for the single column, with values handled by the cell modifier
        // built on the same ChangeModel.
        viewer.setCellEditors(new CellEditor[] { new TextCellEditor(viewer.getTree()) });
        viewer.setCellModifier(fCellModifier);
        JFaceUtil.addKeyEditSupport(viewer);
    }

    private IChangeModelListener createChangeListener() {
        return new IChangeModelListener() {
            public void modelChanged(ChangeModel model) {
                // Re-evaluated for the current language after any model change, such as an edit or
                // an import.
                fExportButton.setEnabled(model.hasChangesForLanguage(fLanguage));
            }
        };
    }

    private void createExportButton(Composite parent) {
        fExportButton = fToolKit.createButton(parent, Messages.d243, SWT.PUSH);
        Tagger.tag(fExportButton, EXPORT_LANG_BUTTON);
        fExportButton.setLayoutData("alignx right, wrap");
        fExportButton.addSelectionListener(createExportSelectionListener());
        // The starting state is read from the model here, because the listener reacts only to
        // later changes.
        fExportButton.setEnabled(fModel.hasChangesForLanguage(fLanguage));
    }

    private SelectionAdapter createExportSelectionListener() {
        return new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                String suggestion = getFileNameSuggestionForLanguageProperties();
                String name = DialogUtil.showFileSaveDialog(Messages.d244, suggestion, new String[] { "*.properties" },
                        new String[] { Messages.d245 });
                // A null name means the dialog was cancelled, so nothing is exported.
                if (name == null) {
                    return;
                }
                // Exporting does not change the model, so no tree refresh follows.
                fModel.export(name, fLanguage);
                DialogUtil.showInformation(Messages.d246, Messages.d247);
            }
        };
    }

    private void createImportButton(Composite parent) {
        Button importButton = fToolKit.createButton(parent, Messages.d248, SWT.PUSH);
        Tagger.tag(importButton, IMPORT_LANG_BUTTON);
        importButton.setLayoutData(IMPORT_EXPORT_BUTTON_CONSTRAINT);
        importButton.addSelectionListener(createImportSelectionListener());
    }

    private void createImportExportButtons(Composite parent) {
        createImportButton(parent);
        createExportButton(parent);
    }

    private SelectionAdapter createImportSelectionListener() {
        return new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                String suggestion = getFileNameSuggestionForLanguageProperties();
                String fileName = DialogUtil.showSingleFileOpenDialog(Messages.d249, suggestion,
                        new String[] { "*.properties" }, new String[] { Messages.d250 });
                if (fileName == null) {
                    return;
                }
                fModel.importFile(new File(fileName), fLanguage);
                // The refresh makes the tree show the imported texts, since labels are read from
                // the model.
                fViewer.refresh();
                DialogUtil.showInformation(Messages.d251, Messages.d252);
            }
        };
    }

    private void createRemoveAllButton(Composite parent) {
        Button removeAllButton = fToolKit.createButton(parent, Messages.p182, SWT.PUSH);
        Tagger.tag(removeAllButton, RESET_TEXT_FOR_ALL_LANG_BUTTON);
        removeAllButton.setLayoutData(REMOVE_BUTTON_CONSTRAINT);
        removeAllButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The refresh re-reads every label so the reset texts appear at once.
                fModel.removeTextsForAllLanguages();
                fViewer.refresh();
            }
        });
    }

    private void createRemoveTextsForLanguageButton(Composite parent) {
        Button removeForLanguageButton = fToolKit.createButton(parent, Messages.p183, SWT.PUSH);
        Tagger.tag(removeForLanguageButton, RESET_TEXT_FOR_LANG_BUTTON);
        removeForLanguageButton.setLayoutData(REMOVE_BUTTON_CONSTRAINT);
        removeForLanguageButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Only saved texts of the current language are reset; the refresh then shows the
                // result.
                fModel.removeAllSavedTextsForLanguage(fLanguage);
                fViewer.refresh();
            }
        });
    }

    private void createTree(Composite parent, Object layoutConstraints) {
        Tree tree = fToolKit.createTree(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        Tagger.tag(tree, DESIGN_TEXT_TREE_TAG);
        tree.setLinesVisible(true);
        fViewer = new TreeViewer(tree);

        // Hash lookup lets the viewer map elements to tree items quickly during refreshes.
        fViewer.setUseHashlookup(true);

        DesignTextManager designTextManager = InjectorProvider.getInstance(IDesignTextService.class)
                .getDesignTextManager();
        fViewer.setContentProvider(new DesignTextContentProvider());
        fViewer.setLabelProvider(fLabelProvider);

        // The design text manager's root is the input, and the content provider derives the tree
        // of design texts from it.
        fViewer.setInput(designTextManager.getRoot());
        // The cell modifier API passes this column property name when editing, and JFace needs
        // column properties set for editing to work. The one entry matches the single column and
        // its single cell editor.
        fViewer.setColumnProperties(new String[] { "stupidProperties" });
        addJFaceEditSupport(fViewer);

        tree.setLayoutData(layoutConstraints);
    }

    private String getFileNameSuggestionForLanguageProperties() {
        IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
        IFileProject fileProject = currentProject.getFileProject();

        // The suggestion is the project path, a separator, the language name and .properties. For
        // example, project path /work/demo and language name DE give /work/demo/DE.properties
        // where the separator is /.
        return new StringBuilder(String.valueOf(fileProject.getProjectPath())).append(File.separator)
                .append(fLanguage.name()).append(".properties").toString();
    }

}
