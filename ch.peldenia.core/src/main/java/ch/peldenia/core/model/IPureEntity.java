package ch.peldenia.core.model;

/**
 * minimal model entity, which must have every entity
 *
 **/
public interface IPureEntity {

    public int getId();

    /**
     * Type id together with id identifies an entity; Entity.equals compares both.
     */
    public String getTypeId();

}
