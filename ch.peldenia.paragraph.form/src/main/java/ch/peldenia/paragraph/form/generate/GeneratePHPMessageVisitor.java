/*
 * Builds PHP source that assembles the outgoing e-mail. Each visit overload emits one or more
 * method calls on the formMessage object through a PHPCodeWriter, mostly passing the row label and
 * identifier. The identifier is the same one the HTML visitor uses as the field name, so the PHP
 * side can read posted values under it. Captcha and label rows add nothing. Collect the result
 * with getCode after all rows have been visited.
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
import ch.peldenia.util.text.php.PHPCodeWriter;

/**
 * Class to create the PHP code which builds the E-Mail message.
 */
public class GeneratePHPMessageVisitor implements IRowVisitor {
  private final PHPCodeWriter fWriter = new PHPCodeWriter();
  
  public GeneratePHPMessageVisitor() {
    // Set before any visit, so every generated call targets formMessage.
    fWriter.setObjectReference("formMessage");
  }

  /**
   * Method returns PHP code which builds the E-Mail message.
   */
  public String getCode() {
    return fWriter.getCode();
  }

  @Override
  public void visit(IRow row, ICaptcha element) {
  }

  @Override
  public void visit(IRow row, ICheckBox element) {
    // trim drops the joining space when one part is empty: an empty row label and the checkbox
    // label "Yes" give "Yes".
    String label = row.getLabel() + " " + element.getCheckBoxLabel();
    fWriter.methodCallWithStringArgs("addCheckBox", label.trim(), row.getIdentifier());
  }

  @Override
  public void visit(IRow row, IDropDown element) {
    writePhpMethod_addValue(row);
  }

  @Override
  public void visit(IRow row, IEmailField element) {
    writePhpMethod_addValue(row);
    
    if (element.isSendCopy()) {
      // The send-copy type writes its own PHP line for this row.
      fWriter.writeLine(element.getSendCopyType().getPHPScript(row));
    }
    
    if (element.isReplyToAddressAvailable()) {
      // Only the identifier is passed, so the reply-to address is the value posted under that
      // field.
      fWriter.methodCallWithStringArgs("addReplyTo", row.getIdentifier());
    }
  }

  @Override
  public void visit(IRow row, IFileUpload element) {
    // The limit is passed as a decimal string, the same size the HTML advice text shows.
    fWriter.methodCallWithStringArgs("addAttachment", row.getLabel(), row.getIdentifier(), Integer.toString(element.getMaxLength().getSize()));    
  }

  @Override
  public void visit(IRow row, IHiddenField element) {
    // The hidden field's type writes its own PHP for the row into the shared writer.
    IHiddenField currentEntity = (IHiddenField) row.getElement();
    currentEntity.getType().write(row, fWriter);
  }
  
  @Override
  public void visit(IRow row, ILabelField element) {
  }
  
  @Override
  public void visit(IRow row, IRadioGroup element) {
    writePhpMethod_addValue(row);
  }
  
  @Override
  public void visit(IRow row, ISelect element) {
    fWriter.methodCallWithStringArgs("addSelect", row.getLabel(), row.getIdentifier());
  }

  @Override
  public void visit(IRow row, ITextArea element) {
    // The text area's maximum size goes along with the label and identifier.
    fWriter.methodCallWithStringArgs("addTextArea", row.getLabel(), row.getIdentifier(), Integer.toString(element
      .getMaxTextAreaSize()));
  }
  
  @Override
  public void visit(IRow row, ITextField element) {
    writePhpMethod_addValue(row);
  }
  
  /**
   * Shared by the drop-down, e-mail, radio-group and text-field overloads, which all add a plain
   * label/value pair.
   */
  private void writePhpMethod_addValue(IRow row) {
    fWriter.methodCallWithStringArgs("addValue", row.getLabel(), row.getIdentifier());
  }
}
