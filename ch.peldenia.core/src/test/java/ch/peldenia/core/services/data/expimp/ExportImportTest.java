/*
 * Tests the export and import of a page tree end to end. setUp installs a Guice injector of
 * proxies into InjectorProvider and keeps the former one for tearDown. The proxies answer from the
 * test's maps: fCollections holds the page children and tag references, and fTags holds the
 * project's tags, all of which the helpers page, tag and reference fill. The import runs through
 * the data service proxy, which builds its transaction on fProjectStore, so fProjectSaves records
 * what was saved and fNotified records which change events were sent.
 */
package ch.peldenia.core.services.data.expimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.NavigationPage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IQueryService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.PersistentList;
import ch.peldenia.core.services.data.collection.PersistentSet;
import ch.peldenia.core.services.data.expimp.data.ExportInformation;
import ch.peldenia.core.services.data.transaction.IEntityStore;
import ch.peldenia.core.services.data.transaction.ITransactionBuilder;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.reporegistry.RepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exports a page tree into an export folder, reads it back from the store file there, and imports
 * it below a page of a project. The project's database is stood in for where the data service
 * meets it: a query service that holds the pages' collections in memory, and a store that gives
 * saved entities their ids.
 */
public class ExportImportTest {

	/**
	 * JUnit gives each test a new folder and deletes it after the test, so every export starts
	 * empty.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/**
	 * The injector installed before this test; tearDown puts it back so other tests are not
	 * affected.
	 */
	private Injector fFormerInjector;
	/**
	 * The project's collections, by owner and collection name.
	 */
	private final Map<IPureEntity, Map<String, List<?>>> fCollections = new IdentityHashMap<IPureEntity, Map<String, List<?>>>();
	/**
	 * The project's tags by id, read by the tag repo proxy. The import test removes id 41 so that
	 * the project knows only "Summer".
	 */
	private final Map<Integer, ITag> fTags = new HashMap<Integer, ITag>();
	/**
	 * What the import stored into the project, in order.
	 */
	private final List<IEntity> fProjectSaves = new ArrayList<IEntity>();
	/**
	 * The changes the import sent out, each as source type, source id and kind.
	 */
	private final List<String> fNotified = new ArrayList<String>();

	/**
	 * The project's store as the data service makes it, with the database's id generation in
	 * place of its session.
	 */
	private final IEntityStore fProjectStore = new IEntityStore() {
		public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(String roleName, IPureEntity parent) {
			return PersistentList.create(roleName, parent);
		}

		public <T extends IOwnedSetEntry> ICompositeSet<T> createCompsiteSet(String roleName, IPureEntity parent) {
			return PersistentSet.create(roleName, parent);
		}

		// The import must not delete anything; any call fails the test.
		public void delete(Object obj) {
			throw new UnsupportedOperationException();
		}

		public void save(IEntity entity) {
			// Only entities not yet saved may come here, which shows the import saves fresh
			// copies. Ids run from 1000 in save order, so the first save gets 1000 and the second
			// 1001.
			assertEquals(0, entity.getId());
			((Entity) entity).setId(1000 + fProjectSaves.size());
			fProjectSaves.add(entity);
		}

		// Updates need no action here, since no database backs this store.
		public void update(Object obj) {
		}
	};

	/**
	 * A language service without state, as the pages keep the one they were made with.
	 */
	public static final class Languages implements ILanguageService {
		public int getCurrentLanguageIndex() {
			// A fixed index and code keep every page in one language.
			return 0;
		}

		public String getIsoNameForCurrentLanguage() {
			return "de";
		}

