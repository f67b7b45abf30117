package ch.peldenia.paragraph.poll.model.properties.design;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.poll.model.IPollParagraph;

/**
 * Model class for PollDesignProperty
 * 
 */
public class PollDesignModel implements IGubModel<PollDesignModel, IPollParagraph> {

    /**
     * Holds a BarDesign ordinal, not the enum, so it means whatever constant sits at that
     * position.
     */
    private int fBarDesign;

    /**
     * Create PollDesignModel
     * 
     * @param designId
     *            stands for design id.
     */
    public PollDesignModel(int designId) {
        fBarDesign = designId;
    }

    /**
     * The paragraph changes only here, inside the caller's transaction; setDesignId alone changes
     * nothing stored.
     */
    @Override
    public void apply(IUpdateTransaction trx, IPollParagraph domainObj) {
        domainObj.changeBarDesign(trx, fBarDesign);
    }

    @Override
    public PollDesignModel getCopy() {
        return new PollDesignModel(fBarDesign);
    }

    /**
     * Get design id.
     * 
     * @return the design id
     */
    public int getDesignId() {
        return fBarDesign;
    }

    /**
     * Compares only the design id; t must not be null.
     */
    @Override
    public boolean isIdentical(PollDesignModel t) {
        if (t.fBarDesign == fBarDesign) {
            return true;
        }
        return false;
    }

    /**
     * Set the design id
     * 
     * @param designId
     *            design id
     */
    public void setDesignId(int designId) {
        fBarDesign = designId;
    }

}
