/*
 * Turns each form row into HTML through double dispatch: a row's accept calls the visit overload
 * for its element type, and each overload writes its markup through the inherited write method
 * into the builder handed to the constructor. Most overloads collect the element's validations
 * into an EnumSet, put them on the input as CSS classes, and append advice divs keyed by the
 * field's identifier. Text fields and text areas also report their id and maximum length to an
 * optional IMaxlengthSetup and write an empty info div whose id is the identifier plus "ci". The
 * script GenerateHtml builds from that setup selects '#<id>ci', so both pieces must keep that
 * suffix. The captcha overload also deploys the captcha script bundle each time it runs.
 */
package ch.peldenia.paragraph.form.generate;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.paragraph.form.model.IFormField;
import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.Validation;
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
import ch.peldenia.util.FormatUtil;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.text.StringUtil;
import ch.peldenia.util.text.WriterBase;

import java.util.EnumSet;
import java.util.Set;

/**
 * Class to generate html code.
 */
public class GenerateHtmlVisitor extends WriterBase implements IRowVisitor {
  /**
   * Used as the captcha input's name prefix, as the name of the renew link and, through
   * FILE_BUNDLE_CAPTCHA_ID, as the bundle id.
   */
  public static final String CAPTCHA_INPUT_NAME = "captcha";
  // CSS classes
  private static final String CSS_CLASS_ELEMENT_STYLE = "elementStyle";
  private static final String CSS_CLASS_ELEMENT_STYLE_TRANSPARENT = "elementStyleTransparent";
  // CSS IDs and styles
  private static final String CAPTCHA_IMG = "Img";
  private static final String FILE_BUNDLE_CAPTCHA_ID = CAPTCHA_INPUT_NAME;
  /**
   * Serves both as the bundle path to deploy and as the path segment of the captcha image source.
   */
  private static final String GEN_CAPTCHA_DIR = "_php/Captcha";
  /**
   * These $(form...) tokens are written into the markup verbatim, not as resolved text.
   */
  private static final String FORM_UPLOAD_MAX_TEXT = "$(form.uploadMaxText)";
  private static final String FORM_EMAIL_CONFIRM_TEXT = "$(form.emailConfirmText)";
  private static final String CAPTCHA_TEXT = "$(form.captchaText)";

  /**
   * Only the captcha overload uses this, appending it to the captcha input name so that name
   * differs per form.
   */
  private String fUniquePostFix;
  /**
   * Passed to FileIO.computeUpPathPart to build the relative prefix of the captcha script URL, so
   * it must match the depth of the page being generated.
   */
  private int fToRootFileDepth;
  private boolean fIsInSiedebar;
  /**
   * May be null, in which case addToMaxlengthSetup records nothing.
   */
  private IMaxlengthSetup fMaxlengthSetup;

  /**
   * Leaves the setup null, the depth at 0 and the post fix null; GenerateHtml uses this form only
   * to visit hidden-field rows.
   */
  public GenerateHtmlVisitor() {
  }

  /**
   * Defaults to a form outside the sidebar, with no maxlength counter code collected.
   */
  public GenerateHtmlVisitor(StringBuilder html, String uniquePostFix, int toRootFileDepth) {
    this(html, uniquePostFix, toRootFileDepth, false, null);
  }

  public GenerateHtmlVisitor(StringBuilder html, String uniquePostFix, int toRootFileDepth, boolean isInSiedebar,
      IMaxlengthSetup maxlengthSetup) {
    // All writes land in the caller's builder, so this markup is interleaved with the label and
    // wrapper divs GenerateHtml appends around each call.
    super(html);
    fUniquePostFix = uniquePostFix;
    fToRootFileDepth = toRootFileDepth;
    fIsInSiedebar = isInSiedebar;
    fMaxlengthSetup = maxlengthSetup;
  }