		public void dispose() {
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// The unchecked cast holds, because the proxy implements exactly the given interface.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * An object of the interface that answers the named methods with the given values, and fails on
	 * any other.
	 */
	private static <T> T answering(Class<T> type, final Object... namesAndValues) {
		return proxy(type, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				// Names and values alternate, and the first pair whose name matches the called
				// method wins; arguments are ignored. For example, answering(IResourceRepo.class,
				// "getTypeId", "Resource") returns "Resource" for getTypeId.
				for (int i = 0; i < namesAndValues.length; i += 2) {
					if (namesAndValues[i].equals(m.getName())) {
						return namesAndValues[i + 1];
					}
				}
				// Every other method fails, including equals, hashCode and toString, which a proxy
				// also sends here. With no pairs given, any use of the object fails the test.
				throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	/**
	 * A transaction for building the project's pages, which records nothing.
	 */
	private static final IUpdateTransaction sNoTransaction = proxy(IUpdateTransaction.class, new InvocationHandler() {
		public Object invoke(Object p, Method m, Object[] args) {
			// Null answers every call, so only methods with void or object results can be used; a
			// primitive result would make the proxy throw.
			return null;
		}
	});

	@Before
	public void setUp() {
		final RepoRegistry repoRegistry = new RepoRegistry();
		// Only the type id is answered, so any other use of the resource repo by the export or
		// import fails the test.
		repoRegistry.register(answering(IResourceRepo.class, "getTypeId", "Resource"));
		repoRegistry.register(proxy(ITagRepo.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getTypeId")) {
					return ITag.TYPE_ID;
				}
				if (m.getName().equals("get")) {
					// The first argument is the tag id, looked up in fTags.
					return fTags.get(args[0]);
				}
				if (m.getName().equals("getAllAlive")) {
					// A copy of the current tags is returned, so the caller's changes do not reach
					// fTags.
					return new ArrayList<ITag>(fTags.values());
				}
				throw new UnsupportedOperationException(m.getName());
			}
		}));
		final IQueryService queryService = proxy(IQueryService.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				// The first argument is the collection name and the second its owner. Because
				// fCollections is keyed by identity, only the very page objects the test built are
				// found.
				Map<String, List<?>> collections = fCollections.get(args[1]);
				List<?> result = collections == null ? null : collections.get(args[0]);
				if (result == null) {
					// An owner or name with nothing registered gives an empty collection.
					result = Collections.emptyList();
				}
				if (m.getName().equals("loadPersistentList")) {
					// A fresh list is handed out each time, since the lists from Arrays.asList
					// have a fixed size and the test's lists must stay as built.
					return new ArrayList<Object>(result);
				}
				if (m.getName().equals("loadPersistentSet")) {
					// A LinkedHashSet keeps the registered order of the set entries.
					return new LinkedHashSet<Object>(result);
				}
				throw new UnsupportedOperationException(m.getName());
			}
		});
		// InjectorProvider.set returns the injector it replaced, which tearDown needs.
		fFormerInjector = InjectorProvider.set(Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(IRepoRegistry.class).toInstance(repoRegistry);
				bind(IQueryService.class).toInstance(queryService);
				bind(ILanguageService.class).toInstance(new Languages());
				// links that leave the exported tree are turned to the project's root page
				bind(IProjectService.class).toInstance(answering(IProjectService.class, "getCurrentProject",
						answering(IProject.class, "getRootPage", answering(INavigationPage.class,
								"getContentForCurrentLanguage", answering(INavigationPageContent.class, "getId", 1,
										"getTypeId", "NavigationPageContent")))));
				// No method is answered, so the test fails if the export or import uses the
				// resource service.
				bind(IResourceService.class).toInstance(answering(IResourceService.class));
				bind(IDataService.class).toInstance(proxy(IDataService.class, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						// Only the two-argument execute, with an update and a transaction builder,
						// is handled.
						if (!m.getName().equals("execute") || args.length != 2) {
							throw new UnsupportedOperationException(m.getName());
						}
						// the outermost update of the data service
						ITransactionBuilder builder = (ITransactionBuilder) args[1];
						((IUpdate) args[0]).run(builder.withStore(fProjectStore).build());
						// The changes collected during the update are handed on only after the
						// update has run; the import test checks that they reach fNotified.
						builder.getNotificationHandler().dispatchChanges();
						return args[0];
					}
				}));
				bind(INotificationService.class).toInstance(proxy(INotificationService.class, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						if (!m.getName().equals("notifyChanges")) {
							throw new UnsupportedOperationException(m.getName());
						}
						for (ChangeEvent event : (IEventMap) args[0]) {
							// Each event is recorded as type id, id and event type, for example
							// "NavigationPage 20 ElementAdded".
							fNotified.add(event.getTypeId() + " " + event.getId() + " " + event.getEventType());
						}
						return null;
					}
				}));
				// No method is answered, so the test fails if the image service is used.
				bind(IImageService.class).toInstance(answering(IImageService.class));
			}
		}));
	}

	@After
	public void tearDown() {
		// Restores the former injector, even when the test failed.
		InjectorProvider.set(fFormerInjector);
	}

	private NavigationPage page(int id, PageType type, IAbstractNavigationElement... children) {
		NavigationPage page = NavigationPage.create(type, new Languages());
		page.setId(id);
		// Registers the children, in the given order, as the page's element collection, which the
		// query service proxy returns when the children are loaded. No children give an empty
		// list.
		collections(page).put("AbstractNavigationElement", Arrays.asList(children));
		return page;
	}

	private Map<String, List<?>> collections(IPureEntity owner) {
		// Creates the map for an owner the first time it is asked for.
		Map<String, List<?>> result = fCollections.get(owner);
		if (result == null) {
			result = new HashMap<String, List<?>>();
			fCollections.put(owner, result);
		}
		return result;
	}

	private Tag tag(int id, String name) {
		Tag tag = Tag.create();
		tag.setId(id);
		// The transaction records nothing, so the name is set without a data service.
		tag.changeName(sNoTransaction, name);
		// Registered so the tag repo proxy can find the tag by id.
		fTags.put(id, tag);
		return tag;
	}

	private void reference(NavigationPage page, ITag... tags) {
		List<ITagReference> references = new ArrayList<ITagReference>();
		for (ITag tag : tags) {
			TagReference reference = TagReference.create(page);
			// Ids are the page id times 100 plus the position; root page 10 gets 1000 for its
			// first tag and 1001 for its second.
			reference.setId(page.getId() * 100 + references.size());
			reference.changeTagId(sNoTransaction, tag.getId());
			references.add(reference);
		}
		// Replaces any references the page had before.
		collections(page).put("TagReference", references);
	}

	private static PageType type(IAbstractNavigationElement element) {
		// The page type is stored as its ordinal; this fails on an element that is not a
		// NavigationPage.
		return PageType.values()[((NavigationPage) element).getPageType()];
	}

	private static List<IAbstractNavigationElement> children(INavigationPage page) {
		List<IAbstractNavigationElement> result = new ArrayList<IAbstractNavigationElement>();
		for (IAbstractNavigationElement child : page.getChildren()) {
			result.add(child);
		}
		return result;
	}

	/**
	 * Exports a page with two children, one of them with a child of its own, and tags on two of
	 * the pages, into a new export folder.
	 */
	private File exportPageTree() throws Exception {
		// The tree built here is root 10 with children 11 and 12, in that order, and 13 below 12;
		// its page types are the ones the tests check.
		NavigationPage grandChild = page(13, PageType.shortcutPage);
		NavigationPage detail = page(12, PageType.detailPage, grandChild);
		NavigationPage main = page(11, PageType.mainPage);
		NavigationPage root = page(10, PageType.mainPage, main, detail);
		Tag summer = tag(40, "Summer");
		// The root refers to both tags and the detail page refers to "Summer" only, so one tag is
		// shared between two pages.
		reference(root, summer, tag(41, "Archive"));
		reference(detail, summer);

		File exportDir = fTemp.newFolder("export");
		ExportTransaction export = new ExportTransaction(exportDir);
		export.doExport(root, true);
		// The export folder is handed on only after this call.
		export.waitForFinishingCopyFiles();
		return exportDir;
	}

	@Test
	public void exportedPageTreeIsReadBackFromTheExportFile() throws Exception {
		File exportDir = exportPageTree();

		// read as the import reads it, from a store opened anew on the file
		MemoriaStore store = new MemoriaStore(new File(exportDir, "db.mia"));
		try {
			INavigationPage copy = store.getObject(ExportInformation.class).getExportedRootPage();
			// The root is read through the ExportInformation object that the export stored.
			assertEquals(PageType.mainPage, type(copy));
			List<IAbstractNavigationElement> children = children(copy);
			assertEquals(2, children.size());
			assertEquals(PageType.mainPage, type(children.get(0)));
			INavigationPage detailCopy = (INavigationPage) children.get(1);
			assertEquals(PageType.detailPage, type(detailCopy));
			// The copied detail page refers to its parent by the id the copied root has in the
			// export store.
			assertEquals(copy.getId(), detailCopy.getParentRef());
			List<IAbstractNavigationElement> grandChildren = children(detailCopy);
			assertEquals(1, grandChildren.size());
			assertEquals(PageType.shortcutPage, type(grandChildren.get(0)));
			// The store returns the same instance for the root found by type and id, so a copy is
			// not loaded twice.
			assertSame(copy, store.getEntity(copy.getTypeId(), copy.getId()));

			// tags travel by name: each reference points at the stored name of its tag, one per name
			assertEquals(Arrays.asList("Archive", "Summer"), tagNames(store, copy));
			assertEquals(Arrays.asList("Summer"), tagNames(store, detailCopy));
			// The detail page's only tag id is also one of the root's, so both point at a single
			// stored "Summer".
			assertTrue(tagIds(copy).contains(tagIds(detailCopy).get(0)));
		} finally {
			// Closed in finally so the store file is released even when an assertion fails.
			store.close();
		}
	}

	@Test
	public void importAddsTheExportedTreeBelowThePageAndFindsTagsByName() throws Exception {
		File exportDir = exportPageTree();
		fTags.remove(41); // the project imported into knows "Summer" only
		// The target already has child 21, so the imported tree must arrive as its second child.
		NavigationPage target = page(20, PageType.mainPage, page(21, PageType.detailPage));

		new ImportTransaction(exportDir).doImport(target);

		List<IAbstractNavigationElement> targetChildren = children(target);
		assertEquals(2, targetChildren.size());
		INavigationPage imported = (INavigationPage) targetChildren.get(1);
		// The imported root is a new entity saved into the project, not the object read from the
		// export.
		assertTrue(fProjectSaves.contains(imported));
		// The imported root refers to its new parent by the parent's id, 20.
		assertEquals(target.getId(), imported.getParentRef());
		assertEquals(PageType.mainPage, type(imported));
		List<IAbstractNavigationElement> children = children(imported);
		assertEquals(Arrays.asList(PageType.mainPage, PageType.detailPage),
				Arrays.asList(type(children.get(0)), type(children.get(1))));
		assertEquals(PageType.shortcutPage, type(children((INavigationPage) children.get(1)).get(0)));

		// "Summer" is the project's own tag; "Archive" is made anew, once
		List<ITag> madeTags = new ArrayList<ITag>();
		for (IEntity saved : fProjectSaves) {
			if (saved instanceof ITag) {
				madeTags.add((ITag) saved);
			}
		}
		// Exactly one tag is saved: "Summer" is found by name in fTags, so only "Archive" is new.
		assertEquals(1, madeTags.size());
		assertEquals("Archive", madeTags.get(0).getName());
		// Sorted ascending, project tag 40 comes before the new tag, whose id is at least 1000.
		assertEquals(Arrays.asList(40, madeTags.get(0).getId()), tagIds(imported));
		assertEquals(Arrays.asList(40), tagIds((INavigationPage) children.get(1)));
		// The recorded events are the failure message, so a failing run shows what was sent.
		assertTrue(fNotified.toString(), fNotified.contains("NavigationPage 20 ElementAdded"));
	}

	private static List<String> tagNames(MemoriaStore store, INavigationPage page) {
		List<String> result = new ArrayList<String>();
		for (int tagId : tagIds(page)) {
			// Each tag id of an exported reference is the id of a TagInfo in the export store.
			TagInfo info = store.getObject(tagId);
			result.add(info.getTagName());
		}
		// Sorted so the comparison does not depend on the order of the references.
		Collections.sort(result);
		return result;
	}

	/**
	 * The tag ids of the page's references, in ascending order.
	 */
	private static List<Integer> tagIds(INavigationPage page) {
		List<Integer> result = new ArrayList<Integer>();
		for (ITagReference reference : page.getReferencedTags()) {
			result.add(reference.getTagId());
		}
		Collections.sort(result);
		return result;
	}
}
