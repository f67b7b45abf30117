package ch.peldenia.util.ui.swt;

/**
 * The color "color value" is no real color keyword. It has been added to distinguish
 * between a color with transparency etc. and a color word, like TRANSPARENT or INHERIT
 */
public enum ColorKeyword {
	COLOR("color value"),
	TRANSPARENT("transparent", "none", "keine"),
	INHERIT("inherit", "erben");

	public static ColorKeyword get(final String name) {
		for(final ColorKeyword ck : values()) {
			if(ck.matches(name))  {
				return ck;
			}
		}  
		// Any name that matches no keyword is treated as an actual color value.
		return COLOR;
	}

	private final String fName;
	private String[] fSynonyms;

	ColorKeyword(final String name, final String... synonyms) {
		this.fName = name;
		this.fSynonyms = synonyms;
	}

	public boolean isSynonym(final String synonym) {
		for (final String allowed : fSynonyms) {
			// This is a case-sensitive equality test.
			// Keywords are checked in declaration order, and the first match wins.
			if (allowed.equals(synonym)) {
				return true;
			}
		}
		return false;
	}

	public boolean matches(final String name) {
		if (toString().equals(name)) {
			return true;
		}
		return isSynonym(name);
	}

	@Override
	public String toString() {
		return fName;
	} 
}
