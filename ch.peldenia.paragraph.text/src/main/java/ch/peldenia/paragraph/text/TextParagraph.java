/*
 * Implements the text paragraph: an HTML string whose img and link tags carry ids of image usage
 * and link entities, plus a side picture, layout, language and spell-checker flag. The change
 * methods set a field and register the paragraph with the given transaction; content, picture,
 * layout and alt-text changes also notify CONTENT_CHANGED. Removing a link or image usage keeps
 * the undo handle returned by the repository, keyed by id, so addOrClone can restore the entity
 * when that id is pasted back; otherwise it reuses or copies the entity. Drops go to a strategy
 * built on the side picture, and property pages to TextParagraphProperties.
 */
package ch.peldenia.paragraph.text;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.dnd.AbstractContext;
import ch.peldenia.core.model.image.dnd.IMediaElementDropStrategy;
import ch.peldenia.core.model.image.dnd.ISingleMediaElementStrategyContext;
import ch.peldenia.core.model.image.dnd.MultiSelectSingleSelectAdapterStrategy;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.paragraph.text.generator.GeneratebleTextParagraph;
import ch.peldenia.paragraph.text.nls.Messages;
import ch.peldenia.paragraph.text.sidepic.SidePicLayout;
import ch.peldenia.paragraph.text.sidepic.SidePicModel;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.text.DomIterator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.commands.operations.IUndoContext;

public class TextParagraph extends AbstractParagraphImpl implements ITextParagraph
{
   /**
    * Matches one tag non-greedily, so "<b>x</b>" yields two matches rather than one spanning the
    * whole string.
    */
   private final static Pattern sHtmlPattern = Pattern.compile("<.*?>"); //$NON-NLS-1$

   /**
    * Factory to use instead of the constructor, since it also runs init to set the defaults.
    */
   public static TextParagraph create()
   {
      final TextParagraph result = new TextParagraph();
      result.init();
      return result;
   }

   /**
    * Reference to the side picture's image usage, addressed by object id through getSidePicId and
    * setSidePicId.
    */
   @SuppressWarnings("unchecked")
   private final IPersistentRef< IImageUsage > fSidePic = new PersistentRef("ImageUsage"); //$NON-NLS-1$

   private String fText = ""; //$NON-NLS-1$
   private boolean fAltTextAsDescription;
   /**
    * Ordinal of a SidePicLayout constant; getSidePicPresentation maps it back, so reordering that
    * enum changes the meaning of stored values.
    */
   private int fSidePicLayout;
   /**
    * Ordinal of a Language constant, read back through ILanguageService.sLanguages.
    */
   private int fLanguageId;
   private boolean fEnableSpellChecker;

   /**
    * Created once per instance; its context reads the side picture on each call, so it follows
    * later changes of fSidePic.
    */
   private final transient IMediaElementDropStrategy fStrategy = createStrategy();

   /**
    * Undo handles of the links removed from the content, by link id.
    */
   private final Map< Integer, IUndoHandle > fDeletedLinks = new HashMap< Integer, IUndoHandle >();

   /**
    * Undo handles of the image usages removed from the content, by image usage id.
    */
   private final Map< Integer, IUndoHandle > fDeletedImageUsages = new HashMap< Integer, IUndoHandle >();

   /**
    * {@inheritDoc}
    */
   public boolean acceptDrop(final Object source)
   {
      return fStrategy.acceptDrop(source);
   }

   public int addOrCloneImageUsage(final IUpdateTransaction trx, final int id)
   {
      // A usage removed earlier from this paragraph is restored by undoing its removal instead of
      // being copied, and the cached handle is dropped so it is used only once.
      final IUndoHandle undoHandle = fDeletedImageUsages.remove(Integer.valueOf(id));
      if (undoHandle != null)
      {
         // This is our ImageUsage. A Copy is already present.
         // We must replace id from cache by existing imageusage

         final IImageUsage imageUsage = (IImageUsage)undoHandle.undo(trx);
         return imageUsage.getId();
      }

      IImageUsage imageUsage = getImageUsageRepo().get(id);
      if (imageUsage == null)
      {
         return UNKNOWN_OBJECT;
      }

      // The existing usage is reused only when it belongs to this paragraph and its id does not
      // occur exactly twice in the content. An id that occurs twice, as after pasting a copy of an
      // img tag into the same text, or a usage that belongs to another paragraph, leads to a copy
      // owned by this paragraph, and its new id is returned.
      final boolean noCloneNeeded = getImageUsageIterator().countId(imageUsage.getId()) != 2 && isThisParentOf(imageUsage);
      if (noCloneNeeded)
      {
         return id;
      }

      imageUsage = imageUsage.copy(trx, this);

      return imageUsage.getId();
   }

