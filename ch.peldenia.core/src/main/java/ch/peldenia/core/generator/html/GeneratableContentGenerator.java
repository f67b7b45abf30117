/*
 * Turns the paragraphs of one IGeneratableContent into a single markup string. Each paragraph is
 * built in its own buffer in this order: before-code, an optional wrapping div, an empty anchor,
 * an optional heading, the output of the paragraph's FreeMarker template, the closing div and
 * after-code. If the paragraph has time control, the whole buffer is wrapped in a PHP if-block,
 * and a PHP helper is registered as a file header on the content's generator context.
 * Content-level code goes before the first paragraph and after the last. The two static entry
 * points differ only in whether every allowed paragraph gets the wrapping div.
 */
package ch.peldenia.core.generator.html;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.model.page.IGeneratableContent;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.TimeIntervalDisplayType;
import ch.peldenia.util.Constants;
import ch.peldenia.util.DateUtil;

import java.util.Iterator;

public final class GeneratableContentGenerator {

  /**
   * The leading spaces let these be appended straight after other class names.
   */
  private static final String PARAGRAPH_SD_CLASS = " paragraphSd";
  private static final String FIRST_CLASS = " first";
  /**
   * PHP helper handed to the file header each time a time-controlled paragraph is generated. It
   * compares the current time, formatted as YmdHi, with the bounds as strings, inclusive at both
   * ends. With $show true it returns whether now is in range; otherwise it returns the opposite.
   */
  private static final String PHP_TIME_CONTROL_CODE = "\n"
      + "<?php \n"
      + "function showParagraph($start, $end, $show) {\n"
      + "  $now = date(\"YmdHi\");\n"
      + "  $isInRange = ($start <= $now) && ($now <= $end);\n"
      + "  if($show) {\n"
      + "    return $isInRange;\n"
      + "  } else {\n"
      + "    return !$isInRange;\n"
      + "  }\n" + "}\n" + "?>\n";
  private final IFreemarkerContext fContext;
  private final IGeneratableContent fContent;
  /**
   * When true, every paragraph that allows an additional div gets one, even if it has not asked
   * for it.
   */
  private final boolean fForceSurroundingDiv;

  public static String generate(IFreemarkerContext context,
      IGeneratableContent content) {
    return new GeneratableContentGenerator(context, content, false)
        .doGenerate();
  }

  public static String generateWithSurroundingDivs(IFreemarkerContext context,
      IGeneratableContent content) {
    return new GeneratableContentGenerator(context, content, true)
        .doGenerate();
  }

  private GeneratableContentGenerator(IFreemarkerContext context,
      IGeneratableContent content, boolean forceSurroundingDiv) {
    this.fContext = context;
    this.fContent = content;
    this.fForceSurroundingDiv = forceSurroundingDiv;
  }

  private boolean additionalDivNeeded(IGeneratableParagraph paragraph) {
    // Allowance is checked first, so a paragraph that disallows the div never gets one, not even
    // through fForceSurroundingDiv.
    if (!paragraph.isForceAdditionalDivAllowed()) {
      return false;
    }
    if (paragraph.isForceAdditionalDiv() || paragraph.isAdditionalDivActive()
        || fForceSurroundingDiv) {
      return true;
    }
    return false;
  }

  private void addSurroundingTimeControlPhp(IGeneratableParagraph paragraph,
      StringBuilder paragraphCode) {
    ITimeInterval interval = paragraph.getTimeInterval();
    String fromDate = DateUtil.formatAsAnsiDateTime(interval.getValidFrom());
    String toDate = DateUtil.formatAsAnsiDateTime(interval.getValidTo());
    // Third argument of showParagraph: the show constant keeps the paragraph visible inside the
    // interval, and any other display type hides it there and shows it outside.
    String show = interval.getDisplayType() == TimeIntervalDisplayType.show
        ? Constants.TRUE : Constants.FALSE;

    // Inserting at index 0 also puts the opening if before the before-code, so the whole paragraph
    // block is shown or hidden as one. Example: from F, to T and show S give <?php
    // if(showParagraph('F','T',S)): ?> ... <?php  endif; ?>.
    paragraphCode.insert(0, "\n" + "<?php " + "if(showParagraph(" + "'"
        + fromDate + "','" + toDate + "'," + show + ")): ?>");
    paragraphCode.append("<?php " + " endif; ?>");
  }

  private void addTimeControlPhpToHead() {
    fContent.getGeneratorContext().addFileHeaderString(PHP_TIME_CONTROL_CODE);
  }

