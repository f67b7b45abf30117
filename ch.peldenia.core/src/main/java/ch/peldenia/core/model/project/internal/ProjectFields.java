/*
 * Field provider for projects; addFieldsTo leaves the setup unchanged, so projects contribute no
 * fields.
 */
package ch.peldenia.core.model.project.internal;

import ch.peldenia.core.services.field.IFieldProvider;
import ch.peldenia.core.services.field.IFieldsSetup;

public class ProjectFields implements IFieldProvider
{

   @Override
   public void addFieldsTo(IFieldsSetup setup)
   {
   }

}
