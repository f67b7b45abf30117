/*
 * Container paragraph model for a box that lays out its child paragraphs in a chosen number of
 * columns and a column layout, by default two columns and horizontal. Column settings are held as
 * enum values but are set and copied through their ordinals. The change methods register the
 * entity with the update transaction, then change the field, then fire PROPERTY_CHANGED. Rendering
 * and the property sheet are handed to BoxParagraphGeneratble and BoxParagraphProperties.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.container.ContainerParagraph;
import ch.peldenia.properties.IPropertyDescription;

public class BoxParagraph extends ContainerParagraph implements IBoxParagraph {

    private ColumnCount fColumnCount;
    private ColumnLayout fColumnLayout;

    /**
     * Runs init on the new instance, which sets up the container state and the two-column
     * horizontal defaults.
     */
    public static BoxParagraph create() {
        BoxParagraph p = new BoxParagraph();
        p.init();
        return p;
    }

    @Override
    public boolean acceptDrop(String paragraphTypeId) {
        // Only a dropped box triggers the depth walk, which moves three getParent steps at a time.
        // With no box ancestor the loop never runs, and one box ancestor raises the level to 2 and
        // still accepts. A second box ancestor raises it to 3 and refuses the drop. Other types,
        // and nesting that is not too deep, fall through to the container's own rules.
        if (paragraphTypeId.equals(TYPE_ID)) {
            // boxes may be nested at most two levels deep
            int level = 1;
            for (IEntity parent = getParent().getParent().getParent(); parent instanceof IBoxParagraph; parent = parent.getParent()
                    .getParent().getParent()) {
                if (++level > 2) {
                    return false;
                }
            }
        }
        return super.acceptDrop(paragraphTypeId);
    }

    @Override
    public IGeneratableParagraph asGenerateble() {
        return new BoxParagraphGeneratble(this);
    }

    public void changeColumnCount(IUpdateTransaction transaction, ColumnCount newCount) {
        // An unchanged value returns early, so neither a transaction update nor a change
        // notification happens.
        if (fColumnCount.equals(newCount)) {
            return;
        }
        // The entity is registered with the transaction before its field is changed and before
        // listeners are notified.
        transaction.update(this);
        setColumnCountOrdinal(newCount.ordinal());
        notifyChange(transaction);
    }

    public void changeColumnLayout(IUpdateTransaction transaction, ColumnLayout newLayout) {
        if (fColumnLayout.equals(newLayout)) {
            return;
        }
        transaction.update(this);
        setColumnLayoutOrdinal(newLayout.ordinal());
        notifyChange(transaction);
    }

    @Override
    public void finishCopy(IUpdateTransaction trx, ContainerParagraph result) {
        // The cast throws ClassCastException if the copy target is not a BoxParagraph; only the
        // column count is transferred here.
        BoxParagraph box = (BoxParagraph) result;
        box.setColumnCountOrdinal(getColumnCountOrdinal());
    }

    public ColumnCount getColumnCount() {
        return fColumnCount;
    }

    public String getColumnCountLabel() {
        return fColumnCount.getLabel();
    }

    public int getColumnCountOrdinal() {
        return fColumnCount.ordinal();
    }

    public ColumnLayout getColumnLayout() {
        return fColumnLayout;
    }

    public String getColumnLayoutLabel() {
        return fColumnLayout.getLabel();
    }

    public int getColumnLayoutOrdinal() {
        return fColumnLayout.ordinal();
    }

    /**
     * Builds a new BoxParagraphProperties bound to this paragraph on every call.
     */
    public IPropertyDescription getPropertyDesc(IPropertyDescription base) {
        IPropertyDescription desc = new BoxParagraphProperties(this).getPropertyDesc(base);
        return desc;
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    @Override
    public void init() {
        super.init();
        fColumnCount = ColumnCount.two;
        fColumnLayout = ColumnLayout.horizontal;
    }

    public void setColumnCountOrdinal(int ordinal) {
        // Throws ArrayIndexOutOfBoundsException for an ordinal outside 0 to 3, and the meaning of
        // a stored ordinal depends on the declaration order in ColumnCount.
        fColumnCount = ColumnCount.values()[ordinal];
    }

    public void setColumnLayoutOrdinal(int ordinal) {
        // Valid ordinals are 0 and 1 only, and they follow the declaration order in ColumnLayout.
        fColumnLayout = ColumnLayout.values()[ordinal];
    }

    @Override
    public boolean supportsCollapsingParagraphs() {
        return true;
    }

    private void notifyChange(IUpdateTransaction transaction) {
        notify(transaction, PROPERTY_CHANGED);
    }

}