   public int addOrCloneLink(final IUpdateTransaction trx, final int id)
   {
      // Same order as for image usages: restore a removed link first, then reuse or copy an
      // existing one.
      final IUndoHandle undoHandle = fDeletedLinks.remove(Integer.valueOf(id));
      if (undoHandle != null)
      {
         // This is our paste link. A copy of ILinkProxy is already present.
         // We must replace id from cache by existing copied link.

         final ILinkProxy link = (ILinkProxy)undoHandle.undo(trx);
         return link.getId();
      }

      ILinkProxy link = getLinkRepo().get(id);
      if (link == null)
      {
         return UNKNOWN_OBJECT;
      }

      // Example: link 12 pasted next to its original gives countId 2, so a copy is made and the
      // copy's id is returned instead of 12.
      final boolean noCloneNeeded = getLinkIterator().countId(link.getId()) != 2 && isThisParentOf(link);
      if (noCloneNeeded)
      {
         return id;
      }

      link = link.copy(trx, this);

      return link.getId();
   }

   /**
    * {@inheritDoc}
    */
   public IGeneratableParagraph asGenerateble()
   {
      final GeneratebleTextParagraph gen = new GeneratebleTextParagraph(this);
      return gen;
   }

   /**
    * The rich text content of this paragraph with certain limitations can be used as ALT - fallback description
    */
   public boolean canHandleAutoDesc()
   {
      return true;
   }

   /**
    * {@inheritDoc}
    */
   public void changeAltTextAsDescription(final IUpdateTransaction trx, final boolean value)
   {
      // No change means no update and no CONTENT_CHANGED event.
      if (value == isAltTextAsDescription())
      {
         return;
      }

      setAltTextAsDescription(value);
      trx.update(this);
      notify(trx, CONTENT_CHANGED);
   }

   /**
    * {@inheritDoc}
    */
   public void changeContent(final IUpdateTransaction trx, final String text)
   {
      // Content is stored trimmed; text that differs only by surrounding whitespace counts as
      // unchanged.
      final String trimed = text.trim();
      if (trimed.equals(getContent()))
      {
         return;
      }
      setContent(trimed);
      trx.update(this);
      notify(trx, CONTENT_CHANGED);
   }

   /**
    * {@inheritDoc}
    */
   public void changeEnabelSpellChecker(final IUpdateTransaction trx, final boolean value)
   {
      // Spell checker and language are only saved; unlike the other changes they send no
      // CONTENT_CHANGED event.
      setEnableSpellChecker(value);
      trx.update(this);
   }

   /**
    * {@inheritDoc}
    */
   public void changeLanguage(final IUpdateTransaction trx, final Language language)
   {
      setLanguage(language);
      trx.update(this);
   }

   /**
    * {@inheritDoc}
    */
   public void changeSidePic(final IUpdateTransaction transaction, final IImageUsage sidePic)
   {
      // There is no equality check here, so setting the same picture still updates and notifies.
      setSidePic(sidePic);
      transaction.update(this);

      notify(transaction, CONTENT_CHANGED);
   }

