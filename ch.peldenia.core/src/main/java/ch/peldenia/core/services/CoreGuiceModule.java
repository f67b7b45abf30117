/*
 * Wires the core service interfaces to their implementations for Guice. A single DataService,
 * created with the module, is bound as a ready instance under both IDataService and IQueryService,
 * so either injection point gets the same object. The first group of services is bound as eager
 * singletons and built while the injector is created; the remaining ones use the singleton scope,
 * one shared instance per injector. The path resolver service is likewise bound to an instance
 * produced during configuration.
 */
package ch.peldenia.core.services;

import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.services.action.ActionService;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.apache.ApacheService;
import ch.peldenia.core.services.apache.IApacheService;
import ch.peldenia.core.services.ccp.CutCopyService;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.DataService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IQueryService;
import ch.peldenia.core.services.design.DesignExtensionService;
import ch.peldenia.core.services.design.DesignService;
import ch.peldenia.core.services.design.IDesignExtensionService;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.eclipse.UiService;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.factory.PeldeniaObjectFactory;
import ch.peldenia.core.services.field.FieldService;
import ch.peldenia.core.services.field.IFieldService;
import ch.peldenia.core.services.field.method.FieldMethodService;
import ch.peldenia.core.services.field.method.IFieldMethodService;
import ch.peldenia.core.services.file.FileBundleService;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.core.services.formtoolkit.FormToolkitService;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.generator.GeneratorService;
import ch.peldenia.core.services.generator.GeneratorSubstitutionService;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.generator.IGeneratorSubstitutionService;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.inspect.IInspectionManager;
import ch.peldenia.core.services.inspect.InspectionManager;
import ch.peldenia.core.services.language.DesignTextService;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.language.LanguageService;
import ch.peldenia.core.services.link.ILinkService;
import ch.peldenia.core.services.link.LinkService;
import ch.peldenia.core.services.linkresolver.ILinkVerifierContext;
import ch.peldenia.core.services.linkresolver.INavigationLinkVerifier;
import ch.peldenia.core.services.linkresolver.NavigationLinkResolverContext;
import ch.peldenia.core.services.linkresolver.NavigationLinkVerifier;
import ch.peldenia.core.services.migration.IMigrationService;
import ch.peldenia.core.services.migration.MigrationService;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.notification.NotificationService;
import ch.peldenia.core.services.outline.IParagraphOutlineHelperService;
import ch.peldenia.core.services.outline.ParagraphOutlineHelperService;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorService;
import ch.peldenia.core.services.paragrapheditor.ParagraphEditorService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphExtensionService;
import ch.peldenia.core.services.pathresolver.PeldeniaPathResolverFactory;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.preview.PreviewService;
import ch.peldenia.core.services.problem.HintService;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.project.FileProjectService;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.ProjectService;
import ch.peldenia.core.services.publish.IPublishService;
import ch.peldenia.core.services.publish.PublishService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.reporegistry.RepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.services.resource.ResourceService;
import ch.peldenia.core.services.resource.deploy.DeployService;
import ch.peldenia.core.services.resource.deploy.IDeployService;
import ch.peldenia.core.services.resource.deploy.IResourceFieldDeployService;
import ch.peldenia.core.services.resource.deploy.ResourceFieldDeployService;
import ch.peldenia.core.services.save.ISaveService;
import ch.peldenia.core.services.save.SaveService;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.search.SearchService;
import ch.peldenia.core.services.tidy.ITidyService;
import ch.peldenia.core.services.tidy.TidyService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.services.undo.UndoService;
import ch.peldenia.core.services.validator.IValidatorService;
import ch.peldenia.core.services.validator.ValidatorService;
import ch.peldenia.core.services.websearch.ISearchIndexService;
import ch.peldenia.core.services.websearch.SearchIndexServiceExtensionPoint;
import ch.peldenia.core.ui.dialog.news.INewsWatcher;
import ch.peldenia.core.ui.dialog.news.NewsWatcher;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Scopes;

/**
 * Being a Guice Module, configure runs once for each injector created from an instance of this
 * class.
 */
public final class CoreGuiceModule implements Module {

    /**
     * Held by the module object, not created by Guice, so repeated configure calls on one module
     * bind the same DataService.
     */
    private final IDataService fDataService;

    /**
     * The DataService is built with new before any injector exists, so it gets no constructor
     * injection.
     */
    public CoreGuiceModule() {
        fDataService = new DataService();
    }

