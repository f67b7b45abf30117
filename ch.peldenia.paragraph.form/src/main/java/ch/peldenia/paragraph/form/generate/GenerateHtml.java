package ch.peldenia.paragraph.form.generate;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.IFormbasedParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.collection.CollectionUtil;

import org.eclipse.swt.widgets.Text;

/**
 * Class to create the HTML code of the form that will be published.
 */
public class GenerateHtml {
  /**
   * Values are used as CSS classes on each row's wrapper div, chosen from the paragraph's design
   * type.
   */
  public static final String SINGLE_COLUMN = "singleColumn";
  public static final String DOUBLE_COLUMN = "doubleColumn";
  public static final String CSS_CLASS_ELEMENT = "element";
  public static final String CSS_CLASS_LABEL = "label";
  public static final String CSS_CLASS_LABEL_FIELD = "labelField";
  /**
   * Must match the id GenerateHtmlVisitor gives the first radio button (identifier + "index" + 1),
   * so a radio group's label points at that button.
   */
  private static final String FIRST_RADIO_BUTTON_ID_ATTACHMENT = "index1";
  private static final String RADIO_GROUP = "RadioGroup";
  private static final String FORM_MANDATORY_FIELDS = "$(form.mandatoryFields)";

  /**
   * Method deploys the file bundle and inserts a script tag referencing the given file in the header section of a HTML file.
   * 
   * @param bundleId id of the file bundle to deploy
   * @param bundlePath path of the file bundle to deploy
   * @param fileName name of the script file within the bundle
   */
  public static void setUpJavaScript(IGeneratorContext context, IFileBundleService service, String bundleId, String bundlePath, String fileName) {
   // The script src is built from the page's file depth, so the link resolves relative to where
   // the generated page sits.
   final FileBundle fileBundle = new FileBundle(bundleId, bundlePath);
   service.deploy(fileBundle);

   // Insert a script tag in the header of the file with
   // link to the location of the remoteScript
   context.addHeaderString(String.format(
      "<script src=\"%s\" type=\"text/javascript\"></script>",
      fileBundle.getServerPath(context.getFileDepth()) + "/" + fileName));
  }
  
  /**
   * Method deploys the file bundle and inserts a script tag referencing the given file in the header section of a HTML file.
   * 
   * @param bundleId id of the file bundle to deploy
   * @param bundlePath path of the file bundle to deploy
   * @param fileName name of the script file within the bundle
   */
  public static void setUpJavaScript(IGeneratorContext context, String bundleId, String bundlePath, String fileName) {
    final IFileBundleService service = InjectorProvider.getInstance(IFileBundleService.class);
    setUpJavaScript(context, service, bundleId, bundlePath, fileName);
  }

  /**
   * Sets up validation of input fields
   */
  public static void setUpJavascriptValidation(IGeneratorContext context) {
   final IFileBundleService service = InjectorProvider.getInstance(IFileBundleService.class);

   // Set captcha path in case that a captcha is used in the form.
   // If no captcha ist used, the whole declaration will be ignored.
   context.addHeaderString(String.format(
      "<script type=\"text/javascript\">%s</script>",
      getCaptchaPath(context)));

   // jQuery is set up before the two plugin scripts are added, because both plugins build on
   // jQuery.
   context.loadAndDeployJQuery();
   setUpJavaScript(context, service, "validation", "_js/validation", "jq_validation.js");
   setUpJavaScript(context, service, "validation", "_js/validation", "jquery.maxlength.js");
  }

  private static String getCaptchaPath(IGeneratorContext context) {
    // Produces one JavaScript statement that declares peldeniaScriptPath for the captcha script.
    return "var peldeniaScriptPath = \"" + getScriptName(context) + "\";";
  }

  private static String getScriptName(IGeneratorContext context) {
    final INavigationPage navigationPage = context.getNavigationPage();
    final String path = GeneratorUtil.getRelativePath(navigationPage);
    // Backslashes become slashes so the path works in a URL, e.g. "sub\" + "page.html" gives
    // "sub/page.html".
    return (path + NavigationHelpers.getContent(navigationPage).getFileNameWithExtension()).replace('\\', '/'); 
  }

  private final IFormbasedParagraph fParagraph;
  private boolean fRequireField = false;

  private final IGeneratorContext fContext;

  private StringBuilder fHtml;
  private StringBuilder fMaxLenghtInitCode;

  private final String fUniquePostFix;

  /**
   * Constructor that generates the HTML code directly.
   * 
   * @param paragraph form paragraph
   * @param context generator context
   * @param uniquePostFix the unique post fix used in id attributes of the generated html code
   */
  public GenerateHtml(IFormbasedParagraph paragraph, IGeneratorContext context, String uniquePostFix) {
    // All fields must be assigned before generateHTML runs, because it reads the paragraph, the
    // context and the postfix.
    fParagraph = paragraph;
    fContext = context;

    fUniquePostFix = uniquePostFix;
    generateHTML();
  }

  /**
   * Method returns the generated HTML code.
   */
  public String getCode() {
    return fHtml.toString();
  }

  /**
   * Method returns the HTML fragment that contains the hidden fields
   */
  public String getHiddenFields() {
    // Uses its own visitor and writer, so hidden fields never end up in fHtml. Each call walks the
    // rows again.
    final GenerateHtmlVisitor htmlVisitor = new GenerateHtmlVisitor();
    for (IRow row : CollectionUtil.iterableIterator(fParagraph.getRowListIterator())) {
      if (row.getElementType().equals("ch.peldenia.paragraph.form.HiddenField")) {
        row.accept(htmlVisitor);
      }
    }
    return htmlVisitor.getWriter().toString();
  }

