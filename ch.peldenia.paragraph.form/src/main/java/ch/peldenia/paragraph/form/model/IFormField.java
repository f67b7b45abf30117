/*
 * Form input entity that adds its validations to a caller's set and changes its required flag
 * within a transaction.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Set;

public interface IFormField extends IEntity{
	
	void addValidation(Set<Validation> result);
	
	void changeRequired(IUpdateTransaction trx, boolean required);
	
	boolean isRequired();

}
