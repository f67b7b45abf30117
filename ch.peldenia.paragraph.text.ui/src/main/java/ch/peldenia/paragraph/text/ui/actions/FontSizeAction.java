/*
 * Font-size combo filled from the FontSize enum. A selection sets the chosen constant's name as
 * the composer's style class, and a cursor move maps the composer's font size back to a combo
 * index by its ordinal. Both directions rely on the combo listing the constants in declaration
 * order.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.paragraph.text.ui.FontSize;
import ch.peldenia.ui.util.LabelEnumHelper;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.solbera.swt.composer.ISelection;

import org.eclipse.swt.widgets.Combo;

public class FontSizeAction extends AbstractFontAction {

    public static final String ID = "ch.peldenia.paragraph.text.fontSize";

    public FontSizeAction() {
	super(5);
    }

    @Override
    protected void comboValueChanged(final int _selectionIndex,
	    final String _selectionText) {
	// The selection index is used directly as an enum index, so the third row selects the third
	// constant.
	FontSize size = FontSize.values()[_selectionIndex];
	getContext().getComposer().setStyleClass(size.name());
    }

    @Override
    protected int cursorPositionChanged(final ISelection _selection) {
	// Get font size of current cursor position
	FontSize currentInfo = getContext().getComposer()
		.getFontSizeFromClass();

	// find selection index according to font size
	return getComboSelectionIndex(currentInfo);
    }

    @Override
    protected String getTagIdentifier() {
	return FontSize.class.getName();
    }

    @Override
    protected void prepareCombo(final Combo _combo) {
	SWTHelper.fillEnumCombo(LabelEnumHelper.getEnumList(FontSize.normal),
		FontSize.normal, _combo);
    }

    private int getComboSelectionIndex(final FontSize _currentInfo) {
	// The ordinal is the combo index, so the third constant selects row 2.
	return _currentInfo.ordinal();
    }
}
