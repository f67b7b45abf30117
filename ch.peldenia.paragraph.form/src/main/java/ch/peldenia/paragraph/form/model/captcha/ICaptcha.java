/*
 * Declares the captcha form field and its type id.
 */
package ch.peldenia.paragraph.form.model.captcha;

import ch.peldenia.paragraph.form.model.IFormField;

public interface ICaptcha extends IFormField
{
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.Captcha";
}
