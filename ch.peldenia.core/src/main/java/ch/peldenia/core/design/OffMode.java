/*
 * Looks up the two off modes by name without regard to case, through a lower-cased name map built
 * once when the enum loads.
 */
package ch.peldenia.core.design;

import java.util.HashMap;
import java.util.Map;

public enum OffMode {
	Remove, Empty;

	private static final Map<String, OffMode> MODES = buildMap();

	public static OffMode getOffMode(String mode) {
		// An unknown name returns null, and a null name throws a NullPointerException.
		return MODES.get(mode.toLowerCase());
	}

	private static Map<String, OffMode> buildMap() {
		final Map<String, OffMode> result = new HashMap<String, OffMode>();
		result.put(Remove.toString().toLowerCase(), Remove);
		result.put(Empty.toString().toLowerCase(), Empty);
		return result;
	}

}
