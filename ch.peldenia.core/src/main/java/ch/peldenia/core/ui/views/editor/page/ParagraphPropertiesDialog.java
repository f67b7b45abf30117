/*
 * Shows a dialog for one paragraph's properties, built on a shell it creates itself and disposes
 * again when the dialog closes. The static show method constructs the dialog, creates its widgets,
 * sets the shell title and opens it. The dialog area is a white bordered group holding a form from
 * the injected toolkit. Inside the form is a collapsed section whose client is a two-column grid:
 * a label with a text prefilled with the paragraph name, and a label with a combo of heading
 * levels. initializeBounds then centres a fixed, font-scaled size on the display.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.FontScale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public final class ParagraphPropertiesDialog extends Dialog {
	
	/**
	 * Heading levels offered by the title-size combo, listed in this order.
	 */
	private static final String[] TITLE_SIZE_VALUES = {"h1", "h2", "h3", "h4", "h5", "h6"};
	
	/**
	 * Paragraph whose name prefills the text field; the constructor's assert keeps it non-null.
	 */
	private final IParagraphProxy 	fParagraph;
	
	
	/**
	 * Convenience entry point: callers need not run create and open themselves, because the
	 * instance show method does both in the right order.
	 */
	public static void show(final IParagraphProxy paragraph) {		
		final ParagraphPropertiesDialog dialog = new ParagraphPropertiesDialog(paragraph);
		dialog.show();
	}
	
	/**
	 * The parent shell is new and owned by this dialog, and close disposes it. Display.getCurrent
	 * returns null off the UI thread, so the constructor must run on the UI thread.
	 */
	public ParagraphPropertiesDialog(final IParagraphProxy paragraph) {
		super(new Shell(Display.getCurrent()));
		
		Assert.assertParamNotNull(paragraph);
			
		fParagraph = paragraph;	
	}
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// OK is the default button, so Enter confirms the dialog.
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);	
	}

	
	@Override
	protected Control createDialogArea(final Composite parent) {
		// The superclass composite already carries the dialog's margins; the group's FILL_BOTH
		// data lets it take all the space left above the button bar.
		final Composite composite = (Composite) super.createDialogArea(parent);
		
		final Group propertiesEditorParent = new Group(composite, SWT.BORDER);
		propertiesEditorParent.setBackground(parent.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));
		final GridData data = new GridData(GridData.FILL_BOTH);
		
		propertiesEditorParent.setLayoutData(data);
		propertiesEditorParent.setLayout(new FillLayout());
		
		createPropertiesEditor(propertiesEditorParent);			
		return composite;
	}
	
	@Override
	protected void initializeBounds() {
		// The bounds set below override whatever size the superclass computed. Example: on a
		// 1920x1080 display with scaled sizes 400 and 520, x = (1920-400)/2 = 760 and y =
		// (1080-520)/2 = 280.
		super.initializeBounds();
		final Display display = getShell().getDisplay();
		final Rectangle rect = display.getBounds();		
		final int width = FontScale.scaleX(400);
		final int height = FontScale.scaleY(520);
		final int x = (rect.width - width) / 2;
		final int y = (rect.height - height) / 2;
		getShell().setBounds(x, y, width, height);
	}
	
	@Override
	public boolean close() {
		// The parent shell is fetched before closing and disposed only when the close succeeded
		// and the shell still exists, so a vetoed close leaves both shells alive.
		final Shell parentShell = getParentShell();
		final boolean closed = super.close();
		if (closed && parentShell != null && !parentShell.isDisposed()) {
			parentShell.dispose();
		}
		return closed;
	}
	
	private Control createPropertiesEditor(final Composite propertiesEditorParent) {
		// The form and its section come from the shared injected toolkit, so they get the same
		// look as other forms built with it.
		final FormToolkit kit = InjectorProvider.getInstance(IFormToolkitService.class)
				.getFormToolkit();	
		final Form form = kit.createForm(propertiesEditorParent);
		final Composite body = form.getBody();
		body.setLayout(new FillLayout());
		
	    // The title bar with a twistie makes the section collapsible; it starts collapsed, so the
	    // properties grid only shows once the user expands it.
	    int style = Section.TITLE_BAR;
	    style |= Section.TWISTIE;

		final Section composite = kit.createSection(body, style);
		composite.setText(Messages.d40);
		composite.setExpanded(false);
		composite.setClient(getDefaultProeprties(kit, composite));

		// paint the borders of the form
		kit.paintBordersFor(body);
		return body;
	}
	
	/**
	 * Builds the section client. The "FormWidgetFactory.drawBorder" data key set to "textBorder"
	 * asks the toolkit's paintBordersFor to draw a text-style border around the marked control.
	 * The two equal-width columns pair each label with its input.
	 */
	private Control getDefaultProeprties(final FormToolkit kit, ExpandableComposite composite) {
		Composite parent = new Composite(composite, SWT.NONE);
		parent.setData("FormWidgetFactory.drawBorder", "textBorder");
		
		final GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		parent.setLayout(layout);
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		kit.createLabel(parent,Messages.d41).setLayoutData(data);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		kit.createText(parent, fParagraph.getName()).setLayoutData(data);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		kit.createLabel(parent,Messages.d42).setLayoutData(data);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		// The combo is created directly rather than through the toolkit, so it gets the border
		// data key by hand to match the toolkit-made text.
		final CCombo titleSizeChooser = new CCombo(parent,SWT.FLAT | SWT.DROP_DOWN);
		titleSizeChooser.setData("FormWidgetFactory.drawBorder", "textBorder");
		titleSizeChooser.setItems(TITLE_SIZE_VALUES);
		titleSizeChooser.setSize(300, 15);
		titleSizeChooser.setLayoutData(data);
		
		// Adapting and painting the parent come last, after all children exist, so the border
		// painting covers the marked combo.
		kit.adapt(parent);
		kit.paintBordersFor(parent);
		return parent;
	
	}
	
	private void show() {
	    // create must run first: getShell returns the dialog's shell only once create has built
	    // it.
	    create();	    
		getShell().setText(Messages.d39);
		open();		
	}
	
}
