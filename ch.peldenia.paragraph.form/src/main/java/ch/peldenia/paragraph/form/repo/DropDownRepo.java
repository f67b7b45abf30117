/*
 * Loads drop-down entities by id via the injected data service using the concrete DropDown class,
 * returning them as IDropDown, and reports a constant type id; there is no state to dispose.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.dropdown.DropDown;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;

public class DropDownRepo extends AbstractRepo<IDropDown> {
    private final IDataService fDataService;

    public DropDownRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IDropDown get(final int id) {
        return fDataService.get(DropDown.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.DropDown";
    }

}