  private String doGenerate() {
    StringBuilder result = new StringBuilder();
    Iterator<IGeneratableParagraph> iterator = this.fContent.getParagraphs();
    result.append(this.fContent.getBeforeFirstParagraphCode());
    boolean isFirst = true;
    while (iterator.hasNext()) {
      // Each paragraph gets its own buffer, so time control can wrap exactly that paragraph's code
      // once it is complete.
      StringBuilder paragraphCode = new StringBuilder();
      IGeneratableParagraph paragraph = iterator.next();
      paragraphCode.append(this.fContent.getBeforeCode(paragraph));
      this.generateBeginDiv(paragraphCode, paragraph, isFirst);
      this.generateParagraphAnker(paragraphCode, paragraph);
      this.generateParagraphTitle(paragraphCode, paragraph);
      this.generateParagraph(paragraphCode, paragraph);
      this.generateEndDiv(paragraphCode, paragraph);
      paragraphCode.append(this.fContent.getAfterCode(paragraph));
      // Must run after the after-code is appended, because it wraps everything gathered for this
      // paragraph.
      this.handleTimeControl(paragraph, paragraphCode);
      result.append(paragraphCode);
      // isFirst is true only on the first pass, so later paragraphs never get the first class.
      if (isFirst) {
        isFirst = false;
      }
    }
    result.append(this.fContent.getAfterLastParagraphCode());
    return result.toString();
  }

  private void generateBeginDiv(StringBuilder builder,
      IGeneratableParagraph paragraph, boolean isFirst) {
    if (!this.additionalDivNeeded(paragraph)) {
      return;
    }
    // Example: an active div with classes box on the first paragraph gives "box paragraphSd
    // first"; a forced but inactive div gives " paragraphSd first", with a leading space.
    String cssClasses = this.getAdditionalDivCssClassesIfNeeded(paragraph)
        + PARAGRAPH_SD_CLASS + (isFirst ? FIRST_CLASS : "");
    builder.append(
        "<div id=\"" + paragraph.getAdditionalDivId() + "\" class=\""
            + cssClasses + "\">");
  }

  private void generateEndDiv(StringBuilder builder,
      IGeneratableParagraph paragraph) {
    // Uses the same test as generateBeginDiv, so an opening div written for a paragraph gets its
    // closing tag.
    if (!this.additionalDivNeeded(paragraph)) {
      return;
    }
    builder.append("</div>");
  }

  private void generateParagraph(StringBuilder builder,
      IGeneratableParagraph paragraph) {
    String identifier = paragraph.getFreemarkerIdentifier();
    // The paragraph is visible to the template under its identifier only while its template runs:
    // beforeGenerate comes after the entry is set, afterGenerate comes before it is removed, and
    // removal keeps it out of the next paragraph's model.
    fContext.putInModel(identifier, paragraph);
    paragraph.beforeGenerate(fContext);
    IReadeableStream output = fContext.process(fContext
        .getTemplateForParagraph(paragraph.getTypeId()));
    builder.append(output.toString());
    paragraph.afterGenerate(fContext);
    fContext.removeFromModel(identifier);
  }

  private void generateParagraphAnker(StringBuilder builder,
      IGeneratableParagraph paragraph) {
    // Name and id both carry the anchor name, giving an empty link target at the start of the
    // paragraph.
    builder.append("<a name=\""
        + paragraph.getAnchorName() + "\" "
        + "id=\"" + paragraph.getAnchorName() + "\">" + "</a>");
  }

  private void generateParagraphTitle(StringBuilder builder,
      IGeneratableParagraph paragraph) {
    if (!paragraph.isGenerateTitleDiv()) {
      return;
    }
    // getTitleSize supplies the tag name; the id is the anchor name prefixed with h, so it differs
    // from the anchor's own id.
    builder.append(
        "<" + paragraph.getTitleSize()
            + " id=\"h" + paragraph.getAnchorName() + "\""
            + " class=\"title\""
            + ">"
        );
    // The heading element is written even when the title is hidden or empty, and then stays empty.
    if (paragraph.isTitleVisible() && !paragraph.getTitle().isEmpty()) {
      builder.append(paragraph.getTitle());
    }

    builder.append("</" + paragraph.getTitleSize() + ">");

    // contributeToTitle sees the builder after the closing tag and is told whether the title was
    // visible.
    paragraph.contributeToTitle(builder, paragraph.isTitleVisible());
  }

  private String getAdditionalDivCssClassesIfNeeded(
      IGeneratableParagraph paragraph) {
    // Extra classes come only from paragraphs whose additional div is active; a div that is merely
    // forced gets just paragraphSd and possibly first.
    return paragraph.isAdditionalDivActive() ? paragraph
        .getAdditionalDivCssClasses() : "";
  }

  private void handleTimeControl(IGeneratableParagraph paragraph,
      StringBuilder paragraphCode) {
    if (!paragraph.isTimeControlEnabled()) {
      return;
    }
    this.addTimeControlPhpToHead();
    this.addSurroundingTimeControlPhp(paragraph, paragraphCode);
  }

}
