/*
 * Holds only a property-id constant; the private constructor blocks instantiation.
 */
package ch.peldenia.core.design;

public final class DesignCustomizationPropertiesUtil {

	public static final String DESIGN_CUSTOMIZATION_LOGO_PIC_PROPERTY = "designCustomizationLogoPicProperty";

	private DesignCustomizationPropertiesUtil() {
	}

}
