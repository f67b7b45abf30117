/*
 * Looks up web links by id and lists them through the injected data service, stored as WebLink
 * entities. Removal and saving come unchanged from AbstractRepo, and dispose does nothing.
 */
package ch.peldenia.core.repository.link.web;

import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.internal.WebLink;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class WebLinkRepo extends AbstractRepo<IWebLink> implements IWebLinkRepo {

    private final IDataService fDataService;

    @Inject
    public WebLinkRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    @Override
    public void dispose() {
        // Do nothing
    }

    @Override
    public IWebLink get(final int id) {
        return fDataService.get(WebLink.class, id);
    }

    @Override
    public List<IWebLink> getAllWebLinks() {
        // Returns only alive web links, because the query is SelectAllAlive, even though the
        // method is named getAllWebLinks.
        return fDataService
                .select(new SelectAllAlive(WebLink.class));
    }

    @Override
    public String getTypeId() {
        return "WebLink";
    }

}
