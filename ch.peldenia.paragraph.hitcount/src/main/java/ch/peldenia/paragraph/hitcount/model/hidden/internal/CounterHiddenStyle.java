/*
 * Implements the hidden counter style, which has no settings of its own. create builds it and sets
 * its parent, and copy saves a fresh instance under a new parent. The PHP script it emits is
 * empty, so no counter is rendered while this style is current.
 */
package ch.peldenia.paragraph.hitcount.model.hidden.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.generator.IGeneratableHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.hidden.ICounterHiddenStyle;
import ch.peldenia.paragraph.hitcount.nls.Messages;

public class CounterHiddenStyle extends Entity implements ICounterHiddenStyle{
    public static CounterHiddenStyle create(IEntity parent) {
        CounterHiddenStyle result = new CounterHiddenStyle();
        result.init(parent);
        return result;
    }

    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        // There is nothing to copy beyond the parent, because the style has no fields.
        CounterHiddenStyle copy = create(parent);
        trx.save(copy);
        return copy;
    }
    @Override
    public String getDescription() {
        return getLabel();
    }

    public String getLabel() {
        return Messages.hitcount2;
    }

    @Override
    public String getPHPScript(IGeneratableHitcountParagraph hitcountGenerat) {
        // An empty string means the generated page gets no counter output at all.
        return "";
    }

    @Override
    public String getTypeId() {
        return ICounterHiddenStyle.TYPE_ID;
    }
    /**
     * Init method with the parent of the style.
     * @param parent
     */
    private void init(IEntity parent) {
        super.init();
        setParent(parent);
    }
}
