/*
 * Lists the reads and link removals TextParagraphCleaner needs, so the cleaner can run against any
 * implementation; CleanerContext forwards them to the repositories.
 */
package ch.peldenia.paragraph.text.repo;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.util.Collection;

public interface ICleanerContext {

  public abstract Collection<ITextParagraph> getAllTextParagraphs();

  public abstract Collection<ILinkProxy> getLinksForParent(IPureEntity entity);

  /**
   * Links found through their parent are removed by proxy; the int form takes ids read from
   * paragraph markup.
   */
  public abstract void removeLink(IUpdateTransaction transaction,
      ILinkProxy proxy);

  public abstract void removeLink(IUpdateTransaction transaction, int linkId);

}
