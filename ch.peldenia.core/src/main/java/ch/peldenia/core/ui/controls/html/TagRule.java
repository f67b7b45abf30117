package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

/**
 * Matches a tag from "<" to ">". A ">" inside a quoted attribute value does not end the tag.
 */
public class TagRule extends MultiLineRule
{
   public TagRule(IToken token)
   {
      super("<", ">", token);
   }

   @Override
   protected boolean sequenceDetected(ICharacterScanner scanner, char[] sequence, boolean eofAllowed)
   {
      int c = scanner.read();
      if (sequence[0] == '<')
      {
         // "<!" starts a comment or a doctype, which are no tags.
         if (c == '!')
         {
            scanner.unread();
            return false;
         }
      }
      else if (sequence[0] == '>')
      {
         scanner.unread();
      }
      return super.sequenceDetected(scanner, sequence, eofAllowed);
   }

   @Override
   protected boolean endSequenceDetected(ICharacterScanner scanner)
   {
      int c;
      char quote = 0;
      int readCount = 0;
      while ((c = scanner.read()) != ICharacterScanner.EOF)
      {
         readCount++;
         if (quote != 0)
         {
            // Inside a quoted value only the closing quote counts.
            if (c == quote)
            {
               quote = 0;
            }
         }
         else if (c == '"' || c == '\'')
         {
            quote = (char) c;
         }
         else if (c == '>')
         {
            return true;
         }
      }
      if (fBreaksOnEOF)
      {
         return true;
      }
      // No end found: the scanner goes back to where the tag started.
      for (int i = 0; i < readCount; i++)
      {
         scanner.unread();
      }
      return false;
   }
}
