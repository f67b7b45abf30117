/*
 * Immutable pair of an entity id and its type id, both set once in the constructor.
 */
package ch.peldenia.core.services.ccp;

public class PasteInfo {
	private final int fEntityId;
	private final String fTypeId;
	public PasteInfo(int entityId, String typeId) {
		super();
		this.fEntityId = entityId;
		this.fTypeId = typeId;
	}
	public int getEntityId() {
		return fEntityId;
	}
	public String getTypeId() {
		return fTypeId;
	}
}
