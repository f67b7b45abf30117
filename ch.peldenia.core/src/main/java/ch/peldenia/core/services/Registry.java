/*
 * Application-wide singleton that builds the Guice injector from the modules GUICEFactory gathers,
 * publishes it through InjectorProvider, creates the repositories and adds each project-dependent
 * service's listener to the project service. getInstance performs this setup on its first call
 * only. dispose later walks the published injector's bindings and disposes every disposable
 * service, the file project service first, so setup must have run before disposal.
 */
package ch.peldenia.core.services;

import ch.peldenia.image.collection.repo.ImageUsageRefRepo;
import ch.peldenia.image.sizedesc.repo.SizeDescriptionRepo;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.access.RoleRefRepo;
import ch.peldenia.core.repository.access.RoleRepo;
import ch.peldenia.core.repository.entity.EntityInfoRepo;
import ch.peldenia.core.repository.entity.EntityResolverRepo;
import ch.peldenia.core.repository.field.FieldRepo;
import ch.peldenia.core.repository.imageusage.ImageUsageRepo;
import ch.peldenia.core.repository.imageusage.action.ImageInOriginalSizeActionRepo;
import ch.peldenia.core.repository.link.LinkRepo;
import ch.peldenia.core.repository.link.download.DownloadLinkRepo;
import ch.peldenia.core.repository.link.mail.MailLinkRepo;
import ch.peldenia.core.repository.link.navigation.NavigationLinkRepo;
import ch.peldenia.core.repository.link.web.WebLinkRepo;
import ch.peldenia.core.repository.navigation.page.NavigationPageRepo;
import ch.peldenia.core.repository.navigation.page.content.NavigationPageContentRepo;
import ch.peldenia.core.repository.navigation.point.NavigationPointRepo;
import ch.peldenia.core.repository.navigation.point.content.NavigationPointContentRepo;
import ch.peldenia.core.repository.nullimageaction.NullImageActionRepo;
import ch.peldenia.core.repository.page.PageRepo;
import ch.peldenia.core.repository.pagecontent.PageContentRepo;
import ch.peldenia.core.repository.paragraph.ParagraphProxyRepo;
import ch.peldenia.core.repository.paragraph.time.TimeIntervalRepo;
import ch.peldenia.core.repository.patch.size.ClippingInfoRepo;
import ch.peldenia.core.repository.projectsettings.ProjectRepository;
import ch.peldenia.core.repository.projectsettings.ProjectSettingRepo;
import ch.peldenia.core.repository.resource.CategoryRepo;
import ch.peldenia.core.repository.resource.ResourceCategoryRelationRepo;
import ch.peldenia.core.repository.resource.ResourceRepo;
import ch.peldenia.core.repository.spell.WordRepo;
import ch.peldenia.core.repository.tag.TagReferenceRepo;
import ch.peldenia.core.repository.tag.TagRepo;
import ch.peldenia.core.repository.user.UserRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.guice.GUICEFactory;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Map;

/**
 * Provides access to shared services.
 * <p>
 * This is a unique registry for the entire application.
 * 
 */
public final class Registry {

    /**
     * Null until the first getInstance call; no code here resets it, dispose included.
     */
    private static Registry sInstance = null;

    /**
     * Lets startup trigger the setup at a chosen moment; the registry it builds is not returned.
     */
    public static void createInstance() {
        getInstance();
    }

    public static Registry getInstance() {
        if (sInstance == null) {
            // Assigned before setup runs, so a getInstance call made during createGuiceModule
            // returns this same object instead of starting a second setup.
            sInstance = new Registry();
            sInstance.createGuiceModule();
        }
        return sInstance;
    }

    public void dispose() {
        // Nothing to dispose when getInstance never ran, since no injector was built and published
        // by this class.
        if (sInstance == null) {
            return;
        }

        disposeGUICEBindings();
    }

