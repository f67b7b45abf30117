/*
 * Visitor callback invoked with a clipping info, the only patch kind this interface handles.
 */
package ch.peldenia.core.model.patch;

public interface IPatchVisitor {
	public void visit(IClippingInfo clippingInfo);
}
