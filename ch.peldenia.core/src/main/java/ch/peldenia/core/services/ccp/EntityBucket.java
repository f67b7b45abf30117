/*
 * Hash map key pairing an entity type id with an entity id, used by CutCopyService to index
 * transient entities. equals and hashCode both use the two fields, and a null type id equals only
 * another null one.
 */
package ch.peldenia.core.services.ccp;

public class EntityBucket {

	String fTypeId;
	int fId;
	public EntityBucket(String typeId, int id) {
		this.fTypeId = typeId;
		this.fId = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EntityBucket other = (EntityBucket) obj;
		if (fId != other.fId)
			return false;
		if (fTypeId == null) {
			if (other.fTypeId != null)
				return false;
		} else if (!fTypeId.equals(other.fTypeId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, id 5 and a null type id give 31*1+5 = 36, then 31*36+0 = 1116.
		result = prime * result + fId;
		result = prime * result
				+ ((fTypeId == null) ? 0 : fTypeId.hashCode());
		return result;
	}
	
	
	
}
