package ch.peldenia.core.ui.views.resource.element;

/**
 * Visitor over the kinds of media element.
 */
public interface IMediaElementVisitor {

	/**
	 * Does nothing on every kind; subclasses override the kinds they care about.
	 */
	public static class Adapter implements IMediaElementVisitor {

		@Override
		public void visit(IconElement iconElement) {
			// nothing to do
		}

		@Override
		public void visit(ResourceElement resourceElement) {
			// nothing to do
		}
	}

	void visit(IconElement iconElement);

	void visit(ResourceElement resourceElement);
}
