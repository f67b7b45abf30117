package freemarker.core;

import ch.peldenia.util.net.HTMLUtil;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;

/**
 * Declared in freemarker.core because calculateResult overrides a package-private method of the
 * StringBuiltIn base.
 */
public class phpBuiltIn extends StringBuiltins.StringBuiltIn {

	/**
	 * Calculates result of applying this built-in to string.
	 * 
	 * @param s
	 *            string on which to apply.
	 * @return result of applying this built-in unto string.
	 */
	TemplateModel calculateResult(String s, Environment env) {
		return new SimpleScalar(HTMLUtil.escapePHP(s));
	}
}
