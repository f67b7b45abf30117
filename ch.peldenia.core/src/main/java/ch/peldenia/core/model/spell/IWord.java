/*
 * Declares a domain entity that holds a single word string, changed only through an update
 * transaction.
 */
package ch.peldenia.core.model.spell;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IWord extends IDomainEntity
{
   String TYPE_ID = "wortEntity";
   

   void changeWord(IUpdateTransaction trx, String value);

   String getWord();
}
