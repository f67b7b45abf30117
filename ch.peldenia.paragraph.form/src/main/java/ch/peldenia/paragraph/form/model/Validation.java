/*
 * Validation rules a form field can carry, each pairing a CSS class with an advice message token
 * in $(...) form. The static helpers render a set of rules into a class list and into hidden
 * advice divs.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.generator.html.internal.CssConstants;

import java.util.Set;

public enum Validation {

	none("", ""),
	email("validate-email",
			"$(form.validationAdviceEmail)"),
	numeric("validate-number",
			"$(form.validationAdviceNumeric)"),
	required("required", "$(form.validationAdviceRequired)"),
	requiredDropDown("required-drop-down",
			"$(form.validationAdviceDropDownRequired)"),

	captcha("validate-captcha",
			"$(form.validateAdviceCaptcha)"),

	emailConfirm("validate-confirm-email",
			"$(form.emailConfirmError)");

	private final String fCssClass;

	private final String fAdviceMessage;

	public static String addAdviceDivs(Set<Validation> source, String id) {
		StringBuilder result = new StringBuilder();
		for (Validation validation : source) {
			// none has empty strings and gets no div.
			if (validation.equals(none)) {
				continue;
			}
			// For required and id name, this gives a hidden div with id advice-required-name that
			// holds $(form.validationAdviceRequired) verbatim.
			result.append(
					String.format("<div id=\"advice-%s-%s\" class=\"validation-advice\" style=\"display:none\">",
							validation.getValidationClass(),id)).append(validation.getAdviceMessage())
					.append("</div>");
		}
		return result.toString();
	}

	public static String addCssClasses(Set<Validation> source) {
		StringBuilder result = new StringBuilder();
		for (Validation validation : source) {
			// none is not skipped here, so it adds the separator with an empty class name; output
			// order follows the set's iteration order.
			result.append(CssConstants.CLASS_SEPERATOR).append(
					validation.getValidationClass());
		}
		return result.toString();
	}

	private Validation(String cssClass, String adviceMessage) {
		fCssClass = cssClass;
		fAdviceMessage = adviceMessage;
	}

	public String getValidationClass() {
		return fCssClass;
	}

	private String getAdviceMessage() {
		return fAdviceMessage;
	}
}
