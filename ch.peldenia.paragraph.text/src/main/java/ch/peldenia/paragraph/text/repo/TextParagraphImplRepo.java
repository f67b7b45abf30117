/*
 * Stores text paragraphs through the data service, which handles all reads. remove soft-deletes a
 * paragraph by changing its state and cascades removal to the links, image usages and side picture
 * it references. cleanUp runs TextParagraphCleaner in its own update, with a CleanerContext bound
 * to this repository.
 */
package ch.peldenia.paragraph.text.repo;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.TextParagraph;
import ch.peldenia.util.text.DomIterator;

import java.util.List;

public class TextParagraphImplRepo extends AbstractRepo<ITextParagraph>
    implements IParagraphImplRepo<ITextParagraph> {

  /**
   * HQL used by selectAllAliveParagraphs, restricted to rows with state 7; selectAllParagraphs
   * applies no such filter.
   */
  private class SelectAll extends SelectSpecification {
    public String getAsHQL() {
      return "from TextParagraph where state=7";
    }
  }

  public void cleanUp(){
    IDataService dataService = InjectorProvider.getInstance(IDataService.class);
    dataService.execute(new IUpdate() {
      public void run(IUpdateTransaction transaction) {
        // The context reuses this repository instead of looking it up again through
        // InjectorProvider.
        TextParagraphCleaner.cleanUp(transaction, CleanerContext.create(TextParagraphImplRepo.this));
      }
    });
  }

  public void dispose() {
  }

  @Override
  public ITextParagraph get(int id) {
    IDataService dataService = InjectorProvider.getInstance(IDataService.class);
    return dataService.get(TextParagraph.class, id);
  }

  public String getTypeId() {
    return "ch.peldenia.paragraph.text";
  }

  @Override
  public IUndoHandle remove(IUpdateTransaction transaction,
      ITextParagraph element) {
    /*
     * TextParagraph has links to Link, ImageUsage and ImageUsage (side
     * picture). Make sure they are deleted as well.
     */
    element.changeState(transaction, IDataService.STATE_DELETED);
    // Collects one undo handle per cascaded removal so that all of them can be undone together.
    CompoundUndoHandle compound = new CompoundUndoHandle();
    DomIterator links = element.getLinkIterator();
    while (links.next()) {
      int linkId = links.getCurrent();
      // An id of -1 from the iterator leads to no removal and no undo handle.
      if (linkId == -1) {
        continue;
      }
      IUndoHandle handle = InjectorProvider
          .getInstance(IRepoRegistry.class).remove(transaction, "Link", linkId);
      compound.add(handle);
    }
    DomIterator imageUsages = element.getImageUsageIterator();
    while (imageUsages.next()) {
      int imageId = imageUsages.getCurrent();
      if (imageId == -1) {
        continue;
      }
      IUndoHandle handle = InjectorProvider
          .getInstance(IRepoRegistry.class).remove(transaction,
          "ImageUsage", imageId);
      compound.add(handle);
    }
    // The side picture is removed by entity reference rather than by type and id.
    IImageUsage sidePic = element.getSidePic();
    if (sidePic != null) {
      IUndoHandle handle = InjectorProvider
          .getInstance(IRepoRegistry.class).remove(transaction, sidePic);
      compound.add(handle);
    }
    // The returned handle keeps the paragraph id plus the compound, and its get resolves ids
    // through this repository.
    return new UndoHandle<ITextParagraph>(element.getId(), compound) {
      @Override
      protected ITextParagraph get(int id) {
        return TextParagraphImplRepo.this.get(id);
      }
    };
  }

  public List<ITextParagraph> selectAllAliveParagraphs() {
    IDataService dataService = InjectorProvider.getInstance(IDataService.class);
    return dataService.select(new SelectAll());
  }

  public List<ITextParagraph> selectAllParagraphs() {
    IDataService dataService = InjectorProvider.getInstance(IDataService.class);
    // Unfiltered, so it returns paragraphs in every state, including those remove has marked
    // deleted.
    return dataService.select("from TextParagraph");
  }

}
