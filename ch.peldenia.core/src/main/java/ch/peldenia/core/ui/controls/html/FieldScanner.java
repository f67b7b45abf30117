/*
 * Colours $( ... ) fields closed on the same line in bold field colour; text matching no rule gets
 * the default token HtmlConfiguration sets.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.SWT;

public class FieldScanner extends RuleBasedScanner
{
   /**
    * Partition type produced by HtmlPartitionScanner for fields and listed by the partitioner, the
    * viewer configuration and content assist, so all of them must use this same string.
    */
   public static final String FIELD_CONTENT_TYPE = "__fields";

   public FieldScanner(ColorManager colorManager)
   {
      IToken field = new Token(new TextAttribute(colorManager.getColor(ColorConstants.field.getValue()), null, SWT.BOLD));

      IRule[] rules = new IRule[1];
      // Add rule for $( ... ) fields
      rules[0] = new SingleLineRule("$(", ")", field);
      setRules(rules);
   }
}
