/*
 * Builds the property sheet for one cycler paragraph by wrapping an incoming description in a
 * fluent builder and adding four groups in turn: default and pager settings, the presentation
 * effect, timing, then CSS. The pager and effect editors are custom properties built from the
 * paragraph given to the constructor, so the paragraph's state when the method runs is what the
 * sheet starts from.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.cycle.CyclePagerProperties;
import ch.peldenia.cycle.effect.EffectProperties;
import ch.peldenia.paragraph.cycler.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.impl.CustomProperty;

public class CyclerParagraphProperties {

    private final ICyclerParagraph fParagraph;
    public static final int PRESENTATION_TAB_INDEX = 1;

    public CyclerParagraphProperties(ICyclerParagraph cyclerParagraph) {
        fParagraph = cyclerParagraph;
    }

    public IPropertyDescription getPropertyDesc(IPropertyDescription propertyDescription) {
        // The effect editor is keyed "cycleEffect" and seeded with the paragraph's current effect.
        CustomProperty effectProperties = EffectProperties.createProperty("cycleEffect", fParagraph.getPresentationEffect(),
                false);
        CustomProperty pager = CyclePagerProperties.createProperty("pagerNav", fParagraph);
        // The order of the chained calls sets the order of groups and sections; each label,
        // description and custom property follows the section it belongs to.
        return PeldeniaPropertyDescriptionFactory.setup(propertyDescription)
                .addGroup(Messages.cycler0)
                .addBaseSection("DefaultSection")
                .addSection("PagerSection")
                .label(Messages.cycler7)
                .description(Messages.cycler8)
                .customProperty(pager)
                .addGroup(Messages.cycler4)
                .addSection("cyclerParagraph.EffectSection")
                .label(Messages.cycler5)
                .description(Messages.cycler6)
                .customProperty(effectProperties)
                .addGroup(Messages.cycler11)
                .addBaseSection("timeSection")
                .addGroup(Messages.cycler1)
                .addBaseSection("cssSection")
                .asPropertyDescription();
    }

}