   public void changeSidePicLayout(final IUpdateTransaction trx, final SidePicLayout layout)
   {
      setSidePicLayout(layout.ordinal());
      trx.update(this);
      notify(trx, CONTENT_CHANGED);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void completeAggregate(final IUpdateTransaction transaction)
   {
      // When no side picture is set, a new image usage is created at the theme's side picture
      // size, set to show its image, and attached through changeSidePic.
      if (getSidePic() != null)
      {
         return;
      }

      final ImageUsageHandle handle = new ImageUsageHandle(getSizeHint());
      handle.setShowImage(true);
      final IImageUsage pic = handle.createImageUsage(transaction, this);
      changeSidePic(transaction, pic);
   }

   /**
    * {@inheritDoc}
    */
   public IParagraphImpl copy(final IUpdateTransaction trx, final IEntity parent)
   {
      // The new paragraph is saved first and then passed as owner to each copied link and image
      // usage.
      final TextParagraph result = create();
      trx.save(result);

      DomIterator domIt = getLinkIterator();

      // Each link tag gets the id of a fresh copy owned by the new paragraph; a tag whose link
      // entity no longer exists is removed from the content.
      while (domIt.next())
      {
         final ILinkProxy link = (ILinkProxy)trx.getEntity("Link", domIt.getCurrent()); //$NON-NLS-1$
         if (link == null)
         {
            domIt.removeTag();
            continue;
         }

         final ILinkProxy newLink = link.copy(trx, result);
         domIt.replace(newLink.getId());
      }

      String content = domIt.getResult();
      // The image pass runs over the content already rewritten by the link pass, so both rewrites
      // end up in the result.
      domIt = DomIterator.imageIterator(content);

      while (domIt.next())
      {

         final IImageUsage usage = (IImageUsage)trx.getEntity("ImageUsage", domIt.getCurrent()); //$NON-NLS-1$
         if (usage == null)
         {
            domIt.removeTag();
            continue;
         }
         final IImageUsage newUsage = usage.copy(trx, result);
         domIt.replace(newUsage.getId());
      }

      content = domIt.getResult().toString();

      // Scalar settings are copied as they are; the side picture is copied as a new image usage
      // owned by the result.
      result.setAltTextAsDescription(isAltTextAsDescription());
      result.setContent(content);
      result.setSidePicLayout(getSidePicLayout());

      result.setLanguageId(getLanguageId());
      result.setEnableSpellChecker(isEnableSpellChecker());

      result.setSidePic(getSidePic().copy(trx, result));

      trx.update(result);
      return result;
   }

   /**
    * {@inheritDoc}
    */
   public void drop(final Object source)
   {
      fStrategy.dropped(source);
   }

   public String getAnchorCaption()
   {
      return getParagraphProxy().getAnchorName();
   }

   /**
    * Plain text excerpt of the content, cut after the word at position 166
    *
    * @return
    */
   public String getAutoDesc()
   {
      // Builds a plain-text excerpt: tags become spaces, entities are decoded, and runs of spaces
      // or no-break spaces shrink to one space.
      String result = getContent();
      final Matcher matcher = sHtmlPattern.matcher(result);

      // replace word boundaries
      result = matcher.replaceAll(" "); //$NON-NLS-1$
      result = result.trim();
      // remove html entities
      result = StringEscapeUtils.unescapeHtml(result);

      // replace nbspace and spaces to an single space
      result = result.replaceAll("[ \\u00A0]{1,}", " "); //$NON-NLS-1$ //$NON-NLS-2$

      // Texts of up to 166 characters are returned whole.
      if (result.length() <= 166)
      {
         return result;
      }

      // From position 166 the cut moves right while the character is a letter or digit, so a word
      // is not split, and the first other character is left out. Example: if position 166 falls
      // inside "paragraph", the excerpt ends right after that word; if it is a space, exactly 166
      // characters are returned.
      int index = 166;
      while (Character.isLetterOrDigit(result.charAt(index)))
      {
         index++;
         // Stops at the end of the text, so a last word that runs to the end returns the whole
         // text.
         if (index == result.length())
         {
            break;
         }
      }

      return result.substring(0, index);
   }

   public String getContent()
   {
      return fText;
   }

   public DomIterator getImageUsageIterator()
   {
      // Each call parses the current content into a new iterator.
      return DomIterator.imageIterator(getContent());
   }

   public String getLabel()
   {
      return null;
   }

   public Language getlanguage()
   {
      // Indexes the language table with the ordinal stored by setLanguage.
      return ILanguageService.sLanguages[getLanguageId()];
   }

   public DomIterator getLinkIterator()
   {
      return DomIterator.linkIterator(getContent());
   }

   public String getName()
   {
      return getParagraphProxy().getName();
   }

   /**
    * {@inheritDoc}
    */
   public IPropertyDescription getPropertyDesc(final IPropertyDescription baseDesc)
   {
      final TextParagraphProperties desc = new TextParagraphProperties(this, baseDesc);
      return desc.getDescription();
   }

   public IImageUsage getSidePic()
   {
      return fSidePic.get();
   }

   public int getSidePicId()
   {
      return fSidePic.getObjectId();
   }

   public SidePicModel getSidePicModel()
   {
      // Built fresh on each call from the side picture handle, the alt-text flag and the layout.
      final SidePicModel model = new SidePicModel(getSidePicHandle(), isAltTextAsDescription(), getSidePicPresentation());
      return model;
   }

   public SidePicLayout getSidePicPresentation()
   {
      return SidePicLayout.values()[fSidePicLayout];
   }

   public String getTypeId()
   {
      return TYPE_ID;
   }

   /**
    * Create hook
    */
   public void init()
   {
      super.init();

      // Defaults: picture on the left with flowing text, spell checker on, and the current
      // project's language.
      setSidePicLayout(SidePicLayout.PicLeftFlow.ordinal());
      setEnableSpellChecker(true);

      final Language language = InjectorProvider.getInstance(IProjectService.class).getCurrentProject()
            .getProjectLanguage();
      setLanguage(language);
   }

   public boolean isAltTextAsDescription()
   {
      return fAltTextAsDescription;
   }

   public boolean isEnableSpellChecker()
   {
      return fEnableSpellChecker;
   }

   /**
    * {@inheritDoc}
    */
   public void reconstituted()
   {
   }

   /**
    * {@inheritDoc}
    */
   public void removeImageUsage(final IUpdateTransaction trx, final int imageUsageId)
   {
      final IImageUsageRepo repo = getImageUsageRepo();
      final IImageUsage usage = repo.get(imageUsageId);
      if (usage == null)
      {
         return;
      }

      // The undo handle from the repository is kept by id, so addOrCloneImageUsage can bring the
      // same usage back when its id is pasted again.
      fDeletedImageUsages.put(Integer.valueOf(imageUsageId), repo.remove(trx, usage));

      notify(trx, CONTENT_CHANGED);
   }

   public final void removeLink(final IUpdateTransaction trx, final int linkId)
   {
      final ILinkProxy link = getLinkRepo().get(linkId);
      if (link == null)
      {
         return;
      }

      // Kept by id for addOrCloneLink, in the same way as removed image usages.
      fDeletedLinks.put(Integer.valueOf(linkId), getLinkRepo().remove(trx, link));
      notify(trx, CONTENT_CHANGED);
   }

   public void removeSidePic(final IUpdateTransaction transaction)
   {
      if (getSidePic() == null)
      {
         return;
      }

      setSidePic(null);
      transaction.update(this);

      notify(transaction, CONTENT_CHANGED);
   }

   public void setEnableSpellChecker(final boolean value)
   {
      fEnableSpellChecker = value;

   }

   public void setLanguage(final Language language)
   {
      setLanguageId(language.ordinal());

   }

   public void setSidePic(final IImageUsage sidePic)
   {
      fSidePic.set(sidePic);
   }

   public void setSidePicId(final int id)
   {
      fSidePic.setObjectId(id);
   }

   /**
    * @return whether the usage handle of the side picture shows the image.
    */
   public boolean showSidePic()
   {
      // Reads the show flag from the handle of the side picture at the theme's size.
      return getSidePicModel().getUsageHandle().showImage();
   }

   int getLanguageId()
   {
      return fLanguageId;
   }

   void setLanguageId(final int languageId)
   {
      fLanguageId = languageId;
   }

   private IMediaElementDropStrategy createStrategy()
   {
      // The context gives the drop strategy this paragraph's side picture, its handle, the undo
      // contexts and the undo label, each read at call time.
      final ISingleMediaElementStrategyContext context = new AbstractContext()
      {
         public boolean considerRenderingState()
         {
            return true;
         }

         public ImageUsageHandle getHandle()
         {
            return TextParagraph.this.getSidePicHandle();
         }

         public IImageUsage getImage()
         {
            return TextParagraph.this.getSidePic();
         }

         public IUndoContext[] getUndoContext()
         {
            return TextParagraph.this.getUndoContexts();
         }

         public String getUndoLabel()
         {
            return Messages.txt1;
         }

      };

      return new MultiSelectSingleSelectAdapterStrategy(context);
   }

   private IImageUsageRepo getImageUsageRepo()
   {
      final IImageUsageRepo imageUsageRepo = (IImageUsageRepo)InjectorProvider.getInstance(IRepoRegistry.class)
            .getRepo("ImageUsage"); //$NON-NLS-1$
      return imageUsageRepo;
   }

   private ILinkRepo getLinkRepo()
   {
      return (ILinkRepo)InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Link"); //$NON-NLS-1$
   }

   private IThemeImage getSidePicDesc()
   {
      final IThemeImage sidePicDesc = InjectorProvider.getInstance(IProjectService.class).getCurrentProject()
            .getDesignTheme().getSidePicDesc();
      return sidePicDesc;
   }

   /**
    * The handle is requested with the size hint of the current design theme.
    */
   private ImageUsageHandle getSidePicHandle()
   {
      return getSidePic().getHandle(getSizeHint());
   }

   private int getSidePicLayout()
   {
      return fSidePicLayout;
   }

   /**
    * Size hint of the side picture of the current design theme
    *
    * @return
    */
   private ISizeHint getSizeHint()
   {
      return getSidePicDesc().getSizeHint();
   }

   private IUndoContext[] getUndoContexts()
   {
      // Two contexts: the paragraph's own aggregate and its parent, which must be page content or
      // the assertion fails.
      final IUndoContext[] result = new IUndoContext[2];
      result[0] = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getParagraphProxy());

      final IEntity content = InjectorProvider.getInstance(IRepoRegistry.class).getParent(getParagraphProxy());
      Assert.assertState(content.getTypeId().equals("PageContent"), "Unexpected type: " + content.getTypeId()); //$NON-NLS-1$ //$NON-NLS-2$
      result[1] = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(content);

      return result;
   }

   private void setAltTextAsDescription(final boolean altTextAsDescription)
   {
      fAltTextAsDescription = altTextAsDescription;
   }

   private void setContent(final String text)
   {
      fText = text;
   }

   private void setSidePicLayout(final int sidePicLayout)
   {
      fSidePicLayout = sidePicLayout;
   }

}
