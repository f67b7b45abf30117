/*
 * Field repository over the injected data service. get loads one Field by id, and getAllFields
 * selects every Field in the alive state.
 */
package ch.peldenia.core.repository.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.model.field.internal.Field;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class FieldRepo extends AbstractRepo<IField> implements IFieldRepo
{
	private final IDataService fDataService;

	@Inject
	public FieldRepo(IDataService dataService)
	{
		fDataService = dataService;
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public IField get(int id)
	{
		return fDataService.get(Field.class, id);
	}

	@Override
	public List<IField> getAllFields()
	{
		// The selection is built from the Field class, so rows of other types are not returned.
		return fDataService.select(new SelectAllAlive(Field.class));
	}

	@Override
	public String getTypeId()
	{
		return "field";
	}

}