    /**
     * The order of the bind calls does not set construction order: Guice resolves dependencies
     * itself after all bindings are collected. Each key may be bound once per injector, so a
     * conflicting binding for any of these interfaces, here or in another module installed
     * alongside, makes injector creation fail with a CreationException.
     */
    @Override
    public void configure(Binder binder) {
        // With toInstance Guice hands out this exact object, so it acts as a singleton without a
        // scope, and Guice injects its fields and methods once while the injector is being built.
        binder.bind(IDataService.class).toInstance(fDataService);
        // This compiles only because IDataService is a subtype of IQueryService; binding the same
        // field under both keys keeps data access and queries on one object and its state.
        binder.bind(IQueryService.class).toInstance(fDataService);

        // Eager singletons: one instance each, created while the injector is built in any stage,
        // so an exception in one of these constructors makes startup fail instead of surfacing on
        // first use.
        binder.bind(IRepoRegistry.class).to(RepoRegistry.class).asEagerSingleton();
        binder.bind(ICutCopyPasteService.class).to(CutCopyService.class).asEagerSingleton();
        binder.bind(IFieldService.class).to(FieldService.class).asEagerSingleton();
        binder.bind(IHintService.class).to(HintService.class).asEagerSingleton();
        binder.bind(INewsWatcher.class).to(NewsWatcher.class).asEagerSingleton();
        binder.bind(IParagraphOutlineHelperService.class).to(ParagraphOutlineHelperService.class).asEagerSingleton();
        binder.bind(IUndoService.class).to(UndoService.class).asEagerSingleton();
        binder.bind(IApacheService.class).to(ApacheService.class).asEagerSingleton();
        binder.bind(IGeneratorService.class).to(GeneratorService.class).asEagerSingleton();
        binder.bind(IParagraphEditorService.class).to(ParagraphEditorService.class).asEagerSingleton();
        binder.bind(IValidatorService.class).to(ValidatorService.class).asEagerSingleton();
        binder.bind(IInspectionManager.class).to(InspectionManager.class).asEagerSingleton();
        binder.bind(INavigationLinkVerifier.class).to(NavigationLinkVerifier.class).asEagerSingleton();

        // ImageService is still in the eager group, set apart only by a blank line; moving it
        // below would make it lazy in the development stage.
        binder.bind(IImageService.class).to(ImageService.class).asEagerSingleton();

        // ProjectService is among the eager singletons; Registry.registerProjectListener asks the
        // injector for IProjectService and adds listeners to whatever instance it gets, which here
        // is the single shared one.
        binder.bind(IProjectService.class).to(ProjectService.class).asEagerSingleton();
        binder.bind(INotificationService.class).to(NotificationService.class).asEagerSingleton();
        // From here on Scopes.SINGLETON: still one instance per injector, but in Guice's default
        // development stage it is built on first request, and eagerly only in production stage.
        binder.bind(IDesignService.class).to(DesignService.class).in(Scopes.SINGLETON);
        binder.bind(IFileProjectService.class).to(FileProjectService.class).in(Scopes.SINGLETON);
        binder.bind(IFormToolkitService.class).to(FormToolkitService.class).in(Scopes.SINGLETON);
        binder.bind(IParagraphExtensionService.class).to(ParagraphExtensionService.class).in(Scopes.SINGLETON);
        binder.bind(IResourceService.class).to(ResourceService.class).in(Scopes.SINGLETON);
        binder.bind(ISearchService.class).to(SearchService.class).in(Scopes.SINGLETON);
        binder.bind(IPeldeniaObjectFactory.class).to(PeldeniaObjectFactory.class).in(Scopes.SINGLETON);
        binder.bind(IDeployService.class).to(DeployService.class).in(Scopes.SINGLETON);
        // Two classes are named DeployService, so the image deploy one is written fully qualified;
        // IDeployService2 gets that class while IDeployService, above, gets the imported resource
        // deploy class.
        binder.bind(IDeployService2.class).to(ch.peldenia.core.services.image.deploy.internal.DeployService.class).in(Scopes.SINGLETON);
        // SearchIndexServiceExtensionPoint is used directly as the implementation, in singleton
        // scope like its neighbours.
        binder.bind(ISearchIndexService.class).to(SearchIndexServiceExtensionPoint.class).in(Scopes.SINGLETON);
        binder.bind(IFileBundleService.class).to(FileBundleService.class).in(Scopes.SINGLETON);
        binder.bind(ILanguageService.class).to(LanguageService.class).in(Scopes.SINGLETON);
        binder.bind(IDesignExtensionService.class).to(DesignExtensionService.class).in(Scopes.SINGLETON);
        binder.bind(ISaveService.class).to(SaveService.class).in(Scopes.SINGLETON);
        binder.bind(IGeneratorSubstitutionService.class).to(GeneratorSubstitutionService.class).in(Scopes.SINGLETON);
        binder.bind(IActionService.class).to(ActionService.class).in(Scopes.SINGLETON);
        binder.bind(IPublishService.class).to(PublishService.class).in(Scopes.SINGLETON);
        binder.bind(IDesignTextService.class).to(DesignTextService.class).in(Scopes.SINGLETON);
        binder.bind(IUiService.class).to(UiService.class).in(Scopes.SINGLETON);
        binder.bind(ILinkService.class).to(LinkService.class).in(Scopes.SINGLETON);
        binder.bind(IMigrationService.class).to(MigrationService.class).in(Scopes.SINGLETON);
        binder.bind(IResourceFieldDeployService.class).to(ResourceFieldDeployService.class).in(Scopes.SINGLETON);
        binder.bind(ILinkVerifierContext.class).to(NavigationLinkResolverContext.class).in(Scopes.SINGLETON);
        binder.bind(IFieldMethodService.class).to(FieldMethodService.class).in(Scopes.SINGLETON);
        // PeldeniaPathResolverFactory.create() runs inside configure, so each configure call
        // produces a new resolver; as an instance binding it is then shared by every injection
        // point of that injector and is never built through constructor injection.
        binder.bind(IPathResolverService.class).toInstance(PeldeniaPathResolverFactory.create());
        binder.bind(ITidyService.class).to(TidyService.class).in(Scopes.SINGLETON);
        binder.bind(IPreviewService.class).to(PreviewService.class).in(Scopes.SINGLETON);
    }
}
