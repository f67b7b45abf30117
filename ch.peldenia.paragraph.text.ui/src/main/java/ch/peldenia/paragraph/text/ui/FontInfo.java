/*
 * Each constant is a family prefix followed by a capitalized size, and conversions split or join
 * these names as strings. Example: courierSmall splits into "courier" and "Small". All 15 family
 * and size combinations exist, so the valueOf calls find a match. Every name also contains an
 * uppercase letter, so the unreachable branches are never hit.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.util.assertion.Assert;

public enum FontInfo {

    verdanaBigger, 
    verdanaBig, 
    verdanaNormal, 
    verdanaSmall, 
    verdanaSmaller, 
    courierBigger, 
    courierBig, 
    courierNormal, 
    courierSmall, 
    courierSmaller, 
    georgiaBigger, 
    georgiaBig, 
    georgiaNormal, 
    georgiaSmall, 
    georgiaSmaller;

    /**
     * For example, verdanaBig with georgia gives "georgia" + "Big", which is georgiaBig.
     */
    public static FontInfo getFontFamilyWithSameSize(final FontInfo current, final FontFamily family) {
        String infoName= family.name() + current.getSize();
        return valueOf(infoName);
    }

    public static FontInfo getFontSizeWithSameFontFamily(final FontInfo current, final FontSize size) {
        // Every FontSize name is all lowercase, so replaceFirst capitalizes the first letter:
        // bigger becomes "Bigger", and courierNormal then gives courierBigger.
        char upperCaseFirstLetter= Character.toUpperCase(size.name().charAt(0));
        String fontInfoSize= size.name().replaceFirst("[a-z]", Character.toString(upperCaseFirstLetter));
        String infoName= current.getFamily() + fontInfoSize;
        return valueOf(infoName);
    }

    public FontFamily getFontFamily() {
        return FontFamily.valueOf(getFamily().toLowerCase());
    }

    public FontSize getFontSize() {
        return FontSize.valueOf(getSize().toLowerCase());
    }

    private String getFamily() {
        for (int i= 0; i < name().length(); i++) {
            if (Character.isUpperCase(name().charAt(i))) {
                return name().substring(0, i);
            }
        }
        Assert.unreachableCode();
        return null;
    }

    private String getSize() {
        // Scans from the end for the last uppercase letter. Index 0 is never checked, since family
        // prefixes start in lowercase.
        for (int i= name().length() - 1; i > 0; i--) {
            if (Character.isUpperCase(name().charAt(i))) {
                return name().substring(i, name().length());
            }
        }
        Assert.unreachableCode();
        return null;
    }
}
