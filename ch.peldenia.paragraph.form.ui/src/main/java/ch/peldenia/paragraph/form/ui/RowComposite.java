/*
 * Shows one form row in the editor as a composite of three labels: the row's text, its identifier
 * in brackets, and its element icon. The labels sit in a MigLayout whose column count comes from
 * the paragraph's design. Mouse listeners and menus are forwarded to every child label, so any
 * part of the row reacts the same way. The icon is supplied separately through
 * setImageOfFormElement.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.IFormbasedParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.util.ui.swt.SWTHelper;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

public class RowComposite extends Composite {

	private final Label fText;
	private final Label fDomId;
	private final Label fImageLabel;
	private final IRow fRow;

	public RowComposite(final Composite formContainer, final IFormbasedParagraph formParagraph, final IRow row) {
		super(formContainer, SWT.NO_FOCUS);
		fRow = row;
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The layout is set before the labels are created; the labels then receive MigLayout
		// constraint strings as their layout data.
		setNewLayout(formParagraph.getDesign());

		String layoutData = "w 220";
		fText = new Label(this, SWT.NONE);
		fText.setLayoutData(layoutData);

		layoutData = "w 50";
		fDomId = new Label(this, SWT.NONE);
		fDomId.setLayoutData(layoutData);

		layoutData = "growx";
		fImageLabel = new Label(this, SWT.NONE);
		fImageLabel.setLayoutData(layoutData);
	}

	/**
	 * SWT delivers mouse events to the control under the pointer, so each label gets the listener
	 * too; otherwise a click on a label would not count as a click on the row.
	 */
	@Override
	public void addMouseListener(final MouseListener listener) {
		super.addMouseListener(listener);
		fText.addMouseListener(listener);
		fDomId.addMouseListener(listener);
		fImageLabel.addMouseListener(listener);
	}

	public IRow getRowObject() {
		return fRow;
	}

	/**
	 * Only the composite and the two text labels are recoloured; the image label keeps its own
	 * background.
	 */
	public void setColor(final Color selectionColor) {
		setBackground(selectionColor);
		fText.setBackground(selectionColor);
		fDomId.setBackground(selectionColor);
	}

	public void setImageOfFormElement(final IRow row) {
		PaintListenerProvider.setup(row, fImageLabel);
	}

	/**
	 * Long text is cut to 35 characters first, and " *" is appended afterwards for required rows,
	 * so the marker is never cut off. A 40-character label becomes 35 characters, plus " *" if the
	 * row is required.
	 */
	public void setLabel(String text) {
		if (text.length() >= 35) {
			text = SWTHelper.shortenTextEnd(text, 35);
		}
		if (fRow.isRequired()) {
			text = text + " *";
		}
		fText.setText(text);
		// The identifier is shown in brackets, for example "[email]", in its own 50-wide column.
		String domId = "[" + fRow.getIdentifier() + "]";
		fDomId.setText(domId);
	}

	@Override
	public void setMenu(final Menu menu) {
		// A disposed menu is ignored, and the current menus on the composite and its labels stay
		// as they are.
		if (menu.isDisposed()) {
			return;
		}
		super.setMenu(menu);
		fText.setMenu(menu);
		fDomId.setMenu(menu);
		fImageLabel.setMenu(menu);
	}

	/**
	 * Builds "wrap3, fill" for DOUBLE_COLUMN and "wrap2, fill" otherwise. With two columns the
	 * image label wraps onto a second line below the text and the identifier.
	 */
	public void setNewLayout(final DesignType design) {
		StringBuilder columnDesign = new StringBuilder();
		columnDesign.append("wrap");
		columnDesign.append(getNumberOfColumns(design));
		columnDesign.append(", fill");
		setLayout(new MigLayout(columnDesign.toString()));
	}

	private int getNumberOfColumns(final DesignType design) {
		return design == DesignType.DOUBLE_COLUMN ? 3 : 2;
	}
}