  /**
   * Generates the HTML for captcha
   */
  @Override
  public void visit(IRow row, ICaptcha element) {
    final IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
    // The bundle is deployed on every captcha visit.
    fileBundleService.deploy(new FileBundle(FILE_BUNDLE_CAPTCHA_ID, GEN_CAPTCHA_DIR));
    Set<Validation> validations = getValidationSet(element);
    // The image source is the depth-dependent prefix followed by _php/Captcha/captcha.php.
    String phpPath = FileIO.computeUpPathPart(fToRootFileDepth) + GEN_CAPTCHA_DIR + "/" + "captcha.php";

    write("<img class=\"");
    write("captcha" + CAPTCHA_IMG);
    write("\" src=\"");
    write(phpPath);
    write("\" title=\"");
    write(row.getLabel());
    write("\" alt=\"");
    write(row.getLabel());
    write("\" />\n");

    // Only sidebar forms wrap the renew link in a captchaRenew div.
    if (fIsInSiedebar) {
      write("<div class=\"captchaRenew\">");
    }

    write("<a href=\"#\" class=\"formAttachment\" ");
    write("id=\"");
    // Prefixing "a" keeps the link's id distinct from the input, whose id is the bare identifier.
    write("a" + row.getIdentifier() + "\" ");
    write("name=\"captcha");
    write("\" title=\"$(form.captchaRenewText)\">$(form.captchaRenewText)</a>\n");

    if (fIsInSiedebar) {
      write("</div>");
    }
    
    write("<div class=\"captchaAdvice\">\n");
    write(CAPTCHA_TEXT);
    write("</div>\n");

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    // The input's id is the row identifier, but its name is "captcha" plus the post fix. The
    // advice divs below use that name, so with post fix "_3" they are keyed by "captcha_3".
    write("<input");
    addValidationClasses(validations);
    write(" type=\"text\" id=\"");
    write(row.getIdentifier());
    write("\" ");
    write("name=\"");
    write(CAPTCHA_INPUT_NAME);
    write(fUniquePostFix);
    write("\" ");
    write("size=\"5\" />\n");
    write("</div>");

    write(Validation.addAdviceDivs(validations, CAPTCHA_INPUT_NAME + fUniquePostFix));
  }

  /**
   * Write a checkbox element into the html code.
   */
  @Override
  public void visit(IRow row, ICheckBox element) {
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE_TRANSPARENT);
    write("\">");

    // Unlike addValidationClasses, this always writes a class attribute, because formTickBox is
    // present even with no validations.
    write("<input class=\"formTickBox");
    write(Validation.addCssClasses(validations));
    write("\" type=\"checkbox\" id=\"");
    write(row.getIdentifier());
    write("\" ");

    write("name=\"");
    write(row.getIdentifier());
    write("\" ");

    // A ticked box submits the fixed value "checked".
    write("value=\"checked\" ");

    if (element.isActive()) {
      write("checked=\"checked\"");
    }
    write("/>\n");

