/*
 * Retrieves radio groups by id via the injected data service, requesting the concrete RadioGroup
 * class and returning IRadioGroup, and reports a fixed type id; dispose holds no resources to
 * free.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.radiogroup.IRadioGroup;
import ch.peldenia.paragraph.form.model.radiogroup.RadioGroup;

public class RadioGroupRepo extends AbstractRepo<IRadioGroup> {
    private final IDataService fDataService;

    public RadioGroupRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IRadioGroup get(final int id) {
        return fDataService.get(RadioGroup.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.RadioGroup";
    }

}
