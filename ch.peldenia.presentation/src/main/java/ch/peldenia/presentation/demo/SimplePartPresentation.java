package ch.peldenia.presentation.demo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * Shows one part at a time with no tabs or menus; parts become visible only through selectPart,
 * and addPart and removePart change nothing.
 */
public class SimplePartPresentation extends StackPresentation {

	/**
	 * The current visible part or <code>null</code>
	 */
    private IPresentablePart fCurrent;

	/**
	 * The composite for this presentation.
	 */
	private Composite fPresentationComposite;

	protected SimplePartPresentation(Composite parent, IStackPresentationSite stackSite) {
		super(stackSite);

		// Style 0 requests no extra SWT style bits.
		fPresentationComposite = new Composite(parent, 0);
		fPresentationComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_BLACK));

        // use a dispose listener to get notified when the composite goes away
        fPresentationComposite.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                presentationDisposed();
            }
        });

	}



	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#addPart(org.eclipse.ui.presentations.IPresentablePart, java.lang.Object)
	 */
	public void addPart(IPresentablePart newPart, Object cookie) {
		// do nothing, handled by selectPart
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#dispose()
	 */
	public void dispose() {
		// dispose the composite created for this presentation
		fPresentationComposite.dispose();
	}

	/**
	 * no tab folder, no drag'n'drop
	 *
	 * @see org.eclipse.ui.presentations.StackPresentation#dragOver(org.eclipse.swt.widgets.Control, org.eclipse.swt.graphics.Point)
	 */
	public StackDropResult dragOver(Control currentControl, Point location) {
		// Returning null means no drop position is offered over this presentation.
		return null;
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#getControl()
	 */
	public Control getControl() {
		return fPresentationComposite;
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#getTabList(org.eclipse.ui.presentations.IPresentablePart)
	 */
	public Control[] getTabList(IPresentablePart part) {
		return new Control[] { fCurrent.getControl() };
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#removePart(org.eclipse.ui.presentations.IPresentablePart)
	 */
	public void removePart(IPresentablePart oldPart) {
		// do nothing, handled by selectPart
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#selectPart(org.eclipse.ui.presentations.IPresentablePart)
	 */
	public void selectPart(IPresentablePart toSelect) {
		// Reselecting the current part, or null twice, does nothing, so visibility and bounds are
		// not reset.
		if (toSelect == fCurrent) {
			return;
		}
		
		// toggle part visibility
		if (fCurrent != null) {
			// The old part is hidden before the new one is shown, so at most one part is visible.
			fCurrent.setVisible(false);
		}
		fCurrent = toSelect;
		if (fCurrent != null) {
			fCurrent.setVisible(true);
		}
		
		// The new part takes its bounds from the composite's current bounds.
		updatePartBounds();
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#setActive(int)
	 */
	public void setActive(int newState) {
		// informs the switching of the
		// active/not active/etc state of this presentation
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#setBounds(org.eclipse.swt.graphics.Rectangle)
	 */
	public void setBounds(Rectangle bounds) {
		// set the bounds of this presentation (especially it's composite)
		// also the bounds of it's (content) child part must be updated
        // this is done also when the composite/presentation must be resized
		fPresentationComposite.setBounds(bounds);
		if (fCurrent != null) {
			updatePartBounds();
		}
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#setState(int)
	 */
	public void setState(int state) {
		// informs the switching of the
		// minimized/maximized/etc state of this presentation
	}

	/**
	 * @see org.eclipse.ui.presentations.StackPresentation#setVisible(boolean)
	 */
	public void setVisible(boolean isVisible) {
		// The part's control is set separately from the composite, so both are toggled.
		fPresentationComposite.setVisible(isVisible);
		if (fCurrent != null) {
			fCurrent.setVisible(isVisible);
		}
		if (isVisible) {
            // Bounds are recomputed only when showing, in case the composite was resized while
            // hidden.
            updatePartBounds();
        }
	}

	/**
	 * no context menu
	 *
	 * @see org.eclipse.ui.presentations.StackPresentation#showPaneMenu()
	 */
	public void showPaneMenu() {
		// do nothing
	}

	/**
	 * no context menu
	 *
	 * @see org.eclipse.ui.presentations.StackPresentation#showSystemMenu()
	 */
	public void showSystemMenu() {
		// do nothing
	}

	protected void presentationDisposed() {
		// nothing to clean up here
	}

    /**
     * Update the bounds of the current part.
     */
    private void updatePartBounds() {
        if (fCurrent == null) {
            return;
        }
        // Insets the part by one pixel on each side so the black composite shows as a border;
        // composite bounds (0,0,100,50) give the part (1,1,98,48).
        Rectangle newbounds = new Rectangle(fPresentationComposite.getBounds().x + 1, fPresentationComposite.getBounds().y + 1, fPresentationComposite.getBounds().width - 2, fPresentationComposite.getBounds().height - 2);
        fCurrent.setBounds(newbounds);
    }

}
