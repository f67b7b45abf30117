/*
 * Creates navigation points with their first content and link, and stamps each new link with the
 * last navigation-link settings stored through setLastChoise. That stored model is shared state:
 * setLastChoise writes it, createUiLink applies it to each new link, getModel hands out a copy of
 * it, and the project listener clears it before a project closes, so the next project starts from
 * the defaults.
 */
package ch.peldenia.core.services.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.internal.NavigationPoint;
import ch.peldenia.core.model.navigation.internal.NavigationPointContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.project.IProjectServiceListener;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class LinkService extends AbstractService implements ILinkService, IProjectDependantService {

    private final IPeldeniaObjectFactory fObjectFactory;
    private final ILanguageService fLanguageService;
    /**
     * Null until a choice is stored and again after a project closes; while null, new links keep
     * the factory's defaults and getModel returns a fresh model.
     */
    private NavigationLinkModel fLastLink;

    @Inject
    public LinkService(IPeldeniaObjectFactory objectFactory, ILanguageService languageService) {
        fObjectFactory = objectFactory;
        fLanguageService = languageService;
    }

    /**
     * Creates a navigation point below the given entity parentEntity.
     * 
     * @return the created navigation point
     */
    @Override
    public INavigationPoint createNavigationPoint(IUpdateTransaction updateTransaction, IEntity parentEntity) {
        NavigationPoint point = NavigationPoint.create(parentEntity);
        // The content is saved before createUiLink receives it as the link's parent; after link
        // and language are set it is written again with update, and only then added to the point.
        updateTransaction.save(point);
        NavigationPointContent content = NavigationPointContent.create(point);
        updateTransaction.save(content);
        ILinkProxy link = createUiLink(updateTransaction, content);
        content.setLink(link);
        content.setLanguage(fLanguageService.getCurrentLanguageIndex());
        updateTransaction.update(content);
        point.addContent(updateTransaction, content);
        return point;
    }

    @Override
    public ILinkProxy createUiLink(IUpdateTransaction updateTransaction, IEntity parent) {
        ILinkProxy result = fObjectFactory.createLink(updateTransaction, parent);
        if (fLastLink != null) {
            // Copies the stored choice onto the new link's navigation link within the same
            // transaction.
            fLastLink.apply(updateTransaction, result.getNavigationLink());
        }
        return result;
    }

    @Override
    public void dispose() {
    }

    @Override
    public IProjectServiceListener getListener(Injector injector) {
        return new IProjectServiceListener() {

            @Override
            public void postProjectOpened(IProject project) {
            }

            @Override
            public void preProjectClosed() {
                fLastLink = null;
            }
        };
    }

    @Override
    public NavigationLinkModel getModel() {
        if (fLastLink == null) {
            return new NavigationLinkModel();
        }
        return fLastLink.getCopy();
    }

    @Override
    public void setLastChoise(NavigationLinkModel navLink) {
        // Stores the reference as given, so later changes by the caller to that object show up in
        // every following createUiLink; passing null clears the choice.
        fLastLink = navLink;
    }

}
