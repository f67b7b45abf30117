/*
 * Builds the read-only panel in the access paragraph editor. It is a titled section whose client
 * is a white one-column MigLayout composite holding a fixed sequence of localized labels and two
 * action links. One link runs EditRoleAction; the other opens the admin URL from GeneratorUtil in
 * the external browser. The section and container fields are set in order, and later steps read
 * them.
 */
package ch.peldenia.access.paragraph.ui;

import ch.peldenia.access.nls.Messages;
import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.ui.actions.application.EditRoleAction;
import ch.peldenia.core.ui.controls.FormsAction;
import ch.peldenia.util.eclipse.WindowsPlatform;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class AccessView {
    
    private final FormToolkit fFormToolkit;

    private Composite fParentComposite;

    private Section fSection;

	private Composite fMigContainer;
    
    /**
     * The paragraph is accepted but not kept, so the text shown never depends on it.
     */
    public AccessView(IAccessParagraph paragraph, FormToolkit toolkit) {
        fFormToolkit = toolkit;
    }

    public void createComposite(Composite parent) {
        fParentComposite = parent;
        // The container is created inside fSection and content is added to fMigContainer, so each
        // step needs the field set by the one before it.
        createSection();
        createMigContainer();
        createContent();
    }

	/**
	 * Call order sets the top-to-bottom order, because the layout wraps after every cell.
	 */
	private void createContent() {
		createText(Messages.access3);
		createText(Messages.access4);
		createLink(getRoleDialog(), Messages.access5);
		createText(Messages.access6);
		createText(Messages.access6_1);
		createText(Messages.access7);
		createText(Messages.access8);
		createText(Messages.access8_1);
		createLink(getAdminAction(), Messages.access9);
	}

	/**
	 * The link receives the runnable to perform; gapbottom 5 matches the spacing of the plain
	 * labels.
	 */
	private void createLink(Runnable action, String label) {
		FormsAction link = 
			new FormsAction(fFormToolkit, fMigContainer, ApplicationPlugin.getDefault(), true, action);
		link.setLayoutData("gapbottom 5");
		link.setText(label);
	}
    
    private void createMigContainer() {
		fMigContainer = fFormToolkit.createComposite(fSection);
		fMigContainer.setBackground(fParentComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// fillx with wrap1 gives one column that fills the width, so each label or link gets its
		// own row.
		fMigContainer.setLayout(new MigLayout("fillx, wrap1", "", ""));
		fFormToolkit.paintBordersFor(fMigContainer);
		// Setting the client makes the section own and lay out the container.
		fSection.setClient(fMigContainer);
	}

	private void createSection() {
		fSection = fFormToolkit.createSection(fParentComposite, Section.TITLE_BAR | Section.SHORT_TITLE_BAR);
		fSection.setText(Messages.access2);
		fSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void createText(String content) {
		Label text = fFormToolkit.createLabel(fMigContainer, content);
		text.setLayoutData("gapbottom 5");
	}
	
	/**
	 * The admin URL is looked up only when the link is clicked, not when the view is built.
	 */
	private Runnable getAdminAction() {
		return new Runnable() {
			public void run() {
				WindowsPlatform.openExternalBrowser(GeneratorUtil.getAdminURL());
			}
		};
	}
	
	private Runnable getRoleDialog() {
		return new Runnable() {
			public void run() {
				new EditRoleAction().run();
			}
		};
	}

}
