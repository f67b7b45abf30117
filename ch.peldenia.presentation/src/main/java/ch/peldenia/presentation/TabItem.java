package ch.peldenia.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.services.IDisposable;

/**
 * Represents a single tab item holding all parts with the same id.
 */
public class TabItem implements IDisposable {

	/**
	 * Key under which each CTabItem stores its TabItem, so an SWT tab can be mapped back to its
	 * parts.
	 */
	public static final String KEY_TAB_DATA = "TabItem";

	private final String fId;
	private final CTabItem fItem;
	/**
	 * Index 0 is the part shown, and a part occurs at most once. Once the list is empty, getPart
	 * throws.
	 */
	private final List<IPresentablePart> fParts = new ArrayList<IPresentablePart>();

	/**
	 * Finds single '&'-signs in strings
	 */
	private static final Pattern sPattern = Pattern.compile("(?<!&)&(?!&)" ); //$NON-NLS-1$

	/**
	 * Refreshes the tab when a name or image of one of its parts changes.
	 */
	private final IPropertyListener fPropertyListener = new IPropertyListener() {
		public void propertyChanged(Object source, int propId) {
			updateGui();
		}
	};

	/**
	 * The tab's text and image stay unset until addPart runs.
	 */
	public static TabItem create(CTabFolder folder, String id, IPresentablePart part, Listener tabSelectionListener) {
		CTabItem result = new CTabItem(folder, 262144);
		result.addListener(SWT.Selection, tabSelectionListener);
		TabItem item = new TabItem(id, part, result);
		// Store the tab in this CTabItem
		result.setData(TabItem.KEY_TAB_DATA, item);
		return item;
	}

	/**
	 * Creates a new tab item with one part.
	 * 
	 * @param id
	 *            the id of the tab
	 * @param part
	 *            the first part in this tab
	 * @param item
	 *            the related SWT item
	 */
	public TabItem(String id, IPresentablePart part, CTabItem item) {
		this.fId = id;
		this.fParts.add(0, part);
		this.fItem = item;
	}

	/**
	 * Adds a new part to the tab and updates the tab's text and image.
	 * 
	 * Parts that are already part of this tab are moved to the top of the tab.
	 * 
	 * @param part
	 *            the new part
	 */
	public void addPart(IPresentablePart part) {
		if (part == null) {
			return;
		}

		// A part added again is moved to the top instead of being listed twice.
		if (fParts.contains(part)) {
			removePart(part);
		}

		// add part and update the tab
		fParts.add(0, part);
		updateGui();
		// Later name or image changes of the part refresh the tab.
		getCurrentPart().addPropertyListener(fPropertyListener);
	}

	/**
	 * Removes and disposes this tab item.
	 */
	public void dispose() {
		for (IPresentablePart part : fParts) {
			part.removePropertyListener(fPropertyListener);
		}
		// Clearing first makes hasParts false, and getPart would then throw.
		fParts.clear();
		fItem.dispose();
	}

	/**
	 * @return the SWT tab item for this <code>TabItem</code>.
	 */
	public CTabItem getCItem() {
		return fItem;
	}

	/**
	 * @return the id of the tab item
	 */
	public String getId() {
		return fId;
	}

	/**
	 * @return the SWT tab item for this <code>TabItem</code>.
	 */
	public CTabItem getItem() {
		return fItem;
	}

	/**
	 * @return the part that is the top of the tab
	 */
	public IPresentablePart getPart() {
		return fParts.get(0);
	}

	/**
	 * @return whether this tab holds any parts
	 */
	public boolean hasParts() {
		return !fParts.isEmpty();
	}

	/**
	 * removes a part from the tab item
	 * 
	 * @param oldPart
	 *            the part that shall be removed
	 */
	public void removePart(IPresentablePart oldPart) {
		// Removes at most one occurrence, and an absent part is ignored. The tab's text and image
		// are left as they were.
		if (fParts.remove(oldPart)) {
			oldPart.removePropertyListener(fPropertyListener);
		}
	}

	/**
	 * Sets the visibility of the current part of this tab item.
	 * 
	 * @param visible
	 *            the new visible status
	 */
	public void setVisible(boolean visible) {
		getCurrentPart().setVisible(visible);
	}

	/**
	 * creates a debug-able string
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return fParts.toString();
	}

	/**
	 * Replaces single '&'-signs in a string with '&&'.
	 * 
	 * @param text
	 *            the text to correct
	 * @return the corrected text
	 */
	private String correctText(String text) {
		StringBuffer stringBuffer = new StringBuffer(text.length());

		Matcher matcher = sPattern.matcher(text);
		while (matcher.find()) {
			// SWT takes a single '&' as a mnemonic marker, while '&&' shows a literal ampersand.
			// Example: "Save & Close" becomes "Save && Close".
			matcher.appendReplacement(stringBuffer, "&&"); //$NON-NLS-1$
		}
		matcher.appendTail(stringBuffer);

		String corrected = stringBuffer.toString();
		return corrected;
	}

	/**
	 * @return the current part in this item
	 */
	private IPresentablePart getCurrentPart() {
		return fParts.get(0);
	}

	/**
	 * Updates the current text of this <code>CTabItem</code> to represent
	 * the current part.
	 */
	private void updateGui() {
		// update this item
		fItem.setText(correctText(getCurrentPart().getName()));
		fItem.setImage(getCurrentPart().getTitleImage());
		// Redraw the folder, since the changed text or image may alter the tab strip.
		fItem.getParent().redraw();
	}
}
