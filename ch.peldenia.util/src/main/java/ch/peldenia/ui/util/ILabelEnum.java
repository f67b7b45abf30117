package ch.peldenia.ui.util;

/**
 * An enum whose constants are shown to the user, for example in a combo.
 */
public interface ILabelEnum {

	/**
	 * @return the text shown for the constant.
	 */
	String getLabel();

	/**
	 * @return false for a constant that is not offered to the user.
	 */
	boolean isVisible();

	/**
	 * @return the position of the constant in its enum, as {@link Enum#ordinal()} gives it.
	 */
	int ordinal();

}
