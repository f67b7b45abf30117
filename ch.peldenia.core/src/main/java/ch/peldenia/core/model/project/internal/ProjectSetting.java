/*
 * Stores one project setting as a key and value entity. Instances come from create, which runs the
 * base init before setting both fields. changeValue then records the change in a transaction and
 * sends a ValueChanged notification.
 */
package ch.peldenia.core.model.project.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

public class ProjectSetting extends Entity implements IProjectSetting
{
   public static ProjectSetting create(String key, String value)
   {
      final ProjectSetting result = new ProjectSetting();
      result.init(key, value);
      return result;
   }

   private String fKey;

   private String fValue;

   /**
    * Protected so that outside code goes through create, which makes sure init runs before the key
    * and value are set.
    */
   protected ProjectSetting()
   {
      // Do not call directly, use #create()
   }

   @Override
   public void changeValue(IUpdateTransaction trx, String value)
   {
      // The field is changed before trx.update(this) is called, and listeners are notified
      // afterwards through the same transaction.
      setValue(value);
      trx.update(this);
      notify(trx, "ValueChanged");
   }

   @Override
   public IEntity copy(IUpdateTransaction trx, IEntity result)
   {
      Assert.notSupported();
      return null;
   }

   @Override
   public String getLabel()
   {
      return Messages.v29;
   }

   @Override
   public String getSettingKey()
   {
      return fKey;
   }

   @Override
   public String getTypeId()
   {
      return "ProjectSetting";
   }

   @Override
   public String getValue()
   {
      return fValue;
   }

   public void init(String key, String value)
   {
      super.init();
      setSettingKey(key);
      setValue(value);
   }

   @Override
   public String toString()
   {
      // String.valueOf keeps a null key printable; key lang with value de gives lang: de.
      return new StringBuilder(String.valueOf(fKey)).append(": ").append(fValue).toString();
   }

   private void setSettingKey(String key)
   {
      fKey = key;
   }

   private void setValue(String value)
   {
      fValue = value;
   }
}
