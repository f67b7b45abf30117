/*
 * Creates a new clipping info attached to the given parent by delegating to the internal
 * implementation's create method.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.patch.internal.ClippingInfo;

public class ClippingInfoFactory {

	public static IClippingInfo createSizeInfo(IEntity parent) {
		return ClippingInfo.create(parent);
	}
}
