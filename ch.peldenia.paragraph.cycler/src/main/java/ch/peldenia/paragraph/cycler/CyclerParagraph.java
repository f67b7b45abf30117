/*
 * Models a container paragraph whose children are shown as cycling slides, holding two pager flags
 * and a persistent reference to one presentation effect. create() builds and initializes an
 * instance; completeAggregate first completes the container part, then creates and saves an effect
 * if none exists, then registers the paragraph for update. finishCopy transfers the flags and a
 * copy of the effect onto a copied paragraph. The label, pause and synch getters all read the
 * effect, so they need completion to have set it first; rendering and properties are handed to
 * CyclerParagraphGeneratble and CyclerParagraphProperties.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.cycle.effect.PresentationEffectFactory;
import ch.peldenia.paragraph.container.ContainerParagraph;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Container paragraph whose children are shown as cycling slides, with optional pagers above and
 * below and one shared presentation effect.
 */
public class CyclerParagraph extends ContainerParagraph implements ICyclerParagraph {

    /**
     * Holds the effect by object id under the name "PresentationEffect"; getEffectId and
     * setEffectId work on the id alone, while get() and set() deal with the effect object.
     */
    private final IPersistentRef<IPresentationEffect> fPresentationEffect = new PersistentRef<IPresentationEffect>("PresentationEffect");
    private boolean fPagerTopEnabled;
    private boolean fPagerBottomEnabled;

    /**
     * Runs init() on the new instance before returning it.
     */
    public static CyclerParagraph create() {
        CyclerParagraph pg = new CyclerParagraph();
        pg.init();
        return pg;
    }

    /**
     * Accepts only the text, image and html paragraph types; any other id, including null, returns
     * false because equals is called on the literal.
     */
    @Override
    public boolean acceptDrop(String paragraphTypeId) {
        if ("ch.peldenia.paragraph.text".equals(paragraphTypeId)) {
            return true;
        } else if ("ch.peldenia.paragraph.imageParagraph".equals(paragraphTypeId)) {
            return true;
        } else if ("ch.peldenia.paragraph.html".equals(paragraphTypeId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a new generator wrapping this paragraph on every call.
     */
    @Override
    public IGeneratableParagraph asGenerateble() {
        return new CyclerParagraphGeneratble(this);
    }

    /**
     * Updates the flag and registers this paragraph with the transaction; a null value leaves the
     * flag unchanged but still updates.
     */
    public void changePagerBottomEnabled(IUpdateTransaction trx, Boolean newBottom) {
        setPagerBottomEnabled(newBottom);
        trx.update(this);
    }

    /**
     * Same rule as the bottom variant: null keeps the current flag, yet the paragraph is still
     * registered for update.
     */
    public void changePagerTopEnabled(IUpdateTransaction trx, Boolean newTop) {
        setPagerTopEnabled(newTop);
        trx.update(this);
    }

    /**
     * Order matters: the container part completes first, the effect is created only if missing,
     * and the paragraph is registered last so the transaction sees the reference already set.
     */
    @Override
    public void completeAggregate(IUpdateTransaction updateTransaction) {
        super.completeAggregate(updateTransaction);
        completePresenationEffect(updateTransaction);
        updateTransaction.update(this);
    }

    /**
     * The copy must be a CyclerParagraph or the cast throws ClassCastException; it receives the
     * effect's own copy made against the copy paragraph, so this paragraph's effect must not be
     * null.
     */
    @Override
    public void finishCopy(IUpdateTransaction trx, ContainerParagraph copyParagraph) {
        CyclerParagraph cycler = (CyclerParagraph) copyParagraph;
        cycler.setPagerBottomEnabled(isPagerBottomEnabled());
        cycler.setPagerTopEnabled(isPagerTopEnabled());
        cycler.setPresentationEffect(getPresentationEffect().copy(trx, copyParagraph));
    }

    /**
     * Concatenating with an empty string turns the effect's duration value into text, e.g. 4000
     * becomes "4000".
     */
    @Override
    public String getDisplayDurationLabel() {
        return getPresentationEffect().getEffectDuration() + "";
    }

    @Override
    public String getEffectDurationLabel() {
        return getPresentationEffect().getEffectSpeed() + "";
    }

    /**
     * Returns the id stored in the reference without resolving the effect.
     */
    public int getEffectId() {
        return fPresentationEffect.getObjectId();
    }

    @Override
    public String getEffectLabel() {
        return getPresentationEffect().getEffectLabel();
    }

    @Override
    public IPresentationEffect getPresentationEffect() {
        return fPresentationEffect.get();
    }

    /**
     * A fresh properties helper is created on each call and answers for this paragraph.
     */
    @Override
    public IPropertyDescription getPropertyDesc(IPropertyDescription propertyDescription) {
        CyclerParagraphProperties cyclerParagraphProperties = new CyclerParagraphProperties(this);
        return cyclerParagraphProperties.getPropertyDesc(propertyDescription);
    }

    @Override
    public String getTypeId() {
        return ICyclerParagraph.TYPE_ID;
    }

    @Override
    public boolean isPagerBottomEnabled() {
        return this.fPagerBottomEnabled ;
    }

    @Override
    public boolean isPagerTopEnabled() {
        return this.fPagerTopEnabled ;
    }

    @Override
    public boolean isPauseEnabled() {
        return getPresentationEffect().isPauseEnabled();
    }

    @Override
    public boolean isSynch() {
        return getPresentationEffect().isSynch();
    }

    /**
     * Null is ignored so the stored id stays unchanged.
     */
    public void setEffectId(Integer effectId) {
        if(effectId == null){
            return;
        }
        fPresentationEffect.setObjectId(effectId);
    }

    /**
     * Null is ignored so the previous value stays; a new paragraph starts with both pagers off.
     */
    public void setPagerBottomEnabled(Boolean bottomEnabled) {
        if(bottomEnabled == null){
            return;
        }
        this.fPagerBottomEnabled = bottomEnabled;
    }

    public void setPagerTopEnabled(Boolean topEnabled) {
        if(topEnabled == null){
            return;
        }
        this.fPagerTopEnabled = topEnabled;
    }

    @Override
    public boolean supportsCollapsingParagraphs() {
        return false;
    }

    /**
     * Creates an effect only when none is set, so repeated completion reuses the existing one. The
     * effect is saved in the transaction before the reference points at it, then completes its own
     * aggregate.
     */
    private void completePresenationEffect(IUpdateTransaction updateTransaction) {
        if (getPresentationEffect() != null) {
            return;
        }
        IPresentationEffect pe = PresentationEffectFactory.create(this);
        updateTransaction.save(pe);
        setPresentationEffect(pe);
        pe.completeAggregate(updateTransaction);
    }

    private void setPresentationEffect(IPresentationEffect pe) {
        fPresentationEffect.set(pe);
    }

}
