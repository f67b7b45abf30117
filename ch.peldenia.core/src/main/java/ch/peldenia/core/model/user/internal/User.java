/*
 * User entity created with a name. Copying is rejected through Assert.notSupported, and the label
 * is the name.
 */
package ch.peldenia.core.model.user.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.user.IUser;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

public class User extends DomainEntity implements IUser
{
   /**
    * The name is applied in init, after the base init has run.
    */
   public static User create(String name)
   {
      User result = new User();
      result.init(name);
      return result;
   }

   protected User()
   {
   }

   // IEntity implementation

   @Override
   public IEntity copy(IUpdateTransaction trx, IEntity result)
   {
      Assert.notSupported();
      return null;
   }


   @Override
   public String getLabel()
   {
      return getName();
   }


   @Override
   public String getTypeId()
   {
      return IUser.TYPE_ID;
   }

   // internal

   public void init(String name)
   {
      super.init();
      setName(name);

   }

   @Override
   public String toString()
   {
      // Shows only the id, for example "Id 5", not the name.
      return "Id " + getId();
   }

}
