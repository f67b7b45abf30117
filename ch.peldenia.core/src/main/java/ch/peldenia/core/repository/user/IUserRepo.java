/*
 * Declares a repository for IUser that adds a lookup of all users.
 */
package ch.peldenia.core.repository.user;

import ch.peldenia.core.model.user.IUser;
import ch.peldenia.core.repository.IRepository;

import java.util.List;

public interface IUserRepo extends IRepository<IUser> {

    /**
     * @return list of all users
     */
    List<IUser> getAllUsers();

}
