package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * Blanks, tabs and line breaks are whitespace.
 */
public class HtmlWhitespaceDetector implements IWhitespaceDetector
{
   @Override
   public boolean isWhitespace(char c)
   {
      return (c == ' ' || c == '\t' || c == '\n' || c == '\r');
   }
}
