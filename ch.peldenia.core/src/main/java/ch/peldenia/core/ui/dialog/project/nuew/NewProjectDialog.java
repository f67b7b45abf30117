/*
 * Asks for a new project's name and, optionally, a template, and checks the name against the
 * workspace on OK. createDialogArea labels the dialog and builds a name field plus an enabling
 * section whose list shows templates from ProjectTemplateManager. The OK button starts disabled
 * and turns on while the name field is non-empty. Selecting a template swaps the preview image and
 * the info texts, and turning the section off clears the preview. After closing, getProjectFile is
 * null unless OK passed both checks, and getSelectedTemplate is null while templates are off.
 */
package ch.peldenia.core.ui.dialog.project.nuew;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import java.io.File;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.TableWrapData;

public class NewProjectDialog extends PeldeniaDialog {

	public static final String NEW_PROJECT_DIALOG_LIST = "newProjectDialogList";
	public static final String NEW_PROJECT_DIALOG_NAME_TEXT = "newProjectDialogNameText";
	private static final int SHELL_HEIGHT = 580;
	private static final int SHELL_WIDTH = 950;
	
	/**
	 * Mirrors the enabling item's state; while it is false, no template is reported on close.
	 */
	private boolean fEnableTemplate = false;
	private Label fImageLabel;

	private Text fProjectNameText;
	
	private File fProjectFile;
	
	private ListViewer fListViewer;
	
	private final File fCurrentWorkspace;

	/**
	 * Captured in close so that it stays readable after the widgets are disposed.
	 */
	private ProjectTemplate fCurrentSelection;
	
	public NewProjectDialog(final Shell shell, final File currentWorkspace) {
		super(shell);
		fCurrentWorkspace = currentWorkspace;
	}
	
	/**
	 * Disposes the label's preview image and records the selection before super.close, because the
	 * viewer's widgets are gone after the shell closes.
	 */
	public boolean close() {
		Image image = fImageLabel.getImage();
		if(image != null) {
			image.dispose();
		}
		fCurrentSelection = getSelectedTemplateFromViewer();
		return super.close();
	}
	
	public File getProjectFile() {
		return fProjectFile;
	}
	
	public ProjectTemplate getSelectedTemplate() {
		return fCurrentSelection;
	}
	
	protected void buttonPressed(final int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Example: " my app " is trimmed to "my app" and then normalized. An invalid segment,
			// or an existing folder of that name in the workspace, sets an error and returns
			// early, so the dialog stays open.
			String projectName = fProjectNameText.getText().trim();
			projectName = GeneratorUtil.normalizeFileName(projectName);
			if (!FileIO.isValidPathSegment(projectName)) {
				setErrorMessage(Messages.d19 + projectName);
				fProjectNameText.setFocus();
				return;
			}

			File projectFile = new File(fCurrentWorkspace, projectName);
			if (projectFile.exists()) {
				setErrorMessage(NLS.bind(Messages.d20, projectName));
				fProjectNameText.setFocus();
				return;
			}
			// Stored only after both checks pass.
			fProjectFile = projectFile;
		} else {
			// Any other button clears the file, so a cancelled dialog reports none.
			fProjectFile = null;
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createButtonBar(final Composite parent) {
		// Once super has built the buttons, OK is relabelled and disabled until the name field has
		// text.
		Control result = super.createButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setText(Messages.d192);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return result;
	}
	
	protected Control createDialogArea(final Composite parent) {
		labelDialog();
		createContent(parent);

		return parent;
	}
	
	protected Control createEnablingControl(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		composite.setLayout(new MigLayout("wrap 3, fill, ins 0"));

		// Single selection, so getFirstElement gives the one chosen template.
		fListViewer = new ListViewer(composite, SWT.SINGLE | SWT.BORDER);
		Tagger.tag(fListViewer.getList(), NEW_PROJECT_DIALOG_LIST);
		fListViewer.getList().setLayoutData("grow");
		fListViewer.setUseHashlookup(true);
		
		fListViewer.setLabelProvider(getLabelProvider());
		fListViewer.setContentProvider(getContentProvider());
		// The manager is the viewer input; ContentProvider loads the templates from it.
		fListViewer.setInput(new ProjectTemplateManager());
		
		fImageLabel = new Label(composite, SWT.BORDER);
		fImageLabel.setLayoutData("w 530, h 351");
		
		Composite infoComposite = new Composite(composite, SWT.BORDER);
		infoComposite.setLayoutData("w 180, growy");
		infoComposite.setLayout(new MigLayout("fill, wrap 2, insets panel"));
		
		Label infoImageLabel = new Label(infoComposite, SWT.NONE);
		infoImageLabel.setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO));
		
