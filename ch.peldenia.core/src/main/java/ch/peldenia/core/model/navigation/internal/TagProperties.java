/*
 * Builds a checkbox list property that shows every live tag and ticks those the owner already
 * references. ValueHandler keeps one entry per tag, pairing it with the owner's reference or null,
 * and an entry counts as selected exactly when it holds a reference. The undo/redo base class
 * calls back into createNewEntities, removeEntities and resurrectEntities. These create, drop and
 * restore references inside the given transaction and keep the owner's reference list in step.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.ITagReferenceOwner;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.AbstractUndoRedoEntityListValueHandler;
import ch.peldenia.core.repository.tag.ITagReferenceRepo;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides the tag checkboxes for building the properties
 */
public final class TagProperties {
	
	public static final class ValueHandler  extends AbstractUndoRedoEntityListValueHandler {

		private final ITagReferenceOwner fTagRefOwner;
		private final Collection<EntryModel> fEntries;
		
		/**
		 * Pairs one tag with its current reference; fUndoHandle is set by removeRef and cleared
		 * again by resurrectRef.
		 */
		private static class EntryModel {
			private final ITag fTag;
			private ITagReference fRef;
			private IUndoHandle fUndoHandle;

			@SuppressWarnings("hiding")
			public EntryModel(ITag tag, ITagReference ref) {
				fTag = tag;
				fRef = ref;
			}
			
			public void createRef(ITagReferenceOwner tagRefOwner, IUpdateTransaction transaction) {
				// The new reference is saved in the transaction before it gets its tag id and is
				// added to the owner, and is then remembered so hasRef turns true.
				TagReference ref = TagReference.create(tagRefOwner);
				transaction.save(ref);
				ref.changeTagId(transaction, fTag.getId());
				tagRefOwner.addTagReference(transaction, ref);
				fRef = ref;
			}

			public String getName() {
				return fTag.getName();
			}
			
			public boolean hasRef() {
				return fRef != null;
			}

			public void removeRef(IUpdateTransaction transaction, ITagReferenceOwner owner, ITagReferenceRepo repo) {
				owner.removeTagReference(transaction, fRef);
				// The repository's undo handle is kept so resurrectRef can bring back this same
				// reference rather than create a new one.
				fUndoHandle = repo.remove(transaction, fRef);
				fRef = null;
			}

			public void resurrectRef(IUpdateTransaction transaction, ITagReferenceOwner tagRefOwner) {
				// Needs a prior removeRef; the undo hands back the removed reference, which is
				// then added to the owner again.
				fRef = (ITagReference) fUndoHandle.undo(transaction);
				fUndoHandle = null;
				tagRefOwner.addTagReference(transaction, fRef);
			}
			
			public void setRef(ITagReference ref) {
				fRef = ref;
			}
		}

		@SuppressWarnings("hiding")
		public ValueHandler(ITagReferenceOwner page) {
			fTagRefOwner = page;
			// Entries are fixed here, so tags that become alive later do not appear until a new
			// handler is built.
			fEntries = createEntries();
		}

		@Override
		public String convertToString(Object value) {
			EntryModel entry = (EntryModel) value;
			return entry.getName();
		}
		
		@Override
		public Collection<?> getElements() {
			return fEntries;
		}

		@Override
		public Collection<?> getSelectedElements() {
			// Example: with tags A, B and C where only B has a reference, the result holds just
			// B's entry.
			List<EntryModel> result = new ArrayList<EntryModel>();
			for (EntryModel model : fEntries) {
				if (model.hasRef()) {
					result.add(model);
				}
			}
			return result;
		}
		
		@Override
		protected void createNewEntities(IUpdateTransaction transaction, List<Object> source) {
			for (Object object : source) {
				EntryModel entry = (EntryModel) object;
				entry.createRef(fTagRefOwner, transaction);
			}
		}
		
		@Override
		protected void removeEntities(IUpdateTransaction transaction, List<Object> source) {
			// The tag reference repository is looked up once per call, before the loop, and passed
			// to each entry.
			ITagReferenceRepo tagReferenceRepo = (ITagReferenceRepo) InjectorProvider.getRepo("ch.peldenia.core.TagReference"); //$NON-NLS-1$
			for (Object object : source) {
				EntryModel entry = (EntryModel) object;
				entry.removeRef(transaction, fTagRefOwner, tagReferenceRepo);
			}
		}
		
		@Override
		protected void resurrectEntities(IUpdateTransaction transaction, List<Object> source) {
			for (Object object : source) {
				EntryModel entry = (EntryModel) object;
				entry.resurrectRef(transaction, fTagRefOwner);
			}
		}

		private Collection<EntryModel> createEntries() {
			ITagRepo repo = (ITagRepo) InjectorProvider.getRepo("ch.peldenia.core.Tag"); //$NON-NLS-1$
			List<ITag> allTags = repo.getAllAlive();
			List<EntryModel> result = new ArrayList<EntryModel>();
			for (ITag tag : allTags) {
				ITagReference ref = fTagRefOwner.getTagReference(tag.getId());
				result.add(new EntryModel(tag, ref));
			}
			return result;
		}
	}

	private static final String TAG_REFERENCE_PROPERTY = "tagReferenceProperty"; //$NON-NLS-1$
	private final ValueHandler fValueHandler;

	public static void addTo(IPropertyAddableSetup setup, ITagReferenceOwner owner) {
		// Each call builds a fresh handler, so the checkboxes start from the owner's references at
		// this moment.
		new TagProperties(owner).internalAddTo(setup);
	}

	@SuppressWarnings("hiding")
	private TagProperties(ITagReferenceOwner owner) {
		fValueHandler = new ValueHandler(owner);
	}

	private void internalAddTo(IPropertyAddableSetup setup) {
		setup.listProperty(TAG_REFERENCE_PROPERTY).asCheckbox().valueHandler(fValueHandler).label(Messages.a184);
	}
}
