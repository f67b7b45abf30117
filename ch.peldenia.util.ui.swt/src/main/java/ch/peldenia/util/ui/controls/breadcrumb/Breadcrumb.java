package ch.peldenia.util.ui.controls.breadcrumb;

import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Messages;

import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Simple breadcrumb control, that shows which elements you have added. When you add a link, the previous one
 * becomes clickable and is followed by the " » " Sign
 * 
 * 
 * @param <K> Key of the {@link Entry}
 */
public class Breadcrumb<K> extends Composite {
	/**
	 * The label returned here is the link text, and the text a link gets back when it stops being
	 * clickable.
	 */
	public static class Entry<K> {
		private final String fLabel;
		private final K fKey;

		public Entry(final K key, final String label) {
			this.fKey = key;
			this.fLabel = label;
		}

		public K getKey() {
			return fKey;
		}

		@Override
		public String toString() {
			return fLabel;
		}
	}

	public static interface IEntrySelectionListener<K> {
		void entrySelected(Entry<K> entry);
	}

	private static final int LAST_CLICKABLE_ENTRY_INDEX = 2;
	private static final String BREADCRUMB_INDEX = "breadcrumbIndex";
	/**
	 * Used as a stack. push and peek work on the most recently added entry, so the top of the
	 * deque always belongs to the last link.
	 */
	private final Deque<Entry<K>> fEntries = new LinkedList<Entry<K>>();
	private final Set<IEntrySelectionListener<K>> fListeners = new HashSet<IEntrySelectionListener<K>>();
	private boolean fCanGoDown;

	public Breadcrumb(final Composite parent, final int style) {
		super(parent, style);
		final RowLayout layout = new RowLayout();
		layout.marginTop = 7;
		this.setLayout(layout);

		final Label label = new Label(this, SWT.NONE);
		label.setText(Messages.getString("breadcrumb0"));
	}

	/**
	 * Adds a link for the passed entry. The link that was last until now becomes clickable.
	 * 
	 * @param entry The entry to add
	 */
	public void addEntry(final Entry<K> entry) {
		// This must run before the new link is created. At this point the last child is still the
		// previous entry's link.
		makeClickable(getLinkForLastElement());
		fEntries.push(entry);
		final Link link = new Link(this, SWT.NONE);
		link.setText(entry.toString());
		link.addSelectionListener(createLinkListener());
		// The index counts from the first entry, so the first link gets 0. goUpTo reads it back to
		// work out how many entries to drop.
		link.setData(BREADCRUMB_INDEX, fEntries.size() - 1);

		// The parent is laid out as well so that the grown row of links gets space.
		layout();
		getParent().layout();
	}

	public IDisposable addEntrySelectionListener(final IEntrySelectionListener<K> listener) {
		// Listeners are kept in a set, so adding the same listener twice registers it once.
		// Disposing the returned handle removes it.
		fListeners.add(listener);
		return new IDisposable() {
			@Override
			public void dispose() {
				fListeners.remove(listener);
			}
		};
	}

	public boolean canGoDown() {
		// This only reports the stored flag, which setCanGoDown sets.
		return fCanGoDown;
	}

	public boolean canGoUp() {
		if (fEntries.size() > 1) {
			return true;
		}
		return false;
	}

	public void clear() {
		// The leading label stays in place, and listeners are not notified.
		removeAndDisposeLastN(fEntries.size());
	}

	/**
	 * Moves the breadcrumb display eventually removes the until now displayed entries and selects the next breadcrumb
	 * entry by calling {@link #goUpTo(Link)}
	 */
	public void goUp() {
		if (!canGoUp()) {
			return;
		}

		final Control[] children = getChildren();
		// Children are the leading label followed by one link per entry, so length - 2 is the
		// previous entry's link. canGoUp guarantees at least two links, so this is never the
		// label.
		goUpTo((Link) children[children.length - LAST_CLICKABLE_ENTRY_INDEX]);
	}

	/**
	 * Goes up the breadcrumb to the entry that is passed
	 * 
	 * @param key The entries key to find and to go to
	 */
	public void goUp(final K key) {
		final int entriesCount = fEntries.size();
		// The loop stops with one entry left even if no key matched.
		while (canGoUp() && !fEntries.peek().getKey().equals(key)) {
			fEntries.pop();
		}

		//We have to compare the count first and then decrement it
		//because we want to remove all elements except the entry
		//described by the passed key
		final int distance = entriesCount - fEntries.size();
		// One link is disposed per popped entry, also when no key matched and only the first entry
		// is left. Unlike goUpTo, listeners are not notified here.
		for (int i = 0; i < distance; i++) {
			disposeLastLinkControl();
		}
		makeLinkForLastElementUnclickable();
	}

	public void setCanGoDown(final boolean value) {
		this.fCanGoDown = value;
	}

	private SelectionListener createLinkListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// A default selection is handled like a click.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(final SelectionEvent e) {
				goUpTo((Link) e.getSource());
			}
		};
	}

	private void disposeLastLinkControl() {
		final Link link = getLinkForLastElement();
		if (link != null) {
			link.dispose();
		}
	}

	private Link getLinkForLastElement() {
		final Control[] children = getChildren();
		//only the leading label is left, there is no link
		if (children.length == 1) {
			return null;
		}
		// This assumes every child after the leading label is a Link.
		return (Link) children[children.length - 1];
	}

	private void goUpTo(final Link link) {
		final int index = (Integer) link.getData(BREADCRUMB_INDEX);
		// Example: with four entries (indices 0 to 3), clicking index 1 gives distance 2. Entries
		// 0 and 1 remain, with entry 1 on top.
		final int distance = fEntries.size() - index - 1;
		removeAndDisposeLastN(distance);

		makeLinkForLastElementUnclickable();
		if (fEntries.isEmpty()) {
			return;
		}

		notifyListeners(fEntries.peek());
	}

	private void makeClickable(final Link link) {
		if (link == null) {
			return;
		}

		final String text = link.getText();
		// The text gets anchor markup plus a separator. For that reason, making the link
		// unclickable again restores the text from the entry label rather than from the link.
		link.setText("<a>" + text + "</a>  \u00bb ");
	}

	/**
	 * Removes the "clickable" status of the last link by setting its plain label.
	 */
	private void makeLinkForLastElementUnclickable() {
		if (fEntries.isEmpty()) {
			return;
		}
		final String label = fEntries.peek().toString();
		final Link link = getLinkForLastElement();
		if (link == null) {
			return;
		}
		link.setText(label);
	}

	private void notifyListeners(final Entry<K> entry) {
		for (final IEntrySelectionListener<K> listener : fListeners) {
			listener.entrySelected(entry);
		}
	}

	private void removeAndDisposeLastN(final int distance) {
		for (int i = 0; i < distance; i++) {
			// Each pop is paired with disposing the last link, which keeps entries and links in
			// step. A distance above the entry count makes pop throw NoSuchElementException.
			fEntries.pop();
			disposeLastLinkControl();
		}
	}
}
