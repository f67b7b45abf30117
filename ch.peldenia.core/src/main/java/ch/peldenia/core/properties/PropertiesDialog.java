/*
 * Shows a title-area dialog that builds an editor control for each property of a
 * PropertyDialogDescription and commits the collected edits as one undoable change. During
 * create(), createDialogArea builds a scrolled form that holds a tab per property group or, for a
 * single group, its sections directly. Each section's properties are rendered through
 * ControlProvider, and every returned IApply is kept in fApplies. OK and Apply ask each IApply to
 * add its edits to the description's change collector, append the optional pre-commit operation
 * and commit with the undo label and contexts, telling dialog listeners when the commit begins and
 * ends. Closing without OK tells every IApply the edit was canceled.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IPropertyDialogListener;
import ch.peldenia.properties.IPropertyGroup;
import ch.peldenia.properties.IPropertySection;
import ch.peldenia.properties.def.IProperty;
import ch.peldenia.properties.dsl.IChangeable;
import ch.peldenia.properties.dsl.ICommitListener;
import ch.peldenia.properties.dsl.ICommitableChangeCollector;
import ch.peldenia.util.NumericUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.dialog.eclipse.TitleAreaDialog;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.ShellHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class PropertiesDialog extends TitleAreaDialog implements IPropertyDialog {

	/**
	 * Value that show() returns after OK; any other way of closing leaves fReturnCode at -1.
	 */
	public final static int SAVE_CHANGES_ID= 9872245;

	/**
	 * Button id of the optional Apply button, passed to createButton and checked in buttonPressed.
	 */
	private final static int APPLY_ID= 6769;

	/**
	 * Id given to the FillerProperty that createProperties appends to each section.
	 */
	private final static String FILLER_PROPERTY= "fillerProperty";

	private final FormToolkit fToolKit;

	private final Disposables fDisposables= new Disposables();

	/**
	 * IApply objects in the order their controls were created; applyChanges walks them in that
	 * order, and canceled() empties the list.
	 */
	private final List<IApply> fApplies= new LinkedList<IApply>();

	/**
	 * Created in createDialogArea during create(); close() disposes it, so close() expects the
	 * dialog area to have been built.
	 */
	private ScrolledForm fForm;

	/**
	 * Stays null when the description has only one group, which is why show() checks it before
	 * selecting a tab.
	 */
	private CTabFolder fTabfolder;

	private final PropertyDialogDescription fDialogDescription;

	/**
	 * -1 means not saved; okPressed sets SAVE_CHANGES_ID and cancelPressed sets -1 again.
	 */
	private int fReturnCode= -1;

	private final ITabOrderHandler fTabOrderHandler= new TabOrderHandler();

	public static Composite createComposite(FormToolkit toolKit, Composite parent) {
		Composite result= toolKit.createComposite(parent);
		toolKit.paintBordersFor(result);
		return result;
	}

	/**
	 * MigLayout constraints make this an empty row exactly 1 pixel high that spans the width.
	 */
	public static void createEmptyLine(Composite composite) {
		new Composite(composite, SWT.NULL) //
				.setLayoutData("growx, wrap, h 1!");
	}

	/**
	 * An empty label held at exactly 4 pixels wide.
	 */
	public static void createErrorMarker(FormToolkit toolKit, Composite parent) {
		Label label= toolKit.createLabel(parent, "");
		label.setLayoutData("w 4!");
	}

	public static VerifyListener createIntVerifyListener(final Text textControl, final IPropertyDialog dialog) {
		return new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				// Builds the text as it would read after the edit, so the check covers the result
				// and not only the typed keys.
				String text= SWTHelper.constructText(textControl, e);

				boolean isInt= NumericUtil.isValidInt(text);
				// Accepts a valid int or the literal "auto"; for "12a" the error d130 is shown,
				// and through setError that disables OK and Apply. The event's doit is not
				// changed, so the edit itself still happens.
				if (isInt || text.equals("auto")) { //$NON-NLS-1$
					dialog.setError(null);
				} else {
					dialog.setError(Messages.d130);
				}
			}
		};
	}

	public static void createLabel(FormToolkit toolKit, Composite parent, String text) {
		// The 4x4 spacer comes first on the row, and the label follows it and then ends the row.
		createSpacer(parent);
		Label label= toolKit.createLabel(parent, text);
		label.setLayoutData("growx, wrap");
	}

	public static Object createLayoutInfo() {
		return "growx, wrap";
	}

	public static Composite createSpacer(Composite composite) {
		// Reports a fixed 4x4 size whatever hints are given, and supplies its MigLayout constraint
		// by overriding getLayoutData instead of setting it.
		return new Composite(composite, SWT.NULL) {

			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				return new Point(4, 4);
			}

			@Override
			public Object getLayoutData() {
				return "aligny top";
			}
		};
	}

	public PropertiesDialog(PropertyDialogDescription dialogDescription) {
		this(PeldeniaWorkbench.getParentShell(), dialogDescription);
	}

	public PropertiesDialog(Shell parentShell, PropertyDialogDescription dialogDescription) {
		super(parentShell);
		fDialogDescription= dialogDescription;
		// The property description and both titles must be set, and at least one undo context is
		// needed because commitChanges passes the contexts on.
		Assert.assertParamNotNull(fDialogDescription.getPropertyDescription());
		Assert.assertParamNotNull(fDialogDescription.getShellTitle());
		Assert.assertParamNotNull(fDialogDescription.getDialogTitle());
		Assert.assertParam(dialogDescription.getContexts().length > 0, "No UndoContexts were specified"); //$NON-NLS-1$
		fToolKit= InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
		// getStyle() reads the inherited shell style and adjusts it, so it must run after
		// super(parentShell).
		setShellStyle(getStyle());
		setTitleImage(ApplicationPlugin.getImage("propertyTitle"));
	}

	public void addDisposable(IDisposable disposable) {
		// Registered disposables are released in close(), so null is refused here.
		if (disposable == null) {
			throw new NullArgumentException("disposable");
		}
		fDisposables.add(disposable);
	}

	public IDisposable addPropertyDialogListener(IPropertyDialogListener listener) {
		return fDialogDescription.addListener(listener);
	}

	public void apply() {
		applyChanges();
	}

	public void applyAndClose() {
		okPressed();
	}

	@Override
	public boolean close() {
		// Returns at once if the shell was never created or is already gone, so a second close()
		// does not cancel or dispose twice.
		if (getShell() == null || getShell().isDisposed()) {
			return true;
		}
		// Any close without OK, including after Apply, tells the applies the edit was canceled.
		if (fReturnCode != SAVE_CHANGES_ID) {
			canceled();
		}
		fDisposables.dispose();
		fForm.dispose();
		return super.close();
	}

	public void enableApply(boolean newState) {
		// Unlike setError, this looks up the OK button directly, so it must be called after the
		// buttons exist; Apply is only touched when it is shown.
		getButton(IDialogConstants.OK_ID).setEnabled(newState);
		if (fDialogDescription.isApplyButtonVisible()) {
			getButton(APPLY_ID).setEnabled(newState);
		}
	}

	public void setError(String message) {
		setErrorMessage(message);
		// A null message means no error: OK and Apply are enabled and listeners get
		// applyEnabled(true); any message disables both.
		boolean applyEnabled= message == null;
		enableButton(applyEnabled, IDialogConstants.OK_ID);
		enableButton(applyEnabled, APPLY_ID);
		notifyApplyEnabled(applyEnabled);
	}

	public void setInformation(String message) {
		setMessage(message, IMessageProvider.INFORMATION);
	}

	public void setWarninge(String message) {
		setMessage(message, IMessageProvider.WARNING);
	}

	public int show() {
		return show(0);
	}

	public int show(int tabIndex) {
		// create() builds the shell and all controls first, so positioning, titles, tab selection
		// and tab order all act on existing widgets.
		create();
		positionShell();
		setShellText();
		if (fTabfolder != null) {
			// tabIndex only has effect with more than one group; for a single group there is no
			// tab folder.
			fTabfolder.setSelection(tabIndex);
		}
		// Tab order is assigned only here, after every control has been registered.
		setTabOrder();
		open();
		// SAVE_CHANGES_ID if OK set it, otherwise -1.
		return fReturnCode;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == APPLY_ID) {
			// Apply commits the edits; super.buttonPressed then handles the standard ids.
			applyChanges();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	/*
	 * method is required to notify the listeners
	 */
	protected void cancelPressed() {
		// Listeners and applies learn of the cancel here; because canceled() empties fApplies, a
		// later close() has nothing left to cancel.
		canceled();
		fReturnCode= -1;
		super.cancelPressed();
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		Button result= super.createButton(parent, id, label, defaultButton);
		// Every button is registered for tab order under the button bar.
		addToTabOrder(parent, result);
		return result;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Control result= super.createButtonBar(parent);
		addToTabOrder(parent, result);
		return result;
	}

	/*
	 * creates the OK, cancel and apply buttons as configured in the dialog description
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// create OK-Button
		createButton(parent, IDialogConstants.OK_ID, fDialogDescription.getOKButtonText(), true);

		// cancel button
		if (fDialogDescription.isCancelButtonVisible()) {
			// The cancel button is optional; enableButton skips buttons that were not created.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		}

		// apply button
		if (fDialogDescription.isApplyButtonVisible()) {
			createButton(parent, APPLY_ID, Messages.p72, false);
		}
	}

	@Override
	/*
	 * method is required to create a title area dialog with form
	 */
	protected Control createDialogArea(Composite parent) {
		// The form is built inside the superclass's dialog area, which is registered for tab order
		// first.
		Composite composite= (Composite) super.createDialogArea(parent);
		addToTabOrder(parent, composite);
		createPropertySections(composite);
		return composite;
	}

	@Override
	/*
	 * sets the shell size given by the dialog description
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		// The description's size replaces the size that super.initializeBounds computed.
		getShell().setSize(fDialogDescription.getDialogSize().x, fDialogDescription.getDialogSize().y);
	}

	@Override
	protected void okPressed() {
		// Edits are committed before the return code is set, and the return code is set before
		// super.okPressed, so a close() reached from there sees SAVE_CHANGES_ID and skips
		// canceled().
		applyChanges();
		fReturnCode= SAVE_CHANGES_ID;
		super.okPressed();
	}

	private void addChanges() {
		ICommitableChangeCollector changeCollector= getChangeCollector();
		// Each IApply adds its pending edits to the shared collector in creation order.
		for (IApply apply : fApplies) {
			apply.ok(changeCollector);
		}
	}

	private void addPreCommitOperation() {
		IChangeable preCommitOperation= fDialogDescription.getPropertyDescription().getPreCommitOperation();
		// A pre-commit operation is optional; when present it goes into the collector after every
		// apply's edits.
		if (preCommitOperation == null) {
			return;
		}
		getChangeCollector().add(preCommitOperation);
	}

	private void addSections(Composite composite, IPropertyGroup group) {
		for (Iterator<IPropertySection> iterator= group.iterator(); iterator.hasNext();) {
			IPropertySection section= iterator.next();
			// Empty sections get no form section at all.
			if (section.isEmpty()) {
				continue;
			}
			Section formSection= createSection(composite, section);

			// for the last section, take all vertical space
			formSection.setLayoutData(createGridDataFill(!iterator.hasNext()));
			createProperties(formSection, section);
		}
	}

	private void addToTabOrder(Composite parent, Control element) {
		fTabOrderHandler.addToTabOrder(parent, element);
	}

	/*
	 * Changes and the pre-commit operation are added to the ChangeCollector, which is then
	 * committed with the undo label
	 */
	private void applyChanges() {
		// Order matters: apply edits first, then the pre-commit operation, then one commit that
		// becomes a single undo step under the description's label.
		addChanges();
		addPreCommitOperation();
		commitChanges();
	}

	/*
	 * notifies all applies that the changes have been canceled
	 */
	private void canceled() {
		for (IApply apply : fApplies) {
			// Tells each IApply to drop its edits; the list is then emptied so a second call does
			// nothing.
			apply.canceled();
		}
		fApplies.clear();
	}

	private void commitChanges() {
		getChangeCollector().commit(createCommitListener(), fDialogDescription.getUndoLabel(),
				fDialogDescription.getContexts());
	}

	private ICommitListener createCommitListener() {
		// Wraps the commit so dialog listeners get beginApply before it and endApply after it.
		return new ICommitListener() {

			public void begin() {
				notifyBeginApply();
			}

			public void end() {
				notifyEndApply();
			}
		};
	}

	private void createControl(IProperty editor, Composite parent) {
		// ControlProvider is a visitor: accept() makes it build the control for this property type
		// and keep the IApply it produced.
		ControlProvider controlProvider= new ControlProvider(parent, fToolKit, this, fTabOrderHandler);
		editor.accept(controlProvider);
		IApply apply= controlProvider.getApply();
		// Properties that produce no IApply are not tracked, so OK, Apply and cancel never reach
		// them.
		if (apply == null) {
			return;
		}
		fApplies.add(apply);
	}

	private FillLayout createFillLayout() {
		FillLayout layout= new FillLayout(SWT.VERTICAL);
		layout.marginHeight= 5;
		layout.marginWidth= 5;
		return layout;
	}

	private GridData createGridDataFill(boolean useAllUnusedSpace) {
		// Always fills horizontally; only grabs extra vertical space when asked to.
		return new GridData(GridData.HORIZONTAL_ALIGN_FILL | //
				(useAllUnusedSpace ? GridData.GRAB_VERTICAL : 0) | //
				GridData.GRAB_HORIZONTAL | //
				GridData.VERTICAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_FILL);
	}

	private void createGroups(Composite parent, IPropertyDescription description) {
		// One flat tab per property group, each with a white single-column page that holds that
		// group's sections.
		fTabfolder= new CTabFolder(parent, SWT.TOP | SWT.FLAT);
		addToTabOrder(parent, fTabfolder);
		fTabfolder.setBackground(fTabfolder.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		fToolKit.adapt(fTabfolder, true, true);
		SWTHelper.beautifyTabs(fTabfolder, fToolKit);

		for (IPropertyGroup group : description.getGroups()) {
			CTabItem tabItem= new CTabItem(fTabfolder, 0);
			tabItem.setText(group.getLabel());
			Composite composite= new Composite(fTabfolder, 0);
			addToTabOrder(fTabfolder, composite);
			composite.setBackground(composite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			composite.setLayout(createSingleColumnGridLayout());
			addSections(composite, group);
			tabItem.setControl(composite);
		}
	}

	private void createProperties(Section formSection, IPropertySection section) {
		Composite propertiesComposite= createComposite(fToolKit, formSection);
		addToTabOrder(formSection, propertiesComposite);

		fToolKit.adapt(propertiesComposite);
		fToolKit.paintBordersFor(propertiesComposite);
		// MigLayout with "nogrid" lets each property's controls set their own row breaks through
		// "wrap" constraints.
		propertiesComposite.setLayout(new MigLayout("fill, nogrid"));

		for (IProperty property : section.getProperties()) {
			createControl(property, propertiesComposite);
		}
		// The filler is added after the section's real properties, so its empty row always comes
		// last.
		createControl(new FillerProperty(FILLER_PROPERTY), propertiesComposite);
		// Packing before setClient gives the section the natural size of its contents.
		propertiesComposite.pack();
		formSection.setClient(propertiesComposite);
	}

	private void createPropertySections(Composite propertiesEditorParent) {
		fForm= createScrolledForm(propertiesEditorParent);
		fForm.setLayoutData(createGridDataFill(true));

		fTabOrderHandler.addToTabOrder(propertiesEditorParent, fForm);
		fToolKit.paintBordersFor(fForm.getBody());
		// With more than one group the body holds a tab folder; otherwise the sections of the
		// first group go straight into the body, which needs getGroups() to have at least one
		// entry.
		if (fDialogDescription.getPropertyDescription().hasMoreThenOneGroup()) {
			fForm.getBody().setLayout(createFillLayout());
			createGroups(fForm.getBody(), fDialogDescription.getPropertyDescription());
		} else {
			fForm.getBody().setLayout(createSingleColumnGridLayout());
			addSections(fForm.getBody(),
					fDialogDescription.getPropertyDescription().getGroups().get(0));
		}
	}

	private ScrolledForm createScrolledForm(Composite parent) {
		int style= SWT.BORDER | Window.getDefaultOrientation();
		// Vertical scrolling is only added when the description asks for it.
		if (fDialogDescription.isShowVerticalScrollBars()) {
			style|= SWT.V_SCROLL;
		}
		ScrolledForm form= new ScrolledForm(parent, style);
		form.setExpandHorizontal(true);
		form.setExpandVertical(true);
		form.setBackground(fToolKit.getColors().getBackground());
		form.setForeground(fToolKit.getColors().getColor(IFormColors.TITLE));
		form.setFont(JFaceResources.getHeaderFont());
		return form;
	}

	private Section createSection(Composite composite, IPropertySection section) {
		String sectionDescription= section.getDescription();
		int flags= Section.TITLE_BAR;
		if (section.isExpandable()) {
			// Expandable sections get a twistie and start expanded.
			flags|= Section.TWISTIE | Section.EXPANDED;
		}
		Section formSection= fToolKit.createSection(composite, flags);
		addToTabOrder(composite, formSection);
		formSection.setText(section.getLabel());
		// The description label is only made for non-empty text; getDescription() must not return
		// null, since length() is called on it.
		if (sectionDescription.length() != 0) {
			Label descriptionLabel= fToolKit.createLabel(formSection, sectionDescription, SWT.WRAP);
			formSection.setDescriptionControl(descriptionLabel);
		}
		return formSection;
	}

	private GridLayout createSingleColumnGridLayout() {
		final GridLayout gridLayout= new GridLayout();
		gridLayout.numColumns= 1;
		return gridLayout;
	}

	private void doubleClickPack() {
		getButtonBar().notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/*
	 * Sets the state of a button to enabled/disabled if the button exists
	 */
	private void enableButton(boolean enabled, int buttonId) {
		// Buttons that were never created, such as a hidden Apply button, are skipped.
		if (getButton(buttonId) == null) {
			return;
		}
		getButton(buttonId).setEnabled(enabled);
	}

	/*
	 * returns the ChangeCollector that is used to collect the changes of all CustomProperties
	 */
	private ICommitableChangeCollector getChangeCollector() {
		// The collector belongs to the property description, so every apply and every commit from
		// this dialog uses the same instance.
		return fDialogDescription.getPropertyDescription().getCollector();
	}

	private int getStyle() {
		int result= this.getShellStyle();
		// The dialog can always be resized.
		result|= SWT.RESIZE;
		if (!fDialogDescription.isModalDialog()) {
			// XOR flips each bit, so modality and staying on top are removed only where the
			// inherited style already has them.
			result^= SWT.APPLICATION_MODAL;
			result^= SWT.ON_TOP;
		}
		return result;
	}

	/**
	 * notifies all listeners about the change of the applyEnabbled state
	 */
	private void notifyApplyEnabled(boolean newState) {
		for (IPropertyDialogListener listener : fDialogDescription.getListener()) {
			listener.applyEnabled(newState);
		}
	}

	private void notifyBeginApply() {
		for (IPropertyDialogListener listener : fDialogDescription.getListener()) {
			listener.beginApply();
		}
	}

	private void notifyEndApply() {
		for (IPropertyDialogListener listener : fDialogDescription.getListener()) {
			listener.endApply();
		}
	}

	private void positionShell() {
		// With no location in the description, the shell is centered.
		if (fDialogDescription.getLocation() == null) {
			ShellHelper.centerShell(getShell());
		} else {
			getShell().setLocation(fDialogDescription.getLocation());
		}
	}

	private void setShellText() {
		getShell().setText(fDialogDescription.getShellTitle());
		setTitle(fDialogDescription.getDialogTitle());
		// The description is shown as an information message only when one is given.
		if (fDialogDescription.getDescription() != null) {
			setMessage(fDialogDescription.getDescription(), IMessageProvider.INFORMATION);
		}
	}

	private void setTabOrder() {
		addToTabOrder(getShell(), getContents());
		// Requires the shell contents to be a Composite with at least one child; that first child
		// is registered under it before the order is assigned.
		addToTabOrder((Composite) getContents(), ((Composite) getContents()).getChildren()[0]);
		fTabOrderHandler.assignTabOrderToComposites();
	}

}
