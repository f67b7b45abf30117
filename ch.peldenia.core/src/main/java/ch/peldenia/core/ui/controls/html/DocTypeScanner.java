/*
 * Colours the default partition. A "<!" ... ">" declaration on one line becomes bold doctype text,
 * whitespace is returned as a whitespace token, and any other text gets the default token that
 * HtmlConfiguration sets on this scanner.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.swt.SWT;

public class DocTypeScanner extends RuleBasedScanner
{
   public DocTypeScanner(ColorManager manager)
   {
      IToken procInstr = new Token(new TextAttribute(manager.getColor(ColorConstants.docType.getValue()), null, SWT.BOLD));

      IRule[] rules = new IRule[2];
      // Add rule for doctype declarations
      rules[0] = new SingleLineRule("<!", ">", procInstr);
      rules[1] = new WhitespaceRule(new HtmlWhitespaceDetector());
     
      setRules(rules);
   }
}
