/*
 * Models an email form field with flags for required input, confirmation, sending a copy and use
 * as reply-to address, plus a SendCopyType. Change methods set one field and then call the
 * transaction's update. allFeaturesSupported walks up the parent chain to the paragraph proxy and
 * checks its implementation type. isReplyToAddressAvailable combines that check with the reply-to
 * flag. The copy type can also be stored by its ordinal.
 */
package ch.peldenia.paragraph.form.model.email;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;

import java.util.Set;

public class EmailField extends Entity implements IEmailField
{
    private boolean       fSendCopy;
    private boolean       fConfirmEmail;
    private boolean       fRequired;
    private boolean       fReplyToAddress;
    /**
     * Stored through getSendTypeOrdinal and setSendTypeOrdinal, so its meaning depends on the
     * order of the SendCopyType constants.
     */
    private SendCopyType  fSendCopyType;

    public static EmailField create(IEntity parent)
    {
        EmailField result = new EmailField();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations)
    {
        // The email rule is always added; the required rule is added only when the field is
        // required, so an optional field still has its format checked.
        if (isRequired())
        {
            validations.add(Validation.required);
        }
        validations.add(Validation.email);
    }

    @Override
    public boolean allFeaturesSupported()
    {
        //Look for paragraph
        IEntity parent = getParent();
        // Climbs parents until the type id is "ParagraphProxy"; then the proxy's implementation
        // must be the form paragraph for all features to count as supported.
        while (!parent.getTypeId().equals("ParagraphProxy"))
        {
            parent = parent.getParent();
        }
        return ((IParagraphProxy)parent).getImpl().getTypeId().equals("ch.peldenia.paragraph.formParagraph");
    }

    @Override
    public void changeConfirmEmail(IUpdateTransaction transaction, boolean confirm)
    {
        setConfirmEmail(confirm);
        transaction.update(this);
    }

    @Override
    public void changeIsReplyToAddress(IUpdateTransaction transaction, Boolean value)
    {
        // The Boolean is unboxed for the setter, so value must not be null.
        setReplyToAddress(value);
        transaction.update(this);
    }

    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required)
    {
        setRequired(required);
        transaction.update(this);
    }

    @Override
    public void changeSendCopy(IUpdateTransaction transaction, boolean enabled)
    {
        setSendCopy(enabled);
        transaction.update(this);
    }

    @Override
    public void changeSendCopyType(IUpdateTransaction transaction, SendCopyType type)
    {
        setSendCopyType(type);
        transaction.update(this);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent)
    {
        // All fields are set before the single save, so no update call follows.
        EmailField result = create(parent);
        result.setSendCopyType(getSendCopyType());
        result.setSendCopy(isSendCopy());
        result.setConfirmEmail(isConfirmEmail());
        result.setRequired(isRequired());
        result.setReplyToAddress(isReplyToAddress());
        trx.save(result);
        return result;
    }

    @Override
    public SendCopyType getSendCopyType()
    {
        return fSendCopyType;
    }

    public int getSendTypeOrdinal()
    {
        // Automatic maps to 0 and Manual maps to 1, following the declaration order in
        // SendCopyType.
        return fSendCopyType.ordinal();
    }

    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    @Override
    public boolean isConfirmEmail()
    {
        return fConfirmEmail;
    }

    @Override
    public boolean isReplyToAddressAvailable()
    {
        // Reply-to is reported only inside a form paragraph; elsewhere it is false even when the
        // flag is set.
        if (!allFeaturesSupported())
        {
            return false;
        }
        return isReplyToAddress();
    }

    @Override
    public boolean isRequired()
    {
        return fRequired;
    }

    @Override
    public boolean isSendCopy()
    {
        return fSendCopy;
    }

    public void setSendTypeOrdinal(int value)
    {
        // The value must be a valid index: 0 or 1 here; any other value throws
        // ArrayIndexOutOfBoundsException.
        fSendCopyType = SendCopyType.values()[value];
    }

    private void init(IEntity entity)
    {
        super.init();
        // Defaults: not required, no confirmation, no copy, used as reply-to, and Automatic copy
        // type.
        setRequired(false);
        setParent(entity);
        setConfirmEmail(false);
        setSendCopy(false);
        setReplyToAddress(true);
        setSendCopyType(SendCopyType.Automatic);
    }

    private boolean isReplyToAddress()
    {
        return fReplyToAddress;
    }

    private void setConfirmEmail(boolean confirmEmail)
    {
        fConfirmEmail = confirmEmail;
    }

    private void setReplyToAddress(boolean value)
    {
        fReplyToAddress = value;
    }

    private void setRequired(boolean required)
    {
        fRequired = required;
    }

    private void setSendCopy(boolean enabled)
    {
        fSendCopy = enabled;
    }

    private void setSendCopyType(SendCopyType sendCopyType)
    {
        fSendCopyType = sendCopyType;
    }
}
