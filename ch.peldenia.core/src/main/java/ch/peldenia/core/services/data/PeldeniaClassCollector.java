/*
 * Fills a Hibernate Configuration with mapped classes and installs this program's load and save
 * listeners. addClasses draws on three sources in a fixed order: a hard-coded list of core
 * classes, the paragraph classes reported by IParagraphExtensionService through the Guice
 * injector, and the classes that plug-ins contribute through the
 * "ch.peldenia.core.hibernateManagedClass" extension point. setUp takes its listeners from the
 * CacheListener given at construction. addClasses and setUp are independent of each other and may
 * be called in either order.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.model.access.role.internal.Role;
import ch.peldenia.core.model.access.role.internal.RoleRef;
import ch.peldenia.core.model.entity.internal.EntityInfo;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.field.internal.Field;
import ch.peldenia.core.model.image.actions.internal.ImageInOriginalSizeAction;
import ch.peldenia.core.model.image.internal.ImageUsage;
import ch.peldenia.core.model.image.internal.NullImageAction;
import ch.peldenia.core.model.link.internal.DownloadLink;
import ch.peldenia.core.model.link.internal.LinkProxy;
import ch.peldenia.core.model.link.internal.MailLink;
import ch.peldenia.core.model.link.internal.NavigationLink;
import ch.peldenia.core.model.link.internal.WebLink;
import ch.peldenia.core.model.navigation.internal.AbstractNavigationElement;
import ch.peldenia.core.model.navigation.internal.NavigationPageContent;
import ch.peldenia.core.model.navigation.internal.NavigationPointContent;
import ch.peldenia.core.model.page.internal.Page;
import ch.peldenia.core.model.page.internal.PageContent;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.TimeInterval;
import ch.peldenia.core.model.patch.internal.ClippingInfo;
import ch.peldenia.core.model.project.internal.ProjectSetting;
import ch.peldenia.core.model.resource.internal.Category;
import ch.peldenia.core.model.resource.internal.Resource;
import ch.peldenia.core.model.resource.internal.ResourceCategoryRelation;
import ch.peldenia.core.model.spell.internal.Word;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.model.user.internal.User;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.hibernate.cfg.Configuration;
import org.hibernate.event.LoadEventListener;
import org.hibernate.event.SaveOrUpdateEventListener;
import org.osgi.framework.Bundle;

public class PeldeniaClassCollector implements IHibernateConfiguration {

	/**
	 * Name of the extension point for the adding of classes
	 */
	private static final String HIBERNATE_MANAGED_CLASSES_EXT_POINT = "ch.peldenia.core.hibernateManagedClass";

	/**
	 * Supplies the three listeners that setUp installs; it is fixed at construction, so a null
	 * here only fails later, inside setUp.
	 */
	private final CacheListener fListener;

	public PeldeniaClassCollector(final CacheListener listenerToAdd) {
		fListener = listenerToAdd;
	}

	/**
	 * Hibernate's addClass looks for a mapping resource named after the class, so each class
	 * listed here needs its own mapping file beside it, or addClass fails.
	 */
	@Override
	public void addClasses(final Configuration configuration) {
		// add all our peldenia classes
		configuration.addClass(ParagraphProxy.class);
		configuration.addClass(PageContent.class);
		configuration.addClass(User.class);
		configuration.addClass(AbstractNavigationElement.class);
		configuration.addClass(LinkProxy.class);
		configuration.addClass(WebLink.class);
		configuration.addClass(MailLink.class);
		configuration.addClass(DownloadLink.class);
		configuration.addClass(NavigationLink.class);
		configuration.addClass(Page.class);
		configuration.addClass(ImageUsage.class);
		configuration.addClass(ClippingInfo.class);
		configuration.addClass(ProjectSetting.class);
		configuration.addClass(NavigationPageContent.class);
		configuration.addClass(NavigationPointContent.class);
		configuration.addClass(EntityInfo.class);
		configuration.addClass(EntityResolver.class);
		configuration.addClass(NullImageAction.class);
		configuration.addClass(Field.class);
		configuration.addClass(Category.class);
		configuration.addClass(Resource.class);
		configuration.addClass(ResourceCategoryRelation.class);
		configuration.addClass(Word.class);
		configuration.addClass(Tag.class);
		configuration.addClass(TagReference.class);
		configuration.addClass(ImageInOriginalSizeAction.class);
		configuration.addClass(Role.class);
		configuration.addClass(RoleRef.class);
		configuration.addClass(TimeInterval.class);
		// Paragraph and contributed classes are added after the core classes. A failure while
		// collecting the paragraph classes is passed on to the caller; a contributed class that
		// cannot be loaded is only printed and left out.
		addParagraphClasses(configuration);

		// additional classes
		addAddionalClasses(configuration);

	}

	/**
	 * Each of the three event types gets an array holding exactly one listener, which replaces
	 * whatever array the configuration held before; the listener getters are called anew each time
	 * setUp runs.
	 */
	@Override
	public void setUp(final Configuration configuration) {
		configuration.getEventListeners().setLoadEventListeners(
				new LoadEventListener[] { fListener.getLoadEventListener() });
		configuration.getEventListeners().setSaveEventListeners(
				new SaveOrUpdateEventListener[] { fListener
						.getSaveEventListener() });
		configuration.getEventListeners().setSaveOrUpdateEventListeners(
				new SaveOrUpdateEventListener[] { fListener
						.getSaveOrUpdateEventListener() });
	}

	// add some classes by using the given extensionpoint
	private void addAddionalClasses(final Configuration configuration) {
		// The extension scan is repeated on every call, and a class contributed twice, or also
		// listed among the core classes, reaches addClass twice.
		for (final Class<?> klass : loadAddionalClasses()) {
			configuration.addClass(klass);
		}
	}

	private void addParagraphClasses(final Configuration configuration) {
		try {
			// If the injector cannot be obtained, for example when it is unset and the platform is
			// not running, that exception is caught below and wrapped like any other.
			final List<?> classes = InjectorProvider.getInstance(
					IParagraphExtensionService.class).getParagraphClasses();
			// The list is raw, so a non-Class element fails the cast with a ClassCastException;
			// the loop stops at the first failure, and classes already added stay in the
			// configuration.
			for (final Iterator<?> iterator = classes.iterator(); iterator
					.hasNext();) {
				final Class<?> klass = (Class<?>) iterator.next();
				configuration.addClass(klass);
			}
		} catch (final Exception exc) {
			throw new IllegalStateException("Paragraph classes could not be mapped", exc);
		}
	}

	/**
	 * Every contribution is loaded before any is added, so one that fails to load is simply absent
	 * from the returned list.
	 */
	private List<Class<?>> loadAddionalClasses() {
		final List<Class<?>> result = new ArrayList<Class<?>>();
		ExtensionPointHelper.foreachConfigurationElement(
				HIBERNATE_MANAGED_CLASSES_EXT_POINT,
				new IConfigurationElementHandler() {
					public void handle(final IConfigurationElement element) {
						final String className = element.getAttribute("class");
						// The class is loaded through the contributing plug-in's own bundle,
						// because only that bundle's class loader is sure to see it; if getBundle
						// returns null, the NullPointerException is caught below.
						final Bundle bundle = Platform.getBundle(element
								.getContributor().getName());

						try {
							result.add(bundle.loadClass(className));
						} catch (final Exception exc) {
							// The failure is only printed to standard error, and the configuration
							// carries on without that class.
							exc.printStackTrace();
						}
					}
				});
		return result;
	}

}
