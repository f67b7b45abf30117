/*
 * Builds a read-only information panel inside a scrolled form. A full-width column holds an
 * expanded section with a title bar, and the section's client stacks three message labels in a
 * single column. applyChanges and dispose do nothing, so the object keeps only the form and
 * toolkit it was given.
 */
package ch.peldenia.paragraph.container.ui;

import ch.peldenia.paragraph.container.nls.Messages;
import ch.peldenia.util.model.dispose.IDisposable;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class ContainerBreadcrumbInfo implements IDisposable {
	private final ScrolledForm fForm;
	private final FormToolkit fToolkit;

	public ContainerBreadcrumbInfo(ScrolledForm body, FormToolkit toolkit) {
		fForm = body;
		fToolkit = toolkit;
	}

	public void applyChanges() {
		// Nothing
	}

	public void createPartControl() {
		Composite columnComposite = fToolkit.createComposite(fForm.getBody());
		columnComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		// flowy stacks the children vertically, fillx stretches them across the width, and gap 0
		// removes the spacing between them.
		columnComposite.setLayout(new MigLayout("flowy, fillx, gap 0"));
		createBreadcrumbInfoSection(columnComposite);
	}

	@Override
	public void dispose() {
	}

	private void createBreadcrumbInfo(Composite parent) {
		createText(parent, Messages.container1);
		createText(parent, Messages.container2);
		createText(parent, Messages.container3);
	}

	private void createBreadcrumbInfoSection(Composite columnComposite) {
		Section section = fToolkit.createSection(columnComposite, Section.TITLE_BAR | Section.EXPANDED);
		// A string constraint works here because the parent column uses MigLayout.
		section.setLayoutData("growx");
		section.setText(Messages.container0);

		section.setLayout(new MigLayout("flowy"));
		Composite sectionComposite = fToolkit.createComposite(section);
		TableWrapLayout layout = new TableWrapLayout();
		// A single column puts each label on its own row.
		layout.numColumns = 1;
		sectionComposite.setLayout(layout);
		createBreadcrumbInfo(sectionComposite);

		// The client composite is created as a child of the section before it is registered as the
		// section's client.
		section.setClient(sectionComposite);
	}

	private void createText(Composite parent, String content) {
		Label text = fToolkit.createLabel(parent, content);
		// The label has no layout data, so the TableWrapLayout applies its default placement.
		text.setLayoutData(null);
	}

}
