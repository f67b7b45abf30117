/*
 * Colours text inside tag partitions: quoted values in the string colour, whitespace as
 * whitespace, and the rest with the tag default token HtmlConfiguration sets.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class HtmlTagScanner extends RuleBasedScanner
{
   public HtmlTagScanner(ColorManager manager)
   {
      IToken string = new Token(new TextAttribute(manager.getColor(ColorConstants.string.getValue())));

      IRule[] rules = new IRule[3];
      // Add rule for double quotes
      rules[0] = new SingleLineRule("\"", "\"", string, '\\');
      // Add a rule for single quotes
      rules[1] = new SingleLineRule("'", "'", string, '\\');
      // Add rule for whitespace
      rules[2] = new WhitespaceRule(new HtmlWhitespaceDetector());
      setRules(rules);
   }
}
