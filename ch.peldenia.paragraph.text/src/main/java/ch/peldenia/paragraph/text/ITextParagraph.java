/*
 * Declares the operations of a text paragraph whose HTML content refers to links and image usages
 * by numeric id, together with its side picture, layout, language and spell-checker setting. Every
 * change goes through an update transaction passed in by the caller.
 */
package ch.peldenia.paragraph.text;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.paragraph.text.sidepic.SidePicLayout;
import ch.peldenia.paragraph.text.sidepic.SidePicModel;
import ch.peldenia.util.text.DomIterator;

public interface ITextParagraph extends IParagraphImpl
{
   /**
    * Image not found
    */
   static final int UNKNOWN_OBJECT = -1;
   /**
    * Type identifier returned by getTypeId of the implementation.
    */
   static final String TYPE_ID = "ch.peldenia.paragraph.text"; //$NON-NLS-1$

   /**
    * Event name sent through notify when content, side picture, layout or the alt-text setting
    * change.
    */
   static final String CONTENT_CHANGED = "ContentChanged"; //$NON-NLS-1$

   /**
    * Returns the id to keep in the content for a pasted image usage, or UNKNOWN_OBJECT when no
    * usage with that id exists.
    */
   int addOrCloneImageUsage(IUpdateTransaction trx, int id);

   int addOrCloneLink(IUpdateTransaction trx, int id);

   /**
    * Toggles that the alt text is presented as fallback description
    *
    * @param trx
    * @param value
    *           {@code true} enable
    */
   void changeAltTextAsDescription(IUpdateTransaction trx, boolean value);

   void changeContent(IUpdateTransaction trx, String text);

   void changeEnabelSpellChecker(IUpdateTransaction trx, boolean value);

   void changeLanguage(IUpdateTransaction trx, Language language);

   void changeSidePic(IUpdateTransaction trx, IImageUsage sidePic);

   void changeSidePicLayout(IUpdateTransaction trx, SidePicLayout layout);

   /**
    * Rich text document in html format
    *
    * @return
    */
   String getContent();

   DomIterator getImageUsageIterator();

   Language getlanguage();

   DomIterator getLinkIterator();

   IImageUsage getSidePic();

   SidePicModel getSidePicModel();

   SidePicLayout getSidePicPresentation();

   boolean isAltTextAsDescription();

   boolean isEnableSpellChecker();

   void removeImageUsage(IUpdateTransaction trx, int imageUsageId);

   void removeLink(IUpdateTransaction trx, int linkId);

   void removeSidePic(IUpdateTransaction transaction);

   boolean showSidePic();
}
