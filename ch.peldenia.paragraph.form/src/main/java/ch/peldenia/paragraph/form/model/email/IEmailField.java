/*
 * Declares the email form field: its confirmation, send-copy and reply-to settings, the copy type,
 * and whether its parent paragraph supports all of these features.
 */
package ch.peldenia.paragraph.form.model.email;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormField;

public interface IEmailField extends IFormField
{
    static final String TYPE_ID = "ch.peldenia.paragraph.form.EmailField";

    boolean allFeaturesSupported();

    void changeConfirmEmail(IUpdateTransaction transaction, boolean confirm);

    void changeIsReplyToAddress(IUpdateTransaction transaction, Boolean value);

    void changeSendCopy(IUpdateTransaction transaction, boolean enabled);

    void changeSendCopyType(IUpdateTransaction transaction, SendCopyType type);

    SendCopyType getSendCopyType();

    boolean isConfirmEmail();

    boolean isReplyToAddressAvailable();

    boolean isSendCopy();
}
