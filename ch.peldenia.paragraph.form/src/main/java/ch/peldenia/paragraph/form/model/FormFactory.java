/*
 * Creates form rows together with their element and persists both through the update transaction.
 * createRow maps a type string to an element class, saves the row and the element and links them,
 * but leaves the row outside any paragraph. addNewRow also labels the row and inserts it into the
 * paragraph at a given index.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.captcha.Captcha;
import ch.peldenia.paragraph.form.model.checkbox.CheckBox;
import ch.peldenia.paragraph.form.model.dropdown.DropDown;
import ch.peldenia.paragraph.form.model.email.EmailField;
import ch.peldenia.paragraph.form.model.fileupload.FileUpload;
import ch.peldenia.paragraph.form.model.label.LabelField;
import ch.peldenia.paragraph.form.model.radiogroup.RadioGroup;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.row.Row;
import ch.peldenia.paragraph.form.model.select.Select;
import ch.peldenia.paragraph.form.model.textarea.TextArea;
import ch.peldenia.paragraph.form.model.textfield.TextField;
import ch.peldenia.paragraph.form.model.texthidden.HiddenField;
import ch.peldenia.util.assertion.Assert;

public final class FormFactory {

	
	/**
	 * With three rows already present the label is "Label 4", since the count is read before the
	 * row is added; row is the insertion index.
	 */
	public static IRow addNewRow (final IFormParagraph paragraph, final String type, int row, IUpdateTransaction trx) {
		final Row fRow = createRow (paragraph, type, trx);
		fRow.setLabel ("Label " + (paragraph.getRowCount () + 1));

		// Persists the label, which is set after createRow's last update.
		trx.update (fRow);
		paragraph.addRow (trx, row, fRow);

		return fRow;
	}
	
	public static Row createRow (IFormbasedParagraph paragraph, String type, IUpdateTransaction trx) {
		// The row is saved before its element is created, then updated again once it points to the
		// element, so both saves and the link reach the transaction.
		final Row fRow = Row.create (paragraph);
		trx.save (fRow);
		final IEntity element = createElement (fRow, type);
		trx.save (element);
		fRow.setElement (element);

		trx.update (fRow);
		
		return fRow;
	}

	/**
	 * Type strings must match exactly, case included; any other value reaches Assert.fail.
	 */
	private static IEntity createElement (Row row, String type) {
		if (type.equals ("ch.peldenia.paragraph.form.TextField")) {
			return TextField.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.CheckBox")) {
			return CheckBox.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.DropDown")) {
			return DropDown.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.FileUpload")) {
			return FileUpload.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.RadioGroup")) {
			return RadioGroup.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.Select")) {
			return Select.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.TextArea")) {
			return TextArea.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.HiddenField")) {
			return HiddenField.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.Captcha")) {
			return Captcha.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.EmailField")) {
			return EmailField.create (row);
		} else if (type.equals ("ch.peldenia.paragraph.form.LabelField")) {
			return LabelField.create (row);
		} else {
			Assert.fail ("Unknown type: " + type);
			return null;
		}

	}

	private FormFactory () {
	}
}
