package ch.peldenia.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers around lists and iterators.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * Wraps an iterator so that it can be used in a for-each loop. The result can be iterated once.
	 */
	public static <T> Iterable<T> iterableIterator(final Iterator<T> iterator) {
		return new Iterable<T>() {
			public Iterator<T> iterator() {
				return iterator;
			}
		};
	}

	/**
	 * @return a new modifiable list holding the given elements
	 */
	@SafeVarargs
	public static <T> List<T> getSingleList(T... elements) {
		return new ArrayList<T>(Arrays.asList(elements));
	}

	/**
	 * @return <code>true</code> if the element is in the list and not its first
	 */
	public static boolean canSwitchUp(List<?> list, Object element) {
		return list.indexOf(element) > 0;
	}

	/**
	 * @return <code>true</code> if the element is in the list and not its last
	 */
	public static boolean canSwitchDown(List<?> list, Object element) {
		return canSwitchDown(list, list.indexOf(element));
	}

	/**
	 * @return <code>true</code> if the index lies in the list and is not its last
	 */
	public static boolean canSwitchDown(List<?> list, int index) {
		return index >= 0 && index < list.size() - 1;
	}

	/**
	 * The index to select once the element at <code>selection</code> is removed from
	 * <code>itemCount</code> elements: the element that follows it, or the one before it if it was
	 * the last.
	 * 
	 * @return the index in the shortened list, -1 if nothing is left to select
	 */
	public static int removeAndGetNextSelectableIndex(int selection, int itemCount) {
		int remaining = itemCount - 1;
		if (remaining <= 0 || selection < 0) {
			return -1;
		}
		if (selection < remaining) {
			return selection;
		}
		return remaining - 1;
	}

	/**
	 * Like {@link #removeAndGetNextSelectableIndex(int, int)} for the element of the collection,
	 * which is still in it.
	 */
	public static int removeAndGetNextSelectableIndex(Collection<?> collection, Object element) {
		int index = 0;
		for (Object current : collection) {
			if (current == null ? element == null : current.equals(element)) {
				return removeAndGetNextSelectableIndex(index, collection.size());
			}
			index++;
		}
		return -1;
	}

}
