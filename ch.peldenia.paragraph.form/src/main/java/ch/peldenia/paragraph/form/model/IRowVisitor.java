/*
 * Visitor over form rows with one overload per element type, each receiving the row together with
 * its element already typed. Callers therefore branch on element type through overload resolution
 * instead of casts. Adapter implements every overload as a no-op, so a visitor can extend it and
 * override only the element types it handles.
 */
package ch.peldenia.paragraph.form.model;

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

public interface IRowVisitor {

	/**
	 * The overload is chosen by the static type of the element argument.
	 */
	void visit(IRow row,ICaptcha captcha);

	void visit(IRow row,ICheckBox checkBox);

	void visit(IRow row,IDropDown dropDown);

	void visit(IRow row,IEmailField emailField);

	void visit(IRow row,IFileUpload fileUpload);

	void visit(IRow row,IHiddenField hiddenField);

	void visit(IRow row,ILabelField labelField);

	void visit(IRow row,IRadioGroup radioGroup);

	void visit(IRow row,ISelect select);

	void visit(IRow row,ITextArea textArea);

	void visit(IRow row,ITextField textField);

	/**
	 * The empty bodies mean a subclass silently ignores any element type it does not override.
	 * Adding a visit overload to the interface needs a matching empty method here so existing
	 * subclasses keep compiling.
	 */
	public static class Adapter implements IRowVisitor {

		@Override
		public void visit(IRow row,ICaptcha element) {
		}

		@Override
		public void visit(IRow row,ICheckBox element) {
		}

		@Override
		public void visit(IRow row,IDropDown element) {
		}

		@Override
		public void visit(IRow row,IEmailField element) {
		}

		@Override
		public void visit(IRow row,IFileUpload element) {
		}

		@Override
		public void visit(IRow row,IHiddenField element) {
		}

		@Override
		public void visit(IRow row,ILabelField element) {
		}

		@Override
		public void visit(IRow row,IRadioGroup element) {
		}

		@Override
		public void visit(IRow row,ISelect element) {
		}

		@Override
		public void visit(IRow row,ITextArea element) {
		}

		@Override
		public void visit(IRow row,ITextField element) {
		}

	}

}
