package ch.peldenia.paragraph.hitcount.model.graphic.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.generator.IGeneratableHitcountParagraph;
import ch.peldenia.paragraph.hitcount.model.Alignment;
import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;
import ch.peldenia.paragraph.hitcount.model.graphic.ICounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.nls.Messages;

import org.eclipse.osgi.util.NLS;

/**
 * Graphic counter style. It holds a design, an alignment and a padding count, which are set to
 * defaults by init and persisted through ordinals.
 */
public class CounterGraphicStyle extends Entity implements ICounterGraphicStyle {

    /**
     * Create a new graphic style for a hitcount paragraph
     * 
     * @param parent
     * @return
     */
    public static CounterGraphicStyle create(final IEntity parent) {
        CounterGraphicStyle result = new CounterGraphicStyle();
        result.init(parent);
        return result;
    }

    /**
     * The design.
     * 
     * @label design
     */
    private CounterDesign fDesign;

    /**
     * The alignment.
     * 
     * @label alignment
     */
    private Alignment fAlignment;

    /**
     * The count of numbers visible for the counter. If the counter has less numbers, the counter value has to be filled
     * with zero digitals.
     * 
     * @label padding count
     *        <p/>
     *        <i>Creates a Hitcount with 3 digitals as:<i/> 000 001 002 0xx <li>the x are digitals displayed after the
     *        count reg. 5<li/>
     */
    private int fPaddingCount;

    @Override
    public void changeAlignment(IUpdateTransaction transaction, Alignment align) {
        // Equal values return early, so there is no update and no event. This assumes an alignment
        // is set, which init always does.
        if (fAlignment.equals(align)) return;
        setAlignment(align);
        transaction.update(this);
        notify(transaction, PROPERTY_CHANGED);
    }

    @Override
    public void changeDesign(IUpdateTransaction transaction, CounterDesign counterDesign) {
        if (fDesign.equals(counterDesign)) return;
        setDesign(counterDesign);
        transaction.update(this);
        notify(transaction, PROPERTY_CHANGED);
    }

    @Override
    public void changePaddingCount(IUpdateTransaction transaction, int paddingCount) {
        if (fPaddingCount == paddingCount) return;
        setPaddingCount(paddingCount);
        transaction.update(this);
        notify(transaction, PROPERTY_CHANGED);
    }

    /**
     * Copies the values through the private setters, so the copy sends no change notification. The
     * new style is saved in the given transaction.
     */
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        CounterGraphicStyle copy = create(parent);
        copy.setAlignment(getAlignment());
        copy.setDesign(getDesign());
        copy.setPaddingCount(getPaddingCount());
        trx.save(copy);
        return copy;
    }

    @Override
    public Alignment getAlignment() {
        return fAlignment;
    }

    /**
     * Get the ordinal representation of the alignment for the persistency manager
     * 
     * @return
     */
    public int getAlignmentOrdinal() {
        // Stored as the enum ordinal, so the order of the Alignment constants must stay stable.
        return fAlignment.ordinal();
    }

    @Override
    public String getDescription() {

        // With a padding count of 6, the description is the style label, the design label and the
        // bound padding text, joined by " - ".
        String paddingCount = NLS.bind(Messages.hitcount31, Integer.toString(fPaddingCount));

        return getLabel() + " " + "-" + " " + fDesign.getLabel() + " " + "-" //$NON-NLS-1$ //$NON-NLS-2$
                + " " + paddingCount; //$NON-NLS-1$
    }

    @Override
    public CounterDesign getDesign() {
        return fDesign;
    }

    /**
     * Get the ordinal representation of the design for the persistency manager
     * 
     * @return
     */
    public int getDesignOrdinal() {
        return fDesign.ordinal();
    }

    public String getLabel() {

        return Messages.hitcount3;
    }

    @Override
    public int getPaddingCount() {
        return fPaddingCount;
    }

    @Override
    public String getPHPScript(IGeneratableHitcountParagraph hitcountGenerate) {

        StringBuffer script = new StringBuffer();

        script.append("<?php echo $hitcount"); //$NON-NLS-1$
        script.append(hitcountGenerate.getUniquePostFix());
        script.append("->getTotalImage(\""); //$NON-NLS-1$
        script.append(hitcountGenerate.deploy());
        script.append("\", "); //$NON-NLS-1$
        // The padding count is taken from the generator and not from this style. Example output:
        // <?php echo $hitcount<postfix>->getTotalImage("<deployed>", 6); ?>
        script.append(hitcountGenerate.getPaddingCount());

        script.append("); ?>"); //$NON-NLS-1$

        return script.toString();
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    /**
     * Init method
     * 
     * @param parent
     */
    private void init(final IEntity parent) {
        super.init();
        setParent(parent);
        setDesign(CounterDesign.digitalScreen);
        setAlignment(Alignment.center);
        // Six digits by default, so 42 is shown as 000042.
        setPaddingCount(6);
    }

    /**
     * Set the alignment from the ordinal value of the perstistent manager
     * 
     * @param ordinal
     */
    public void setAlignmentOrdinal(int ordinal) {
        // The ordinal must be a valid index into Alignment.values(). Any other value throws
        // ArrayIndexOutOfBoundsException.
        fAlignment = Alignment.values()[ordinal];
    }

    private void setAlignment(Alignment align) {
        fAlignment = align;
    }

    /**
     * Set the design with the given ordinal value for the persistent manager
     * 
     * @param ordinal
     */
    public void setDesignOrdinal(int ordinal) {
        // The ordinal must be a valid index into CounterDesign.values(), so the order of the
        // constants must match what was persisted.
        fDesign = CounterDesign.values()[ordinal];
    }

    private void setDesign(CounterDesign design) {
        fDesign = design;
    }

    private void setPaddingCount(int paddingCount) {
        fPaddingCount = paddingCount;
    }
}
