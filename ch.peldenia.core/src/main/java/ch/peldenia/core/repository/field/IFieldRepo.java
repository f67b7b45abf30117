/*
 * Repository contract for fields that adds a lookup returning all fields.
 */
package ch.peldenia.core.repository.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IFieldRepo extends IRepository<IField>
{

	public List<IField> getAllFields();

}
