/*
 * Declares the user entity's type id and string constants for name change, creation, deletion and
 * resurrection.
 */
package ch.peldenia.core.model.user;

import ch.peldenia.core.model.IDomainEntity;

public interface IUser extends IDomainEntity
{
   String TYPE_ID = "User";
   
   String NAME_CHANGED    = "TitleChanged";
   
   String CREATED         = "Created";
   String DELETED         = "Deleted";
   String RESURECTED  = "Resurected";
}
