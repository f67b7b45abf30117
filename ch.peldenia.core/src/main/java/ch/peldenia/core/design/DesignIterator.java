/*
 * Iterates all designs known to the design extension service, optionally keeping only themes whose
 * id is "t1". The inner iterator looks ahead. hasNext finds and buffers the next accepted theme,
 * and next hands that theme out and clears the buffer.
 */
package ch.peldenia.core.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignExtensionService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.collection.CollectionUtil;

import java.util.Iterator;

public class DesignIterator {

	private static class IteratorImpl implements Iterator<IDesignTheme> {

		private final Iterator<IDesignTheme> fDesignsIterator;
		private IDesignTheme fCurrent;
		private final boolean fIncludeAllThemes;

		public IteratorImpl(boolean includeAllThemes) {
			fIncludeAllThemes = includeAllThemes;
			fDesignsIterator = InjectorProvider.getInstance(
					IDesignExtensionService.class).getAllDesigns().iterator();
		}

		@Override
		public boolean hasNext() {
			// A buffered theme is kept until next is called, so repeated hasNext calls do not skip
			// elements.
			if (fCurrent != null)
				return true;
			if (!fDesignsIterator.hasNext())
				return false;
			while (fDesignsIterator.hasNext()) {
				IDesignTheme designTheme = fDesignsIterator.next();
				if (!fIncludeAllThemes
						&& !designTheme.getThemeId().equals("t1"))
					continue;
				fCurrent = designTheme;
				break;
			}
			if (fCurrent != null)
				return true;

			return false;
		}

		@Override
		public IDesignTheme next() {
			// next depends on a prior hasNext; calling it without one throws even when themes
			// remain.
			if (fCurrent == null)
				throw new IllegalStateException(
						"No current Element, call hasNext first");
			IDesignTheme result = fCurrent;
			fCurrent = null;
			return result;
		}

		@Override
		public void remove() {
			Assert.notSupported();
		}

	}

	public static Iterable<IDesignTheme> iterable(boolean includeAllThemes) {
		return CollectionUtil.iterableIterator(iterator(includeAllThemes));
	}

	public static Iterator<IDesignTheme> iterator(boolean includeAllThemes) {
		return new IteratorImpl(includeAllThemes);
	}

}
