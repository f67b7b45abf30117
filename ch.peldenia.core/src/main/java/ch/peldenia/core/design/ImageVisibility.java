/*
 * Maps the two image visibility states to and from text, matching names case-insensitively.
 */
package ch.peldenia.core.design;

public enum ImageVisibility {
	invisible, visible;

	public static ImageVisibility parse(String v) {
		if (v.equalsIgnoreCase(invisible.name())) {
			return invisible;
		} else if (v.equalsIgnoreCase(visible.name())) {
			return visible;
		} else {
			// Any text other than the two names, in any case, is rejected.
			throw new IllegalArgumentException("illegal value for HeaderPicDefault Visibility: " + v);
		}
	}

}
