package ch.peldenia.paragraph.poll.model.properties.design;

import ch.peldenia.paragraph.poll.nls.Messages;

/**
 * Enum to define bar design
 * 
 */
public enum BarDesign {
    // Blue
    aquaBlue(Messages.poll21, "aquaBlue"), aquaLightBlue(Messages.poll22,
            "aquaLightBlue"), aquaTurquoise(Messages.poll23, "aquaTurquoise"),
    // Green
    aquaGreen(Messages.poll24, "aquaGreen"), aquaLightGreen(Messages.poll25,
            "aquaLightGreen"), aquaLime(Messages.poll26, "aquaLime"), aquaGold(
            Messages.poll27, "aquaGold"),
    // Red
    aquaOrange(Messages.poll28, "aquaOrange"), aquaRed(Messages.poll29,
            "aquaRed"), aquaPink(Messages.poll30, "aquaPink"), aquaDeepPink(
            Messages.poll31, "aquaDeepPink"),
    // Violet
    aquaViolet(Messages.poll32, "aquaViolet"), aquaDarkViolet(
            Messages.poll33, "aquaDarkViolet"),
    // Gray
    aquaWhite(Messages.poll34, "aquaWhite"), aquaGray(Messages.poll35,
            "aquaGray"), aquaDeepGray(Messages.poll36, "aquaDeepGray"),
    // Black
    solidBlack(Messages.poll37, "solidBlack");

    /**
     * Only the ordinal of a constant is stored on the paragraph, and it doubles as the row index
     * in the design table. Inserting, removing or reordering constants therefore changes which
     * design existing polls show; new designs belong at the end.
     */
    private String fLabel;
    private String fId;

    /**
     * Create bar design object.
     * 
     * @param label
     *            title of bar design
     * @param id
     *            id of bar design
     */
    private BarDesign(String label, String id) {
        fLabel = label;
        fId = id;
    }

    /**
     * Get id of bar design
     * 
     * @return id of bar design
     */
    public String getBundleId() {
        // This string id is separate from the stored ordinal, so renaming it leaves saved designs
        // as they are.
        return fId;
    }

    /**
     * Get title of bar design
     * 
     * @return title of bar design
     */
    public String getLabel() {
        return fLabel;
    }
}
