/*
 * Implements the word entity, whose one string also serves as its name and label. A name change
 * goes through changeWord, which caps the length, stores the value and registers the entity with
 * the transaction.
 */
package ch.peldenia.core.model.spell.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

public class Word extends Entity implements IWord
{

   public static Word create(IEntity parent)
   {
      Word word = new Word();
      word.init();
      return word;
   }

   private String fWord;


   @Override
   public void changeName(IUpdateTransaction trx, String newWord)
   {
      // Skips the update when the new name equals the current word. A null newWord throws here.
      if (newWord.equals(getName()))
         return;

      changeWord(trx, newWord);
   }


   // IWord implementation
   @Override
   public void changeWord(IUpdateTransaction trx, String newWord)
   {
      // Keeps at most 255 characters: a 300-character value is stored as its first 255.
      if (newWord.length() > 255)
         newWord = newWord.substring(0, 255);

      setWord(newWord);
      // The transaction is told after the field is set, so it sees the new value.
      trx.update(this);
   }


   @Override
   public IEntity copy(IUpdateTransaction trx, IEntity parent)
   {
      // copying is not supported
      Assert.notSupported();
      return null;
   }

   // IDomainEntity
   @Override
   public String getLabel()
   {
      return getWord();
   }


   @Override
   public String getName()
   {
      return getWord();
   }


   @Override
   public String getTypeId()
   {
      return IWord.TYPE_ID;
   }


   // IWord

   @Override
   public String getWord()
   {
      return fWord;
   }


   public void setWord(String name)
   {
      this.fWord = name;
   }

}
