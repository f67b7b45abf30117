/*
 * Visitor with one overload per poll entry class; each entry's accept picks its own overload.
 */
package ch.peldenia.core.ui.poll;

public interface IPollFormVisitor {
	void visit(Email email);

	void visit(FreeText freeText);

	void visit(InfoText text);

	void visit(Selection selection);

	/**
	 * No-op base, so a visitor overrides only the entry types it handles.
	 */
	public static class Adapter implements IPollFormVisitor {

		@Override
		public void visit(final Email email) {
			// do nothing
		}

		@Override
		public void visit(final FreeText freeText) {
			// do nothing
		}

		@Override
		public void visit(final InfoText text) {
			// do nothing
		}

		@Override
		public void visit(final Selection selection) {
			// do nothing
		}

	}
}
