/*
 * Two image sizing modes of a gallery, each labelled from message resources; both are always
 * visible in selection lists.
 */
package ch.peldenia.paragraph.imagegallery.model;

import ch.peldenia.paragraph.imagegallery.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum ImageSizing implements ILabelEnum {

    /**
     * The constant names, not the labels, are stored as disclosure item ids, so renaming a
     * constant changes those ids.
     */
    isGlobal(Messages.getString("ImageSizing_0")),
    isPerImage(Messages.getString("ImageSizing_1"));

    private final String fLabel;

    private ImageSizing(String aLabel) {
        fLabel = aLabel;
    }

    @Override
    public String getLabel() {
        return fLabel;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