    /**
     * Creates the guice module using provided extension points and register services on shared {@link InjectorProvider}
     */
    private void createGuiceModule() {

        // Creating the injector also constructs every eager singleton bound by the gathered
        // modules.
        Injector injector = GUICEFactory.createByExtensionPoint();
        // Published before the repositories and listeners are set up, so anything created in those
        // steps can reach services through InjectorProvider.
        InjectorProvider.set(injector);

        AbstractRepo.create(ProjectRepository.class);
        AbstractRepo.create(ProjectSettingRepo.class);
        AbstractRepo.create(LinkRepo.class);
        AbstractRepo.create(CategoryRepo.class);
        AbstractRepo.create(DownloadLinkRepo.class);
        AbstractRepo.create(ImageUsageRepo.class);
        AbstractRepo.create(ResourceRepo.class);
        AbstractRepo.create(TagRepo.class);
        AbstractRepo.create(TagReferenceRepo.class);
        AbstractRepo.create(WebLinkRepo.class);
        AbstractRepo.create(NavigationLinkRepo.class);
        AbstractRepo.create(WordRepo.class);
        AbstractRepo.create(UserRepo.class);
        AbstractRepo.create(ResourceCategoryRelationRepo.class);
        AbstractRepo.create(ParagraphProxyRepo.class);
        AbstractRepo.create(PageRepo.class);
        AbstractRepo.create(PageContentRepo.class);
        AbstractRepo.create(TimeIntervalRepo.class);
        AbstractRepo.create(NullImageActionRepo.class);
        AbstractRepo.create(NavigationPageRepo.class);
        AbstractRepo.create(NavigationPageContentRepo.class);
        AbstractRepo.create(NavigationPointRepo.class);
        AbstractRepo.create(NavigationPointContentRepo.class);
        AbstractRepo.create(MailLinkRepo.class);
        AbstractRepo.create(FieldRepo.class);
        AbstractRepo.create(EntityResolverRepo.class);
        AbstractRepo.create(EntityInfoRepo.class);
        AbstractRepo.create(ClippingInfoRepo.class);
        AbstractRepo.create(ImageInOriginalSizeActionRepo.class);
        AbstractRepo.create(RoleRepo.class);
        AbstractRepo.create(RoleRefRepo.class);
        AbstractRepo.create(ImageUsageRefRepo.class);
        AbstractRepo.create(SizeDescriptionRepo.class);

        // Runs last, after every repository exists; because it calls get on each binding, it also
        // builds any singleton that was still waiting for its first request.
        registerProjectListener(injector);
    }

    /**
     * Disposes all services managed by the registry
     */
    private void disposeGUICEBindings() {
        // Disposed explicitly before the loop and skipped inside it, so the file project service
        // goes first and this method disposes it once.
        InjectorProvider.getInstance(IFileProjectService.class).dispose();

        Map<Key<?>, Binding<?>> bindingMap = InjectorProvider.getInjector().getBindings();

        for (Binding<?> binding : bindingMap.values()) {
            // For a singleton binding get returns the shared instance; for an unscoped binding it
            // constructs a new object, which is then disposed at once.
            Object provider = binding.getProvider().get();
            if ((provider instanceof IDisposable) && !(provider instanceof IFileProjectService)) {
                ((IDisposable) provider).dispose();
            }
        }

    }

    /**
     * Iterates over all created services and registers the services implementing the {@link IProjectDependantService}
     */
    private void registerProjectListener(Injector injector) {
        // getBindings covers the injector's explicit bindings from all its modules, plus Guice's
        // built-in ones.
        Map<Key<?>, Binding<?>> bindingMap = injector.getBindings();

        for (Binding<?> binding : bindingMap.values()) {
            Object provider = binding.getProvider().get();

            if (provider instanceof IProjectDependantService) {
                // Fetched again for each matching service; with CoreGuiceModule's eager singleton
                // binding every call yields the same object, so all listeners go to one project
                // service.
                IProjectService instance = injector.getInstance(IProjectService.class);
                // Each service builds its own listener and is given the injector for that.
                IProjectServiceListener providerListener = ((IProjectDependantService) provider).getListener(injector);
                instance.add(providerListener);
            }
        }

    }

}
