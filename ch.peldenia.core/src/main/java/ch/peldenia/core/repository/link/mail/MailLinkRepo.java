/*
 * Looks up mail links by id and lists them through the injected data service, stored as MailLink
 * entities. The list query uses SelectAllAlive, so getAllMailLinks returns only alive mail links
 * despite its name. dispose does nothing.
 */
package ch.peldenia.core.repository.link.mail;

import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.model.link.internal.MailLink;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.select.SelectAllAlive;

import com.google.inject.Inject;

import java.util.List;

public class MailLinkRepo extends AbstractRepo<IMailLink> implements
        IMailLinkRepo {

    private final IDataService fDataService;

    @Inject
    public MailLinkRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    @Override
    public void dispose() {
        // Do nothing
    }

    @Override
    public IMailLink get(final int id) {
        return fDataService.get(MailLink.class, id);
    }

    @Override
    public List<IMailLink> getAllMailLinks() {
        // Filtering by alive state happens inside SelectAllAlive for the MailLink class.
        return fDataService
                .select(new SelectAllAlive(MailLink.class));
    }

    @Override
    public String getTypeId() {
        return "MailLink";
    }

}
