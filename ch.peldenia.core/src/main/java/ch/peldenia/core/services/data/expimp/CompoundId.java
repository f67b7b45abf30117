/*
 * Pairs a type id with an object id so that an entity can serve as a hash map key without the
 * entity object itself. equals and hashCode both use the two fields, and a null type id is
 * allowed. Both fields can be changed through setters. Changing one while the object is a key in a
 * hash map leaves the entry under its old hash, so lookups no longer find it.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.IPureEntity;

public class CompoundId {
    private String fTypeId;
    private int fObjectId;

    /**
     * Takes the type id and id the entity reports at this moment.
     */
    public CompoundId(final IPureEntity entity) {
        this(entity.getTypeId(),entity.getId());
    }
    public CompoundId(final String typeId,final int objectId) {
        this.fTypeId = typeId;
        this.fObjectId = objectId;
    }
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompoundId other = (CompoundId) obj;
        if (fObjectId != other.fObjectId) {
            return false;
        }
        if (fTypeId == null) {
            if (other.fTypeId != null) {
                return false;
            }
        } else if (!fTypeId.equals(other.fTypeId)) {
            return false;
        }
        return true;
    }
    public int getObjectId() {
        return fObjectId;
    }
    public String getTypeId() {
        return fTypeId;
    }
    /**
     * For a null type id and object id 5: 31*1+5 = 36, then 31*36+0 = 1116.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + fObjectId;
        result = prime * result + (fTypeId == null ? 0 : fTypeId.hashCode());
        return result;
    }
    public void setObjectId(final int objectId) {
        this.fObjectId = objectId;
    }
    public void setTypeId(final String typeId) {
        this.fTypeId = typeId;
    }

    @Override
    public String toString() {
        return new StringBuilder("compoundId ").append("typeId: ").append(fTypeId).append(" objectId ").append(fObjectId).toString();
    }
}
