/*
 * Repairs text paragraphs within one update transaction. For each paragraph it strips empty anchor
 * elements whose href is a numeric link id, removing those links by id. For each paragraph that is
 * not alive it also removes every link still registered under it. A fresh cleaner instance is
 * built per cleanUp call and holds the transaction and context for that run.
 */
package ch.peldenia.paragraph.text.repo;

import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.util.assertion.Assert;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.math.NumberUtils;

/**
 * @goal 1.) Delete empty LinkDom Elements -> Remove LinkProxy 2.) Delete
 *       ZombieLinks from obsolete paragraphs
 */
public final class TextParagraphCleaner {
  /**
   * Matches an anchor with no body whose quoted href holds only digits, and captures them; for <a
   * class="x" href="42"></a>, group 1 is "42".
   */
  private static final Pattern sEmptyLinkPattern = Pattern
      .compile("<a[^>]*href=[\"'](\\d*)[\"'][^>]*></a>");

  public static void cleanUp(IUpdateTransaction transaction,
      ICleanerContext context) {
    TextParagraphCleaner cleaner = new TextParagraphCleaner(transaction,
        context);
    cleaner.clean();
  }

  private final IUpdateTransaction fTransaction;
  private final ICleanerContext fContext;

  private TextParagraphCleaner(IUpdateTransaction transaction,
      ICleanerContext context) {
    fTransaction = transaction;
    fContext = context;
  }

  private void clean() {
    Collection<ITextParagraph> allTextParagraphs = fetchAllTextParagraphs();
    clean(allTextParagraphs);
  }

  private void clean(Collection<ITextParagraph> allParagraphs) {
    for (ITextParagraph textParagraph : allParagraphs) {
      cleanDOM(textParagraph);
      deleteZombieLinks(textParagraph);
    }
  }

  private void cleanDOM(ITextParagraph textParagraph) {
    String content = textParagraph.getContent();
    // Empty content is skipped; otherwise changeContent is called even when no anchor matched, in
    // which case the content is unchanged.
    if (content.isEmpty()) {
      return;
    }
    String newContent = removeLinks(content);
    textParagraph.changeContent(fTransaction, newContent);
  }

  private void deleteZombieLinks(ITextParagraph textParagraph) {
    // Alive paragraphs keep their links; only dead ones are treated as owners of zombie links.
    if (textParagraph.isAlive()) {
      return;
    }
    Collection<ILinkProxy> zombieLinks = fContext
        .getLinksForParent(textParagraph);
    if (zombieLinks.isEmpty()) {
      return;
    }
    Assert.log(new StringBuilder("delete Zombie Links for Text-Paragraph: ")
        .append(textParagraph.getId()).append(" title: ")
        .append(textParagraph.getParagraphProxy().getName()).append("/")
        .append(textParagraph.getParagraphProxy().getParent().getLabel())
        .append(textParagraph.getParent().getParent().getParent().getLabel())
        .toString());
    for (ILinkProxy zombieLink : zombieLinks) {
      fContext.removeLink(fTransaction, zombieLink);
    }
  }

  private Collection<ITextParagraph> fetchAllTextParagraphs() {
    return fContext.getAllTextParagraphs();
  }

  /**
   * Each match first removes its link by id, then appendReplacement drops the anchor and
   * appendTail keeps the rest. For example, "a<a href="7"></a>b" removes link 7 and returns "ab".
   */
  private String removeLinks(String content) {
    Matcher matcher = sEmptyLinkPattern.matcher(content);
    boolean result = matcher.find();
    if (result) {
      StringBuffer sb = new StringBuffer();
      do {
        String strId = matcher.group(1);
        int id = NumberUtils.toInt(strId, -1);
        fContext.removeLink(fTransaction, id);
        matcher.appendReplacement(sb, "");
        result = matcher.find();
      } while (result);
      matcher.appendTail(sb);
      return sb.toString();
    } else {
      return content;
    }
  }

}
