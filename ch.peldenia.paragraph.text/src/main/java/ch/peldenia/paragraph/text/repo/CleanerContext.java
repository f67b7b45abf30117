/*
 * Gives TextParagraphCleaner its data access. Paragraph reads go to a TextParagraphImplRepo, and
 * link reads and removals go to the link repository. Both are looked up through InjectorProvider
 * unless they are passed in.
 */
package ch.peldenia.paragraph.text.repo;

import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.util.Collection;

public class CleanerContext implements ICleanerContext {
  private final TextParagraphImplRepo fTextParagraphRepo;
  private final ILinkRepo fLinkRepo;

  /**
   * Looks up the repository registered as "ch.peldenia.paragraph.text" and casts it, so a
   * different repository type there fails with ClassCastException.
   */
  public static ICleanerContext create() {
    TextParagraphImplRepo textParagraphRepo = (TextParagraphImplRepo) InjectorProvider
        .getRepo("ch.peldenia.paragraph.text");
    return create(textParagraphRepo);
  }

  public static CleanerContext create(TextParagraphImplRepo textParagraphRepo) {
    ILinkRepo linkRepo = (ILinkRepo) InjectorProvider
        .getRepo("Link");
    return new CleanerContext(textParagraphRepo, linkRepo);
  }

  public CleanerContext(TextParagraphImplRepo textParagraphRepo,
      ILinkRepo linkRepo) {
    fTextParagraphRepo = textParagraphRepo;
    fLinkRepo = linkRepo;
  }

  @Override
  public Collection<ITextParagraph> getAllTextParagraphs() {
    // Returns paragraphs in every state, because selectAllParagraphs uses an unfiltered query; the
    // cleaner needs the dead ones too.
    return fTextParagraphRepo.selectAllParagraphs();
  }

  @Override
  public Collection<ILinkProxy> getLinksForParent(IPureEntity entity) {
    return fLinkRepo.getLinksForParent(entity);
  }

  @Override
  public void removeLink(IUpdateTransaction transaction, ILinkProxy proxy) {
    fLinkRepo.remove(transaction, proxy);
  }

  @Override
  public void removeLink(IUpdateTransaction transaction, int linkId) {
    fLinkRepo.remove(transaction, linkId);
  }

}
