package ch.peldenia.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects strings in the order they are added and joins them, one per line.
 */
public class StringCollector {

	private final List<String> fParts = new ArrayList<String>();

	public void add(String part) {
		fParts.add(part);
	}

	/**
	 * @return the collected strings, each followed by a line break; the collector is empty
	 *         afterwards
	 */
	public String buildStringAndClear() {
		StringBuilder builder = new StringBuilder();
		for (String part : fParts) {
			builder.append(part).append('\n');
		}
		fParts.clear();
		return builder.toString();
	}

}