    write(element.getEncodedCheckBoxLabel());
    write("</div>");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));
  }

  /**
   * Write a drop-down element into the html code.
   */
  @Override
  public void visit(IRow row, IDropDown element) {
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    write("<select");
    addValidationClasses(validations);
    write(" id=\"");
    write(row.getIdentifier());

    write("\" ");
    write("name=\"");
    write(row.getIdentifier());
    write("\" ");

    // A size of 1 renders a single-line drop-down. Options carry no value attribute, so the
    // submitted value is the option text.
    write("size=\"1\">\n");

    for (final String text : element.getEntriesForGeneration()) {
      writeOption(text);
    }

    write("</select>");
    write("</div>");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));
  }

  /**
   * Write an email element and optional an "email confirm" element into the html code.
   */
  @Override
  public void visit(IRow row, IEmailField element) {
    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    Set<Validation> validations = getValidationSet(element);
    // addTextInput leaves the tag open; the following write closes it with "/>".
    addTextInput(row.getIdentifier(), validations);
    write("/></div>\n");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));

    // The confirm field's id and name are the identifier plus "confirm". It always gets required
    // and emailConfirm, whatever the main field's validations are, but advice divs only for
    // emailConfirm.
    if (element.isConfirmEmail()) {
      write("<p class=\"emailAdvice\">");
      write(FORM_EMAIL_CONFIRM_TEXT);
      write("</p>");

      write("<div>");
      write("<div class=\"" + CSS_CLASS_ELEMENT_STYLE + "\">");
      addTextInput(row.getIdentifier() + "confirm", EnumSet.of(Validation.required, Validation.emailConfirm));
      write("/></div>\n");

      write(Validation.addAdviceDivs(EnumSet.of(Validation.emailConfirm), row.getIdentifier() + "confirm"));

      write("</div>"); // close emailConfirm div
    }

    if (element.isSendCopy()) {
      // The send-copy type supplies its own markup for the row.
      write(element.getSendCopyType().getHTMLCode(row));
    }
  }

  /**
   * Write a file-upload element into the html code.
   */
  @Override
  public void visit(IRow row, IFileUpload element) {
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE_TRANSPARENT);
    write("\">");

    write("<input type=\"file\"");
    addValidationClasses(validations);
    write(" id=\"");
    write(row.getIdentifier());
    write("\" ");

    write("name=\"");
    write(row.getIdentifier());
    write("\"/>");

    write("</div>");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));

    write("<p class=\"fileUploadAdvice\">");
    write(FORM_UPLOAD_MAX_TEXT);
    write(" ");
    // The same byte size goes to the PHP addAttachment call, so the text shown matches the limit
    // applied when the message is built.
    write(FormatUtil.getFileSizeAsString(element.getMaxLength().getSize()));
    write("</p>");
  }

  /**
   * Write a hidden element into the html code.
   */
  @Override
  public void visit(IRow row, IHiddenField element) {
    write("<input type=\"hidden\" ");

    write("id=\"");
    write(row.getIdentifier());

    write("\" ");
    write("name=\"");
    write(row.getIdentifier());

    write("\" value=\"");
    // The submitted value is the name() of the hidden field's type enum constant.
    write(element.getType().name());
    write("\"");

    write("/>\n");
  }

  /**
   * Label fields produce no element code.
   */
  @Override
  public void visit(IRow row, ILabelField element) {
  }

  /**
   * Write a radio-group element into the html code.
   */
  @Override
  public void visit(IRow row, IRadioGroup element) {
    // Radio ids are the identifier plus "index" and a 1-based number, so three entries give
    // index1, index2 and index3. index1 is the target of the label GenerateHtml writes for radio
    // groups. Only the first radio is pre-checked; with no entries, only the wrapper div is
    // written. Radio groups get no validation classes or advice divs.
    boolean first = true;
    String[] strings = StringUtil.extract(element.getEncodedEntries());

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE_TRANSPARENT);
    write("\">");

    for (int i = 0; i < strings.length; i++) {
      write("<input class=\"formTickBox\" type=\"radio\" ");
      write("id=\"");
      write(row.getIdentifier() + "index" + (i + 1));

      write("\" ");
      write("name=\"");
      write(row.getIdentifier());

      write("\" ");
      write("value=\"");
      write(strings[i]);

      write("\" ");

      if (first) {
        write("checked=\"checked\"");
      }
      write("/>\n");
      write(strings[i]);
      write("<br />\n");
      first = false;
    }
    write("</div>");
  }

  /**
   * Write a select element into the html code.
   */
  @Override
  public void visit(IRow row, ISelect element) {
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    write("<select");
    addValidationClasses(validations);
    write(" id=\"");
    write(row.getIdentifier());

    write("\" ");
    write("name=\"");
    write(row.getIdentifier());

    // The "[]" suffix makes PHP receive all selected options as an array under the identifier.
    write("[]\" ");

    write("size=\"");
    write(Integer.toString(element.getSelectionHeight()));

    write("\" multiple=\"multiple\">\n");

    for (final String text : StringUtil.extract(element.getEncodedEntries())) {
      writeOption(text);
    }

    write("</select>\n");
    write("</div>\n");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));
  }

  /**
   * Write a text-area element into the html code.
   */
  @Override
  public void visit(IRow row, ITextArea element) {
    // The field is registered before its markup is written, so its counter init code is queued
    // even though the info div comes later.
    addToMaxlengthSetup(row, element.getMaxTextAreaSize());
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    write("<textarea");
    addValidationClasses(validations);
    write(" id=\"");
    write(row.getIdentifier());
    write("\" ");

    write("name=\"");
    write(row.getIdentifier());
    write("\" ");

    write("cols=\"50\" rows=\"");
    write(Integer.toString(element.getVisibleTextAreaRows()));
    write("\">\n");

    write(element.getEncodedTextAreaText());
    write("</textarea>\n");
    write("</div>");

    // The class differs from the text field's info div, but the id follows the same
    // identifier-plus-"ci" rule.
    writeMaxLengthInfoDiv(row, "maxLengthInfo_ta");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));
  }

  /**
   * Writes a text-field element into the html code.
   */
  @Override
  public void visit(IRow row, ITextField element) {
    addToMaxlengthSetup(row, element.getMaxTextFieldSize());
    Set<Validation> validations = getValidationSet(element);

    write("<div class=\"");
    write(CSS_CLASS_ELEMENT_STYLE);
    write("\">");

    // Attribute order matters: addTextInput opens the tag, addValue and addMaxLength append
    // attributes, and addMaxLength's "/>" closes it.
    addTextInput(row.getIdentifier(), validations);
    addValue(element.getTextFieldLabel(), element.getEncodedTextFieldLabel());
    addMaxLength(element.getMaxTextFieldSize());
    write("</div>\n");

    writeMaxLengthInfoDiv(row, "maxLengthInfo_txt");

    write(Validation.addAdviceDivs(validations, row.getIdentifier()));
  }

  /**
   * Closes the input tag, so it must be the last attribute written.
   */
  private void addMaxLength(int maxLength) {
    write("maxlength=\"");
    write(Integer.toString(maxLength));
    write("\"/>\n");
  }

  /**
   * Writes no closing "/>", so callers must append further attributes and then close the tag.
   */
  private void addTextInput(String identifier, Set<Validation> validations) {
    write("<input type=\"text\"");
    addValidationClasses(validations);
    write(" id=\"");
    write(identifier);
    write("\" ");

    write("name=\"");
    write(identifier);
    write("\" ");
  }

  private void addToMaxlengthSetup(IRow row, int maxLength) {
    if (fMaxlengthSetup == null) {
      return;
    }
    fMaxlengthSetup.addField(row.getIdentifier(), maxLength);
  }

  /**
   * When the set is empty, no class attribute is written at all.
   */
  private void addValidationClasses(Set<Validation> validations) {
    if (validations.isEmpty()) {
      return;
    }
    write(" class=\"");
    write(Validation.addCssClasses(validations));
    write("\"");
  }

  /**
   * The raw label decides whether a value is written, but the encoded label is what goes into the
   * attribute.
   */
  private void addValue(String label, String value) {
    if (label.equals("")) {
      return;
    }
    write("value=\"");
    write(value);
    write("\" ");
  }

  /**
   * Each element adds its own rules to an empty EnumSet. Iteration follows enum declaration order,
   * so generated class lists are stable.
   */
  private Set<Validation> getValidationSet(IFormField element) {
    Set<Validation> validations = EnumSet.noneOf(Validation.class);
    element.addValidation(validations);
    return validations;
  }

  /**
   * The id becomes the identifier plus "ci", the selector the maxlength init code in GenerateHtml
   * uses as the counter target.
   */
  private void writeMaxLengthInfoDiv(IRow row, String divClass) {
    write("<div class=\"");
    write(divClass);
    write("\" id=\"");
    write(row.getIdentifier());

    write("ci\">");
    write("</div>\n");
  }

  private void writeOption(String text) {
    write("<option>");
    write(text);
    write("</option>\n");
  }
}
