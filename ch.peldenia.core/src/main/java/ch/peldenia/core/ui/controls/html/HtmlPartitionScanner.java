/*
 * Splits the document into multi-line <!-- --> comments, single-line $( ) fields and tags matched
 * by TagRule; everything else stays in the default content type.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

public class HtmlPartitionScanner extends RuleBasedPartitionScanner
{
   public final static String HTML_COMMENT = "__html_comment";
   public final static String HTML_TAG = "__html_tag";

   public HtmlPartitionScanner()
   {

      IToken xmlComment = new Token(HTML_COMMENT);
      IToken tag = new Token(HTML_TAG);
      IToken field = new Token(FieldScanner.FIELD_CONTENT_TYPE);

      IPredicateRule[] rules = new IPredicateRule[3];

      // Rules are tried in this order and the first match wins, so text starting with <!-- is
      // taken as a comment before TagRule sees it.
      rules[0] = new MultiLineRule("<!--", "-->", xmlComment);
      rules[1] = new SingleLineRule("$(", ")", field);
      rules[2] = new TagRule(tag);

      setPredicateRules(rules);
   }

}
