/*
 * Gives the project a fixed entity identity without stored data: id Integer.MAX_VALUE, type
 * Project, no parent or label, and always alive. Operations that would move, restate or copy it,
 * or read its user or timestamp, call Assert.notSupported.
 */
package ch.peldenia.core.model.project.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.search.Path;
import ch.peldenia.util.assertion.Assert;

import java.util.Date;

public abstract class ProjectEntityImpl implements IEntity
{

   @Override
   public void changeParent(IUpdateTransaction transaction, IPureEntity parent)
   {
      Assert.notSupported();
   }

   @Override
   public void changeState(IUpdateTransaction transaction, int state)
   {
      Assert.notSupported();
   }

   /**
    * This is left empty, so completing an aggregate on a project does nothing.
    */
   @Override
   public void completeAggregate(IUpdateTransaction transaction)
   {
   }

   @Override
   public IEntity copy(IUpdateTransaction trx, IEntity result)
   {
      // The null return after Assert.notSupported only satisfies the signature.
      Assert.notSupported();
      return null;
   }

   @Override
   public int getId()
   {
      return Integer.MAX_VALUE;
   }

   @Override
   public String getLabel()
   {
      return null;
   }

   @Override
   public IEntity getParent()
   {
      return null;
   }

   @Override
   public int getParentRef()
   {
      // Returns 0, consistent with getParent returning null.
      return 0;
   }

   @Override
   public String getParentTypeId()
   {
      return null;
   }

   @Override
   public int getRefUser()
   {
      Assert.notSupported();
      return 0;
   }

   @Override
   public Date getTimestamp()
   {
      Assert.notSupported();
      return null;
   }

   @Override
   public String getTypeId()
   {
      return "Project";
   }

   @Override
   public boolean isAlive()
   {
      return true;
   }

   @Override
   public boolean isDeleted()
   {
      // This is derived from isAlive, which always returns true here, so a project never reports
      // itself deleted.
      return !isAlive();
   }

   @Override
   public boolean isParentOf(IEntity entity)
   {
      return false;
   }

   @Override
   public void testIfPathIsActive(Path path)
   {
   }
}
