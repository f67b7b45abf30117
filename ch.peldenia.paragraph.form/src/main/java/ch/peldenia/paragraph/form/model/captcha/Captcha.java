/*
 * Models the captcha field of a form; it has no state of its own beyond its parent. Because
 * isRequired is fixed to true, each call to addValidation adds the captcha rule, and
 * changeRequired has nothing to change.
 */
package ch.peldenia.paragraph.form.model.captcha;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.Validation;

import java.util.Set;

public class Captcha extends Entity implements ICaptcha
{
    public static Captcha create(IEntity parent)
    {
        Captcha result = new Captcha();
        result.init(parent);
        return result;
    }

    @Override
    public void addValidation(Set<Validation> validations)
    {
        if (!isRequired())
        {
            return;
        }
        validations.add(Validation.captcha);
    }

    @Override
    public void changeRequired(IUpdateTransaction transaction, boolean required)
    {
        //Nothing to do
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent)
    {
        // Nothing but the parent is copied, since the class holds no fields.
        Captcha result = create(parent);
        trx.save(result);
        return result;
    }

    @Override
    public String getTypeId()
    {
        return TYPE_ID;
    }

    @Override
    public boolean isRequired()
    {
        return true;
    }

    private void init(IEntity entity)
    {
        super.init();
        setParent(entity);
    }
}
