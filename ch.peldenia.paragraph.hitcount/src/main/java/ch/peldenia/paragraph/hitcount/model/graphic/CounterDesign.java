package ch.peldenia.paragraph.hitcount.model.graphic;

import ch.peldenia.paragraph.hitcount.nls.Messages;

/**
 * The possible design of the counter.
 */
public enum CounterDesign {
    /**
     * The declaration order is persisted: CounterGraphicStyle stores a design as its ordinal and
     * restores it by index. Add new designs at the end only; reordering or removing one changes
     * the design of stored styles.
     */
    digitalScreen(Messages.hitcount17, "counterDigitalScreen", "/icons/digitalScreen.png"), //$NON-NLS-1$ //$NON-NLS-2$
    digitalScreenBlue(Messages.hitcount19, "counterDigitalScreenBlue", //$NON-NLS-1$
            "/icons/digitalScreen_blue.png"), //$NON-NLS-1$
    digitalScreenGreen(Messages.hitcount20, "counterDigitalScreenGreen", //$NON-NLS-1$
            "/icons/digitalScreen_green.png"), //$NON-NLS-1$
    digitalScreenOrange(Messages.hitcount21,
            "counterDigitalScreenOrange", "/icons/digitalScreen_orange.png"), //$NON-NLS-1$ //$NON-NLS-2$
    digitalScreenPurple(Messages.hitcount22,
            "counterDigitalScreenPurple", "/icons/digitalScreen_purple.png"), //$NON-NLS-1$ //$NON-NLS-2$
    digitalScreenRed(Messages.hitcount23, "counterDigitalScreenRed", //$NON-NLS-1$
            "/icons/digitalScreen_red.png"), //$NON-NLS-1$
    gridScreen(Messages.hitcount18, "counterGridScreen", "/icons/gridScreen.png"), //$NON-NLS-1$ //$NON-NLS-2$
    gridScreenBlue(Messages.hitcount24, "counterGridScreenBlue", //$NON-NLS-1$
            "/icons/gridScreen_blue.png"), //$NON-NLS-1$
    gridScreenGreen(Messages.hitcount25, "counterGridScreenGreen", //$NON-NLS-1$
            "/icons/gridScreen_green.png"), //$NON-NLS-1$
    gridScreenOrange(Messages.hitcount26, "counterGridScreenOrange", //$NON-NLS-1$
            "/icons/gridScreen_orange.png"), //$NON-NLS-1$
    gridScreenPurple(Messages.hitcount27, "counterGridScreenPurple", //$NON-NLS-1$
            "/icons/gridScreen_purple.png"), //$NON-NLS-1$
    gridScreenRed(Messages.hitcount28, "counterGridScreenRed", //$NON-NLS-1$
            "/icons/gridScreen_red.png"); //$NON-NLS-1$

    /**
     * All three values are set once, by the constructor, and are never changed.
     */
    private String fBundleId;
    private String fLabel;
    private String fPath;

    /**
     * Constructor with the label of the design, the bundle identifier of the design and the path where the image
     * for the counter-design is located.
     * 
     * @param label
     *            The Label in the view for the user
     * @param bundle
     *            The bundle identifier of the design.
     * @param path
     *            The path where the image for the design is located.
     */
    private CounterDesign(final String label, final String bundle, final String path) {
        fLabel = label;
        fBundleId = bundle;
        fPath = path;
    }

    /**
     * Returns the bundle identifier given at construction, such as "counterDigitalScreen".
     */
    public String getBundleId() {
        return fBundleId;
    }

    /**
     * Get the label of the design.
     * 
     * @return The label of the design.
     */
    public String getLabel() {
        return fLabel;
    }

    /**
     * Get the path of the image for the design.
     * 
     * @return The path of the design image.
     */
    public String getPath() {
        return fPath;
    }
}
