/*
 * Base row for CList that stores position, width, height and padding, and supplies empty defaults
 * for deselect and mouseOver; subclasses still supply draw, handleMouseDown and setToolTip.
 */
package ch.peldenia.core.ui.controls.list;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Rectangle;

public abstract class AbstractRow implements IRow
{
	protected int fY;
	protected int fX;
	protected int fWidth;

	private int fTopPadding;
	private int fRigthPadding;
	private int fBottomPadding;
	private int fLeftPadding;

	private int fHeight;

	@Override
	public void deselect()
	{

	}

	@Override
	public int getBottomY()
	{
		// Bottom edge in the same coordinates as fY, which CList uses for hit-testing.
		return fY + fHeight;
	}

	@Override
	public int getHeight()
	{
		return fHeight;
	}

	@Override
	public int getY()
	{
		return fY;
	}

	@Override
	public void mouseOver(MouseEvent e)
	{

	}

	public final void setHeight(int height)
	{
		this.fHeight = height;
	}

	@Override
	public void setLocation(int locX, int locY)
	{
		setX(locX);
		setY(locY);
		// The hook runs only after both coordinates are stored, so an override sees the new x and
		// y together; calling setX or setY alone does not trigger it.
		internalLocationSet();
	}

	@Override
	public void setWidth(int preferedWidth)
	{
		this.fWidth = preferedWidth;

	}

	@Override
	public void setX(int locX)
	{
		this.fX = locX;

	}

	@Override
	public void setY(int locY)
	{
		this.fY = locY;

	}

	protected final Rectangle getInnerBounds()
	{
		return new Rectangle(fX + fLeftPadding, fY + fBottomPadding, fWidth - fRigthPadding, fHeight - fTopPadding);
	}

	protected void internalLocationSet()
	{

	}
	protected final void setPadding(int topPadding, int rigthPadding, int bottomPadding, int leftPadding)
	{
		this.fTopPadding=topPadding;
		this.fRigthPadding=rigthPadding;
		this.fBottomPadding=bottomPadding;
		this.fLeftPadding=leftPadding;
	}

}
