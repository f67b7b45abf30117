/*
 * Named entity whose TYPE_ID is the key used to look up its repository.
 */
package ch.peldenia.core.model.access.role;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;

public interface IRole extends IEntity, IName {

    public static final String TYPE_ID = "role";

}
