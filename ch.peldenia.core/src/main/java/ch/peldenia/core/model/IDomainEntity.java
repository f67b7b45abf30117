/*
 * Names entities and declares the message ids sent when they change.
 */
package ch.peldenia.core.model;

public interface IDomainEntity extends IEntity, IName {

    public static final String NAME_CHANGED = "TitleChanged"; //$NON-NLS-1$
    public static final String CREATED = "Created";
    public static final String DELETED = "Deleted";
    public static final String RESURECTED = "Resurected";

}
