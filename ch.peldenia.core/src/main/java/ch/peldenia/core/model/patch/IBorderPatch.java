/*
 * Marks border patch entities and names their type identifier.
 */
package ch.peldenia.core.model.patch;

public interface IBorderPatch extends  IAbstractPatch {
	public static final String TYPE_ID="BorderPatch";

}
