/*
 * Stand-in for org.eclipse.ui.internal.presentations.PresentablePart of the Eclipse 3.x workbench,
 * which the 4.x workbench dropped: the workbench's IPresentablePart, a part on its pane. The pane
 * names the part's reference (its id, name and image) and holds the control that shows the part.
 */
package org.eclipse.ui.internal.presentations;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.presentations.IPresentablePart;

public class PresentablePart implements IPresentablePart {

	/**
	 * The pane of a part: its reference and the control that shows it.
	 */
	public static final class Pane {
		private final IWorkbenchPartReference fPartReference;
		private final Control fControl;

		public Pane(IWorkbenchPartReference partReference, Control control) {
			fPartReference = partReference;
			fControl = control;
		}

		public IWorkbenchPartReference getPartReference() {
			return fPartReference;
		}

		public Control getControl() {
			return fControl;
		}
	}

	private final Pane fPane;

	public PresentablePart(Pane pane) {
		fPane = pane;
	}

	public Pane getPane() {
		return fPane;
	}

	@Override
	public Control getControl() {
		return fPane.getControl();
	}

	@Override
	public void setVisible(boolean isVisible) {
		fPane.getControl().setVisible(isVisible);
	}

	@Override
	public void setBounds(Rectangle bounds) {
		fPane.getControl().setBounds(bounds);
	}

	@Override
	public void addPropertyListener(IPropertyListener listener) {
		fPane.getPartReference().addPropertyListener(listener);
	}

	@Override
	public void removePropertyListener(IPropertyListener listener) {
		fPane.getPartReference().removePropertyListener(listener);
	}

	@Override
	public String getName() {
		return fPane.getPartReference().getPartName();
	}

	@Override
	public Image getTitleImage() {
		return fPane.getPartReference().getTitleImage();
	}
}
