package ch.peldenia.presentation.demo;

import ch.peldenia.presentation.PresentationFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * Does the Eclipse 3.x workbench's part for the presentations of {@link PresentationFactory}, which the 4.x
 * workbench no longer asks for: in a shell it asks the factory for an editor and a view presentation, each with a
 * stack (its site) of two parts, opens the parts, clicks a tab and closes a part through the site, and prints what
 * the presentations show and what reached the sites.
 * <p>
 * Run: {@code ./start -application ch.peldenia.presentation.example -data DIR}
 */
public class PresentationExample implements IApplication {

	/** How long the shell stays open after the steps. */
	private static final int SHOW_MS = 5000;

	@Override
	public Object start(IApplicationContext pContext) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return null;
				}

				// no workbench window: the example's shell is all it shows
				@Override
				public boolean openWindows() {
					return true;
				}

				@Override
				public void postStartup() {
					Shell shell = new Shell(display);
					shell.setText("Presentations");
					for (String line : show(shell)) {
						System.out.println(line);
					}
					display.timerExec(SHOW_MS, () -> PlatformUI.getWorkbench().close());
				}
			});
			return EXIT_OK;
		}
		finally {
			display.dispose();
		}
	}

	@Override
	public void stop() {
	}

	/**
	 * Takes the steps in the shell and opens it.
	 *
	 * @return what the presentations showed and what reached the sites, one line a step
	 */
	public static List<String> show(Shell pShell) {
		List<String> log = new ArrayList<>();
		pShell.setSize(600, 400);
		PresentationFactory factory = new PresentationFactory();
		Stack editors = new Stack("editors", log);
		editors.fPresentation = factory.createEditorPresentation(pShell, editors);
		editors.fPresentation.setBounds(new Rectangle(0, 0, 600, 200));
		Stack views = new Stack("views", log);
		views.fPresentation = factory.createViewPresentation(pShell, views);
		views.fPresentation.setBounds(new Rectangle(0, 200, 600, 170));
		IPresentablePart home = editors.open(part(pShell, "ch.peldenia.example.page", "Home"));
		editors.open(part(pShell, "ch.peldenia.example.preview", "Preview"));
		views.open(part(pShell, "ch.peldenia.example.site", "Site"));
		IPresentablePart outline = views.open(part(pShell, "ch.peldenia.example.outline", "Outline"));
		pShell.open();
		editors.tabs();
		views.tabs();

		editors.click(0);
		views.click(0);
		editors.close(home);
		views.close(outline);
		editors.tabs();
		views.tabs();
		return log;
	}

	/** A part of its own: a label that shows its name, on a pane that names it. */
	private static IPresentablePart part(Shell pShell, String pId, String pName) {
		Label control = new Label(pShell, SWT.BORDER);
		control.setText(pName);
		// part controls lie above the presentations' folders, as the workbench put them
		control.moveAbove(null);
		control.setVisible(false);
		return new PresentablePart(new PresentablePart.Pane(new Reference(pId, pName), control));
	}

	/**
	 * A stack of parts, as the workbench kept it: the site of its presentation, which opens and closes its parts and
	 * selects the part the presentation asks for.
	 */
	private static final class Stack implements IStackPresentationSite {

		private final String fName;
		private final List<String> fLog;
		private final List<IPresentablePart> fParts = new ArrayList<>();
		private StackPresentation fPresentation;
		private IPresentablePart fSelected;

		Stack(String pName, List<String> pLog) {
			fName = pName;
			fLog = pLog;
		}

		@Override
		public void selectPart(IPresentablePart pPart) {
			fLog.add(fName + " site: select " + pPart.getName());
			show(pPart);
		}

		@Override
		public IPresentablePart getSelectedPart() {
			return fSelected;
		}

		/** Adds the part and shows it, as the workbench opened a part. */
		IPresentablePart open(IPresentablePart pPart) {
			fParts.add(pPart);
			fPresentation.addPart(pPart, null);
			show(pPart);
			return pPart;
		}

		/**
		 * Removes the part from the stack and its presentation; a selected part first hands the selection to the
		 * first part left, as the workbench activated the next part before it closed the active one.
		 */
		void close(IPresentablePart pPart) {
			fLog.add(fName + " site: close " + pPart.getName());
			fParts.remove(pPart);
			if (pPart == fSelected) {
				show(fParts.isEmpty() ? null : fParts.get(0));
			}
			fPresentation.removePart(pPart);
		}

		/** Clicks the tab at the index, as a user does. */
		void click(int pIndex) {
			CTabFolder folder = (CTabFolder) fPresentation.getControl();
			Event event = new Event();
			event.item = folder.getItem(pIndex);
			folder.setSelection(pIndex);
			folder.notifyListeners(SWT.Selection, event);
		}

		/** Logs the texts of the presentation's tabs and the selected one. */
		void tabs() {
			CTabFolder folder = (CTabFolder) fPresentation.getControl();
			List<String> texts = new ArrayList<>();
			for (CTabItem item : folder.getItems()) {
				texts.add(item == folder.getSelection() ? "[" + item.getText() + "]" : item.getText());
			}
			fLog.add(fName + " tabs: " + String.join(" ", texts));
		}

		private void show(IPresentablePart pPart) {
			fSelected = pPart;
			fPresentation.selectPart(pPart);
		}
	}

	/** The reference of a part of its own: its id and name; the part itself is not made. */
	private static final class Reference implements IWorkbenchPartReference {

		private final String fId;
		private final String fName;

		Reference(String pId, String pName) {
			fId = pId;
			fName = pName;
		}

		@Override
		public String getId() {
			return fId;
		}

		@Override
		public String getPartName() {
			return fName;
		}

		@Override
		public String getTitle() {
			return fName;
		}

		@Override
		public Image getTitleImage() {
			return null;
		}

		@Override
		public String getTitleToolTip() {
			return fName;
		}

		@Override
		public String getContentDescription() {
			return "";
		}

		@Override
		public boolean isDirty() {
			return false;
		}

		@Override
		public IWorkbenchPart getPart(boolean pRestore) {
			return null;
		}

		@Override
		public IWorkbenchPage getPage() {
			return null;
		}

		@Override
		public String getPartProperty(String pKey) {
			return null;
		}

		// the name and image of these parts never change, so no listener is told of a change

		@Override
		public void addPropertyListener(IPropertyListener pListener) {
		}

		@Override
		public void removePropertyListener(IPropertyListener pListener) {
		}

		@Override
		public void addPartPropertyListener(IPropertyChangeListener pListener) {
		}

		@Override
		public void removePartPropertyListener(IPropertyChangeListener pListener) {
		}
	}
}
