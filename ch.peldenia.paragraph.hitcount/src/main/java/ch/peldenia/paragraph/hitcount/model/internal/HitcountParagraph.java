/*
 * Models a hit-counter paragraph that holds a start value and a persistent reference to an entity
 * resolver. The resolver groups the text, graphic and hidden counter styles and tracks which one
 * is current. create only sets the start value. completeAggregate must then run inside a
 * transaction to build the resolver and its styles, because getStyles and every style accessor
 * read through that reference. copy duplicates the start value and the resolver under the new
 * paragraph. asGenerateble wraps the paragraph for output generation, which needs PHP and a data
 * file for each paragraph.
 */
package ch.peldenia.paragraph.hitcount.model.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.paragraph.hitcount.generator.GeneratableHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.ICounterStyle;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.graphic.ICounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.model.graphic.internal.CounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.model.hidden.ICounterHiddenStyle;
import ch.peldenia.paragraph.hitcount.model.hidden.internal.CounterHiddenStyle;
import ch.peldenia.paragraph.hitcount.model.text.ICounterTextStyle;
import ch.peldenia.paragraph.hitcount.model.text.internal.CounterTextStyle;
import ch.peldenia.paragraph.hitcount.properties.HitcountParagraphProperties;
import ch.peldenia.properties.IPropertyDescription;

public class HitcountParagraph extends AbstractParagraphImpl implements IHitcountParagraph {
    /**
     * The name of the data file (Without file extension)
     * 
     */
    private static final String DATA_FILE_NAME = "hitcountData"; //$NON-NLS-1$

    /**
     * Create a new Hitcount paragraph
     * 
     * @return
     */
    public static HitcountParagraph create() {
        HitcountParagraph paragraph = new HitcountParagraph();
        paragraph.init();
        return paragraph;
    }

    /**
     * The start value for the generation.
     * 
     * @label start value
     */
    private int fStartValue;

    /**
     * The list of the possible style for the hitcount paragraph
     * 
     * @label styles
     */
    private final IPersistentRef<IEntityResolver> fStyles = new PersistentRef<IEntityResolver>(
            EntityResolver.class.getSimpleName());

    public IGeneratableParagraph asGenerateble() {
        return new GeneratableHitcountParagraph(this);
    }

    @Override
    public void changeCurrentCounterStyle(IUpdateTransaction trx, String styleTypeId) {
        // Returns early when the requested type id is already current, so no change is recorded.
        // It reads through the styles reference, which therefore must already be set.
        if (getStyles().getCurrentTypeId().equals(styleTypeId)) return;
        getStyles().changeCurrent(trx, styleTypeId);
    }

    @Override
    public void changeStartValue(IUpdateTransaction transaction, int startValue) {
        // Unlike the style change methods, this sets, updates and notifies even when the new value
        // equals the current one.
        setStartValue(startValue);
        transaction.update(this);
        notify(transaction, "hitcountPropertyChanged"); //$NON-NLS-1$
    }

    public void completeAggregate(IUpdateTransaction transaction) {
        // The 'styles' reference
        EntityResolver resolver = EntityResolver.create(this);
        transaction.save(resolver);
        fStyles.set(resolver);

        // Add default text style
        CounterTextStyle counterTextStyle = CounterTextStyle.create(null);
        transaction.save(counterTextStyle);
        resolver.add(transaction, counterTextStyle);

        // Add default graphic style and make it the current one
        CounterGraphicStyle counterGraphicStyle = CounterGraphicStyle.create(null);
        transaction.save(counterGraphicStyle);
        resolver.add(transaction, counterGraphicStyle);

        // Add unchangable hidden style
        CounterHiddenStyle counterHiddenStyle = CounterHiddenStyle.create(null);
        transaction.save(counterHiddenStyle);
        resolver.add(transaction, counterHiddenStyle);

        // Making the graphic style current means a new paragraph starts as a graphic counter,
        // using that style's init defaults: the digitalScreen design, center alignment and six
        // digits.
        resolver.changeCurrent(transaction, ICounterGraphicStyle.TYPE_ID);

        transaction.update(this);
    }

    @Override
    public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
        // The styles are copied with the new paragraph as their parent, which setStyles checks.
        // The final update records the start value and styles reference that were set after the
        // first save.
        HitcountParagraph copy = create();
        trx.save(copy);
        copy.setStartValue(getStartValue());
        copy.setStyles(getStyles().copy(trx, copy));
        trx.update(copy);
        return copy;
    }

    @Override
    public ICounterStyle getCurrentStyle() {
        return (ICounterStyle) getStyles().getCurrentEntity();
    }

    @Override
    public String getDataFileName() {

        StringBuffer fileName = new StringBuffer();

        fileName.append(DATA_FILE_NAME);
        // The id of the paragraph is unique (proxy id!)
        fileName.append(getParagraphProxy().getId());
        fileName.append(".php"); //$NON-NLS-1$

        return fileName.toString();
    }

    @Override
    public ICounterGraphicStyle getGraphicStyle() {
        // The entity the resolver holds for this type id is cast to the interface, so it has to be
        // a graphic style.
        return (ICounterGraphicStyle) getStyles().getForTypeId(ICounterGraphicStyle.TYPE_ID);
    }

    @Override
    public ICounterHiddenStyle getHiddenStyle() {
        return (ICounterHiddenStyle) getStyles().getForTypeId(ICounterHiddenStyle.TYPE_ID);
    }

    public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
        return new HitcountParagraphProperties(this).getPropertyDesc(baseDesc);
    }

    @Override
    public int getStartValue() {
        return fStartValue;
    }

    @Override
    public IEntityResolver getStyles() {
        return fStyles.get();
    }

    /**
     * @return The id of the styles ref for the persistent manager
     */
    public int getStylesId() {
        // Only the object id is exposed, so the persistent manager can store the reference;
        // setStylesId restores it after loading.
        return fStyles.getObjectId();
    }

    @Override
    public ICounterTextStyle getTextStyle() {
        // The lookup uses a literal type id, which has to equal the id the resolver holds the text
        // style under.
        return (ICounterTextStyle) getStyles().getForTypeId("ch.peldenia.paragraph.hitcount.model.CounterTextStyle"); //$NON-NLS-1$
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.hitcountParagraph"; //$NON-NLS-1$
    }

    @Override
    public void init() {
        super.init();
        setStartValue(0);
    }

    public boolean needsPhp() {
        return true;
    }

    /**
     * Set the just restored id of the styles reference
     * 
     * @param id
     */
    public void setStylesId(int id) {
        fStyles.setObjectId(id);
    }

    private void setStartValue(int startValue) {
        fStartValue = startValue;
    }

    private void setStyles(IEntityResolver copy) {
        // Rejects a resolver that does not belong to this paragraph; copy passes this check by
        // copying the styles with the new paragraph as parent.
        if (!isParentOf(copy)) throw new IllegalArgumentException(
                "The copy has wrong parent " + copy.getParent()); //$NON-NLS-1$
        fStyles.set(copy);
    }
}
