/*
 * Decides which project resources a media view lists and whether the icon category is offered; the
 * nested implementation accepts every resource but hides icons.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.resource.IProjectResource;

public interface IMediaDisplayFilter {
	public class IncludeAllResourcesExceptIcons implements IMediaDisplayFilter {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean include(final IProjectResource projectResource) {
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean includeIcons() {
			return false;
		}
	}

	boolean include(IProjectResource projectResource);

	boolean includeIcons();
}