		Label infoTitleLabel = new Label(infoComposite, SWT.NONE);
		infoTitleLabel.setLayoutData("cell 0 0, wrap, growx");
		// The title starts from the first template; the selection listener updates it later.
		infoTitleLabel.setText(getLabelProvider().getText(fListViewer.getElementAt(0)));
		FontUtil.makeFontBold(infoTitleLabel);
		
		Label seperator = new Label(infoComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
		seperator.setLayoutData("span 2, growx");

		Label descriptionLabel = new Label(infoComposite, SWT.WRAP);
		descriptionLabel.setLayoutData("grow");
		
		// Selects the first entry and re-sets that same selection before any listener is attached,
		// so the viewer's selection matches the widget without loading a preview.
		fListViewer.getList().select(0);
		fListViewer.setSelection(fListViewer.getSelection());
		
		// From here on, every selection change loads that template's preview, description and
		// name.
		fListViewer.addSelectionChangedListener(getSelectionChangeListener(descriptionLabel, infoTitleLabel));
		
		return composite;
	}
	
	protected int shellHeight() {
		return SHELL_HEIGHT;
	}

	protected int shellWidth() {
		return SHELL_WIDTH;
	}

	private void changePreviewImage(final Image previewImage) {
		// The new image is set before the old one is disposed, so the label never shows a disposed
		// image; passing null clears the preview.
		final Image oldImage = fImageLabel.getImage();
		fImageLabel.setImage(previewImage);
		if(oldImage != null) {
			oldImage.dispose();
		}
	}
	
	private void createContent(final Composite parent) {
		// The parent class's dialog area becomes the host for this content.
		Composite superComposite = (Composite) super.createDialogArea(parent); 
		Composite composite = new Composite(superComposite, SWT.NONE);
		setFillGridData(composite);
		composite.setLayout(new MigLayout("wrap 1, fill"));
		Label textLabel = new Label(composite, SWT.NONE);
		textLabel.setText(Messages.d18);
		
		fProjectNameText = new Text(composite, SWT.BORDER);
		Tagger.tag(fProjectNameText, NEW_PROJECT_DIALOG_NAME_TEXT);
		fProjectNameText.setLayoutData("width 100%-200px");
		fProjectNameText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// Checks the raw, untrimmed text; buttonPressed does the real validation.
				getButton(IDialogConstants.OK_ID).setEnabled(fProjectNameText.getText().length() > 0);
			}
		});
		
		PropertiesDialog.createSpacer(composite);
		
		createEnablingItem(composite);
	}

	private void createEnablingItem(final Composite composite) {
		// Builds the enabling section around an item whose createControl builds the template list
		// and whose enabled callback tracks the on/off state.
		ResponsiveEnabling enabling = ResponsiveEnabling.create().build(null, composite);
		enabling.setLayoutData("grow");
		enabling.setItem(new IEnablingItem() {
			public Control createControl(final Composite parentComposite) {
				return createEnablingControl(parentComposite);
			}
			
			public void enabled(final boolean selection) {
				fEnableTemplate = selection;
				if(selection) {
					// Re-setting the current selection fires the listener again, which reloads the
					// preview that was cleared when the section was turned off.
					fListViewer.setSelection(fListViewer.getSelection());
				} else {
					changePreviewImage(null);
				}
			}
			
			public String getText() {
				return Messages.d189;
			}
		});
		// Requests the off state at start; fEnableTemplate keeps its initial false either way.
		enabling.setStateEnabled(false);
	}

	private IStructuredContentProvider getContentProvider() {
		return new ContentProvider();
	}
	
	private ILabelProvider getLabelProvider() {
		return new ProjectTemplateLabelProvider();
	}
	
	private ProjectTemplate getProjectTemplateFromSelection(final ISelection selection) {
		// The casts expect a structured selection of ProjectTemplate elements; an empty selection
		// yields null.
		IStructuredSelection structeredSelection = (IStructuredSelection) selection;
		return (ProjectTemplate) structeredSelection.getFirstElement();
	}
	
	private ProjectTemplate getSelectedTemplateFromViewer() {
		if(!fEnableTemplate) {
			return null;
		}
		return getProjectTemplateFromSelection(fListViewer.getSelection());
	}
	
	private ISelectionChangedListener getSelectionChangeListener(final Label descriptionLabel, final Label infoTitleLabel) {
		return new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				// The template creates a new preview Image, which changePreviewImage takes over
				// and disposes on the next swap.
				ProjectTemplate template = getProjectTemplateFromSelection(event.getSelection());
				changePreviewImage(template.getPreviewImage());
				descriptionLabel.setText(template.getDescription());
				infoTitleLabel.setText(template.getName());
			}
		};
	}
	
	private void labelDialog() {
		getShell().setText(Messages.d190);
		setTitle(Messages.d190);
		setMessage(Messages.d191, IMessageProvider.INFORMATION);
		setTitleImage(ApplicationPlugin.getImage("logoWithShadow"));
	}

}
