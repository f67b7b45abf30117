/*
 * doubleClicked takes the caret offset from the viewer's selected range and first tries
 * selectQuoted, which walks backward and then forward from the caret on the current line for a
 * double quote on each side, and selects the text between them only if it finds both. Otherwise
 * selectWord widens the selection to the run of Java identifier characters around the caret. Both
 * helpers return false and leave the selection unchanged when the document throws
 * BadLocationException.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextViewer;

/**
 * A double click inside a quoted attribute value selects the value. Anywhere else it selects the
 * word under the caret.
 */
public class HtmlDoubleClickStrategy implements ITextDoubleClickStrategy
{
   @Override
   public void doubleClicked(ITextViewer viewer)
   {
      // Only the start of the selected range serves as the caret offset, and a negative offset
      // leaves nothing to work from.
      int pos = viewer.getSelectedRange().x;
      if (pos < 0)
      {
         return;
      }
      IDocument document = viewer.getDocument();
      if (!selectQuoted(viewer, document, pos))
      {
         selectWord(viewer, document, pos);
      }
   }

   private boolean selectQuoted(ITextViewer viewer, IDocument document, int caretPos)
   {
      try
      {
         // Walks back to a quote on the same line. A line break or the start of a tag ends the
         // search.
         int pos = caretPos;
         char c = ' ';
         while (pos >= 0)
         {
            c = document.getChar(pos);
            if (c == '\\')
            {
               pos -= 2;
               continue;
            }
            if (c == Character.LINE_SEPARATOR || c == '\"' || c == '\n' || c == '\r')
            {
               break;
            }
            --pos;
         }
         // Example: in a="xy" with the caret at 4, the backward walk passes y and x and stops at
         // the quote at 2.
         if (pos < 0 || c != '\"')
         {
            return false;
         }
         int startPos = pos;

         pos = caretPos;
         int length = document.getLength();
         c = ' ';
         while (pos < length)
         {
            c = document.getChar(pos);
            if (c == Character.LINE_SEPARATOR || c == '\"' || c == '\n' || c == '\r')
            {
               break;
            }
            ++pos;
         }
         // The forward walk must also end on a quote, and reaching the end of the document first
         // returns false, while in the example it stops at the quote at 5, so offset 3 and length
         // 2 select xy.
         if (pos >= length || c != '\"')
         {
            return false;
         }
         int endPos = pos;

         int offset = startPos + 1;
         int len = endPos - offset;
         viewer.setSelectedRange(offset, len);
         return true;
      }
      catch (BadLocationException e)
      {
         return false;
      }
   }

   private boolean selectWord(ITextViewer viewer, IDocument document, int caretPos)
   {
      try
      {
         int pos = caretPos;
         while (pos >= 0)
         {
            if (!Character.isJavaIdentifierPart(document.getChar(pos)))
            {
               break;
            }
            --pos;
         }
         // startPos is the non-word character before the word, or -1 when the word starts the
         // document.
         int startPos = pos;

         pos = caretPos;
         int length = document.getLength();
         while (pos < length)
         {
            if (!Character.isJavaIdentifierPart(document.getChar(pos)))
            {
               break;
            }
            ++pos;
         }
         // Example: in ab cd with the caret at 3, startPos is 2 and endPos is 5, which gives
         // offset 3 and length 2, the word cd.
         int endPos = pos;

         // The word lies between the two non-word characters found.
         viewer.setSelectedRange(startPos + 1, endPos - startPos - 1);
         return true;
      }
      catch (BadLocationException e)
      {
         return false;
      }
   }
}
