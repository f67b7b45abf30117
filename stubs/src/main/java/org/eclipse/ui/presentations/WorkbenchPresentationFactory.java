/*
 * Stand-in for org.eclipse.ui.presentations.WorkbenchPresentationFactory of the Eclipse 3.x
 * workbench, which the 4.x workbench dropped: the factory of the presentations of the workbench's
 * stacks. The 4.x workbench draws its stacks itself, so the workbench's own presentations are not
 * rebuilt: a subclass supplies the editor presentation it wants, and a view stack gets plain tabs,
 * one for each part, whose click selects the part through the stack's site.
 */
package org.eclipse.ui.presentations;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class WorkbenchPresentationFactory {

	/**
	 * @return a new presentation for the editor stack of the given site, a child of parent
	 */
	public abstract StackPresentation createEditorPresentation(Composite parent, IStackPresentationSite site);

	/**
	 * @return a new presentation for a view stack of the given site, a child of parent
	 */
	public StackPresentation createViewPresentation(Composite parent, IStackPresentationSite site) {
		return new TabPresentation(parent, site);
	}

	/**
	 * One tab for each part in a tab folder; the selected part fills the folder below its tabs.
	 */
	private static final class TabPresentation extends StackPresentation {

		private final CTabFolder fFolder;
		private IPresentablePart fCurrent;

		TabPresentation(Composite parent, IStackPresentationSite site) {
			super(site);
			fFolder = new CTabFolder(parent, SWT.BORDER);
			fFolder.addListener(SWT.Selection, event -> getSite().selectPart((IPresentablePart) event.item.getData()));
		}

		@Override
		public void addPart(IPresentablePart newPart, Object cookie) {
			CTabItem item = new CTabItem(fFolder, SWT.NONE);
			item.setText(newPart.getName());
			item.setImage(newPart.getTitleImage());
			item.setData(newPart);
		}

		@Override
		public void removePart(IPresentablePart oldPart) {
			for (CTabItem item : fFolder.getItems()) {
				if (item.getData() == oldPart) {
					item.dispose();
				}
			}
			if (oldPart == fCurrent) {
				fCurrent = null;
			}
		}

		@Override
		public void selectPart(IPresentablePart toSelect) {
			if (fCurrent != null && fCurrent != toSelect) {
				fCurrent.setVisible(false);
			}
			fCurrent = toSelect;
			for (CTabItem item : fFolder.getItems()) {
				if (item.getData() == toSelect) {
					fFolder.setSelection(item);
				}
			}
			if (toSelect != null) {
				toSelect.setVisible(true);
				updatePartBounds();
			}
		}

		@Override
		public void setBounds(Rectangle bounds) {
			fFolder.setBounds(bounds);
			updatePartBounds();
		}

		@Override
		public void setVisible(boolean isVisible) {
			fFolder.setVisible(isVisible);
			if (fCurrent != null) {
				fCurrent.setVisible(isVisible);
			}
		}

		@Override
		public Control getControl() {
			return fFolder;
		}

		@Override
		public Control[] getTabList(IPresentablePart part) {
			return new Control[] { part.getControl() };
		}

		@Override
		public void dispose() {
			fFolder.dispose();
		}

		@Override
		public void setActive(int newState) {
		}

		@Override
		public void setState(int state) {
		}

		@Override
		public StackDropResult dragOver(Control currentControl, Point location) {
			return null;
		}

		@Override
		public void showSystemMenu() {
		}

		@Override
		public void showPaneMenu() {
		}

		/** The part takes the folder's client area, in the coordinates of the folder's parent. */
		private void updatePartBounds() {
			if (fCurrent != null) {
				Rectangle area = fFolder.getClientArea();
				Point origin = fFolder.getParent().toControl(fFolder.toDisplay(area.x, area.y));
				fCurrent.setBounds(new Rectangle(origin.x, origin.y, area.width, area.height));
			}
		}
	}
}
