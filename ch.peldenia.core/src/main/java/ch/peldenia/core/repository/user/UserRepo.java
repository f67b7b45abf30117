/*
 * Loads users through the injected data service, by id against the User class or all at once.
 * Unlike the tag and word repositories, the list lookup uses its own HQL specification and does
 * not limit results to alive entities.
 */
package ch.peldenia.core.repository.user;

import ch.peldenia.core.model.user.IUser;
import ch.peldenia.core.model.user.internal.User;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.ISelectSpecification;

import com.google.inject.Inject;

import java.util.List;

import org.hibernate.Query;

public class UserRepo extends AbstractRepo<IUser> implements IUserRepo {

    /**
     * HQL naming the User entity with no where clause, so every stored user is selected.
     */
    public static class SelectAllUsers implements ISelectSpecification {

        @Override
        public String getAsHQL() {
            return "from User";
        }

        /**
         * The query has no parameters, so nothing is set on it after building.
         */
        @Override
        public void postQuerybuild(Query query) {
            // Intentionally empty
        }

    }

    private final IDataService fDataService;

    @Inject
    public UserRepo(IDataService dataService) {
        fDataService = dataService;
    }

    // IRepository
    @Override
    public void dispose() {
        // Intentionally empty
    }

    @Override
    public IUser get(int id) {
        return fDataService.get(User.class, id);
    }

    @Override
    public List<IUser> getAllUsers() {
        return fDataService
                .select(new SelectAllUsers());
    }

    @Override
    public String getTypeId() {
        return "User";
    }

}
