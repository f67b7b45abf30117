/*
 * Describes the property sheet for a box paragraph and binds its column-count selector to the
 * paragraph model. The fluent builder adds a layout group holding the default section and a layout
 * section with a column-count selector. It then adds a group for the time section and one for the
 * CSS section. The selector offers automatic values and reads and writes them through a single
 * handler built in the constructor. That handler writes through changeColumnCount inside the
 * caller's transaction.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.box.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;

public class BoxParagraphProperties {

    public static final int LAYOUT_TAB_INDEX = 0;
    private final IBoxParagraph fParagraph;
    /**
     * Built once per instance and reused each time getPropertyDesc runs; it reads fParagraph at
     * call time.
     */
    private final ISelectionValueHandler fColumnCountHandler;

    public BoxParagraphProperties(IBoxParagraph paragraph) {
        fParagraph = paragraph;
        fColumnCountHandler = createColumnCountHandler();
    }

    /**
     * Read the chain top to bottom: the selection property belongs to the layout section, which
     * belongs to the first group, and asPropertyDescription ends the chain. Labels and the
     * description come from Messages keys.
     */
    public IPropertyDescription getPropertyDesc(IPropertyDescription base) {
        //@formatter:off
        final IPropertyDescription tabs = 
            PeldeniaPropertyDescriptionFactory.setup(base)
                .addGroup(Messages.getString("box0"))
                    .addBaseSection("DefaultSection")
                    .addSection("boxParagraph.LayoutSection")
                        .label(Messages.getString("box1"))
                        .description(Messages.getString("box2"))
                        .selectionProperty("ColumnCountProperty")
                            .autoValues()
                            .valueHandler(fColumnCountHandler)
                            .label(Messages.getString("box3"))
                .addGroup(Messages.getString("box14"))
                    .addBaseSection("timeSection")
                .addGroup(Messages.getString("box4"))
                    .addBaseSection("cssSection")
                    .asPropertyDescription()
                    ;
        //@formatter:on
        return tabs;
    }

    private ISelectionValueHandler createColumnCountHandler() {
        return new WLSelectionValueHandler() {
            @Override
            public ILabelEnum getValue() {
                // The selector shows the paragraph's current ColumnCount, which it can use because
                // ColumnCount implements ILabelEnum.
                return fParagraph.getColumnCount();
            }

            @Override
            protected void setValue(IUpdateTransaction transaction, ILabelEnum valueTobeSet) {
                // The cast relies on the selector offering only ColumnCount values; if the chosen
                // value matches the current one, changeColumnCount does nothing.
                fParagraph.changeColumnCount(transaction, (ColumnCount) valueTobeSet);
            }

        };
    }

}