  /**
   *  Method returns the message for the mandatory fields generated
   * 
   * @return Mandatory fields message, if the paragraph contains required fields and if the message should be shown
   * otherwise an empty string is returned
   */
  public String getMandatoryFieldMessage() {
    // The token itself is returned, not a message text. It is returned only when a required field
    // exists and the paragraph asks for the notice.
    if ((!fRequireField) || (!fParagraph.isShowRequiredFields())) {
      return "";
    }
    return FORM_MANDATORY_FIELDS;
  }

  /**
   {@linkplain GenerateHtml#hasRequireFields() } returns <code>true</code> if form contains required fields
   */
  public boolean hasRequireFields() {
    return fRequireField;
  }

  /**
   * Method generates the HTML code of the form element of a row.
   */
  private void createElement(IRow row) {
    // A new visitor per row writes into the shared fHtml. The sidebar flag and the maxlength
    // collector are passed through for captcha layout and text length limits.
    row.accept(new GenerateHtmlVisitor(fHtml, fUniquePostFix, fContext.getFileDepth(), fParagraph.getParagraphProxy().isInSidebar(), getMaxlengthSetup()));
  }

  /**
   * Method generates a form element. The result will be stored in a StringBuilder object.
   * 
   * @param formStyle
   * @param row
   */
  private void generateFormElement(final String formStyle, final IRow row) {
    String radioElementId = "";
    // For radio groups the label's for attribute is suffixed with "index1", so clicking the label
    // selects the first radio button.
    if (row.getElementType().contains(RADIO_GROUP)) {
      radioElementId = FIRST_RADIO_BUTTON_ID_ATTACHMENT;
    }

    fHtml.append("<div class=\"" + formStyle + "\">").append("<label for=\"" + row.getIdentifier() + radioElementId + "\">").append(row.getLabel());

    if (row.isRequired()) {
      fHtml.append("*");
    }
    fHtml.append("</label>").append("<div class=\"" + CSS_CLASS_ELEMENT + "\">");

    createElement(row);

    fHtml.append("</div>\n");

    fHtml.append("</div>\n");
  }

  /**
   * Method generates HTML code for all form elements.
   */
  private void generateHTML() {
    fHtml = new StringBuilder();
    fMaxLenghtInitCode = new StringBuilder();

    for (IRow row : CollectionUtil.iterableIterator(fParagraph.getRowListIterator())) {
      // Latches to true once any row is required. The check runs before the type tests, so a
      // required hidden or label row also counts.
      if (!fRequireField) {
        fRequireField = row.isRequired();
      }
      // Hidden fields are skipped here and written only by getHiddenFields.
      if (row.getElementType().equals("ch.peldenia.paragraph.form.HiddenField")) {
        continue;
      } else if (row.getElementType().equals("ch.peldenia.paragraph.form.LabelField")) {
        generateLabel(row);
      } else {
        generateRow(row);
      }
    }

    // No script block is emitted unless at least one text field or text area registered a
    // maxlength.
    if (fMaxLenghtInitCode.length() == 0) {
      return;
    }

    // The maxlength initialisation runs on document ready, after all rows are in the page, and
    // relies on jquery.maxlength.js from setUpJavascriptValidation.
    fHtml.append(String.format("<script type=\"text/javascript\">\n" +
    		"$(document).ready(function() {\n" +
    		"%s" +
    		"});\n</script>", fMaxLenghtInitCode.toString()));
  }

  /**
   * Method generates a label for the paragraph. The result will be stored in a StringBuilder object.
   * 
   * @param row
   */
  private void generateLabel(IRow row) {
    final String formStyle = fParagraph.getDesign() == DesignType.SINGLE_COLUMN ? SINGLE_COLUMN : DOUBLE_COLUMN;

    // Text.DELIMITER is SWT's line delimiter, so multi-line labels keep their line breaks as <br
    // />.
    fHtml.append("<div class=\"" + formStyle + "\">").append(row.getLabel().replace(Text.DELIMITER, "<br />")).append("</div>");
  }

  /**
   * Method generates a row. The result will be stored in a StringBuilder object.
   * 
   * @param row
   */
  private void generateRow(IRow row) {
    if (fParagraph.getDesign() == DesignType.SINGLE_COLUMN) {
      generateFormElement(SINGLE_COLUMN, row);

    } else if (fParagraph.getDesign() == DesignType.DOUBLE_COLUMN) {
      generateFormElement(DOUBLE_COLUMN, row);
    } else {
      // Any other design type fails the assertion, and nothing is appended for the row.
      Assert.fail("Unknown ParagraphDesign: " + fParagraph.getDesign());
    }
  }

  /**
   * Every call returns a new instance, but all of them append to the same fMaxLenghtInitCode. That
   * buffer must exist first, which generateHTML ensures.
   */
  private IMaxlengthSetup getMaxlengthSetup() {
    return new IMaxlengthSetup() {
      // Example: addField("name_1", 50) appends "  $('#name_1').maxLength(50,'#name_1ci');". The
      // "ci" target is the info div from writeMaxLengthInfoDiv.
      private final String CODE = "  $('#%s').maxLength(%d,'#%sci');\n"; 

      @Override
      public void addField(String id, int length) {
        fMaxLenghtInitCode.append(String.format(CODE, id, length, id));
      }
    };
  }
}
