/*
 * Describes a cycler paragraph as a container paragraph that also supplies pager information,
 * adding labels for display duration, effect duration and effect, its presentation effect object,
 * and pause and synch flags.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.model.paragraph.IContainerParagraph;
import ch.peldenia.cycle.IPagerInfos;
import ch.peldenia.cycle.effect.IPresentationEffect;

public interface ICyclerParagraph extends IContainerParagraph, IPagerInfos {
    /**
     * Type identifier string, equal to this package's name.
     */
    public static final String TYPE_ID = "ch.peldenia.paragraph.cycler";

    String getDisplayDurationLabel();

    String getEffectDurationLabel();

    String getEffectLabel();

    IPresentationEffect getPresentationEffect();

    boolean isPauseEnabled();

    boolean isSynch();

}
