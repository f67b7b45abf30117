/*
 * Holds one text key for the drop-down first entry, both bare and wrapped in $( ).
 */
package ch.peldenia.paragraph.form.nls;

public final class DesignTexts {
	public static final String	DROP_FIRST_ENTRY			= "form.dropDownFirstEntry";
	public static final String	DROP_FIRST_ENTRY_AS_FIELD	= "$(form.dropDownFirstEntry)";

	private DesignTexts() {
	}
}
