/*
 * Walks the rows of a form as a row visitor and builds the PHP source of the form's server-side
 * checks. Each check becomes one call on the formValidation object, appended in the order the rows
 * are visited. Each visit method picks the checks for one element type from the row's required
 * flag and the element's settings. getCode returns everything written so far, so it is read after
 * all rows have been visited.
 */
package ch.peldenia.paragraph.form.generate;

import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.captcha.ICaptcha;
import ch.peldenia.paragraph.form.model.checkbox.ICheckBox;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.email.IEmailField;
import ch.peldenia.paragraph.form.model.fileupload.IFileUpload;
import ch.peldenia.paragraph.form.model.label.ILabelField;
import ch.peldenia.paragraph.form.model.radiogroup.IRadioGroup;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.select.ISelect;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;
import ch.peldenia.paragraph.form.nls.DesignTexts;
import ch.peldenia.util.text.php.PHPCodeWriter;

public class GeneratePHPValidationVisitor implements IRowVisitor {

	/**
	 * Shared by every visit method; calls pile up here and nothing in this class clears them.
	 */
	private final PHPCodeWriter  fWriter;
	/**
	 * Appended to the captcha field name, so a postfix of "_7" gives "captcha_7".
	 */
	private final String         fUniquePostFix;

	public GeneratePHPValidationVisitor (String uniquePostFix) {
		fUniquePostFix = uniquePostFix;
		fWriter        = new PHPCodeWriter ();
		fWriter.setObjectReference ("formValidation");
	}

	public String getCode () {
		return fWriter.getCode ();
	}

	@Override
	public void visit (final IRow row, final ICaptcha element) {
		// Written for every captcha whatever the row's required flag, and the row identifier is
		// not used.
		fWriter.methodCallWithStringArgs ("validateCaptcha", new String [] {"captcha" + fUniquePostFix});
	}

	/**
	 * Check boxes, file uploads, hidden fields, labels and radio groups get no server-side check.
	 */
	@Override
	public void visit (final IRow row, final ICheckBox element) {
	}

	@Override
	public void visit (final IRow row, final IDropDown element) {
		// Optional drop-downs get no check at all, not even the empty check.
		if (! row.isRequired ()) {
			return;
		}
		
		validateEmpty (row);

		final String [] options = element.getEntriesForGeneration ();
		// With options {"Choose…","A","B"}, validateDropDownRequired gets "Choose…" as its init
		// value. With zero or one option only the empty check is written, which also keeps options
		// [0] from being read on an empty array.
		if (options.length <= 1) {
			return;
		}
		
		validateDropDownRequired (row, options [0]);
	}

	@Override
	public void visit (final IRow row, final IEmailField element) {
		// The format check runs even for optional fields, and the calls come out in the order
		// empty, format, confirmation.
		if (row.isRequired ()) {
			validateEmpty (row);
		}
		validateEmail (row);
		if (element.isConfirmEmail ()) {
			validateEmailIdentical (row);
		}
	}

	@Override
	public void visit (final IRow row, final IFileUpload element) {
	}

	@Override
	public void visit (IRow row, IHiddenField element) {
	}

	@Override
	public void visit (final IRow row, final ILabelField element) {
	}

	@Override
	public void visit (final IRow row, final IRadioGroup element) {
	}

	@Override
	public void visit (final IRow row, final ISelect element) {
		// Selects use their own empty check rather than validateEmptyField.
		if (row.isRequired ()) {
			validateEmptySelect (row);
		}
	}

	@Override
	public void visit (final IRow row, final ITextArea element) {
		if (row.isRequired ()) {
			validateEmpty (row);
		}
	}

	@Override
	public void visit (final IRow row, final ITextField element) {
		if (row.isRequired ()) {
			validateEmpty (row);
		}
	}

	/**
	 * The call is built on a separate writer that names the object explicitly, so its text can be
	 * rewritten before code() appends it.
	 */
	private void validateDropDownRequired (final IRow row, final String initValue) {
		// The design text's field goes in by its ?php form, which the field writer replaces and escapes for PHP; in a
		// quoted argument its "$" is escaped, and the replaced text would keep the backslash.
		fWriter.code (new PHPCodeWriter ().methodCallWithStringArgsFor ("formValidation", "validateDropDownRequired",
				new String [] {row.getIdentifier(), initValue}).getCode ()
				.replace ("\\" + DesignTexts.DROP_FIRST_ENTRY_AS_FIELD, "$(" + DesignTexts.DROP_FIRST_ENTRY + "?php)"));
	}

	private void validateEmail (final IRow row) {
		fWriter.methodCallWithStringArgs ("validateEmail", new String [] {row.getIdentifier()});
	}

	private void validateEmailIdentical (final IRow row) {
		fWriter.methodCallWithStringArgs ("validateEmailIdentical", new String [] {row.getIdentifier()});
	}

	/**
	 * Shared by the drop-down, e-mail, text area and text field visits.
	 */
	private void validateEmpty (final IRow row) {
		fWriter.methodCallWithStringArgs ("validateEmptyField", new String [] {row.getIdentifier()});
	}

	private void validateEmptySelect (final IRow row) {
		fWriter.methodCallWithStringArgs ("validateEmptySelect", new String [] {
				row.getIdentifier ()
		});
	}
}
