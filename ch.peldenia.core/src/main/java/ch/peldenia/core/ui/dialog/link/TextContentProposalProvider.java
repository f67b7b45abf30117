/*
 * Offers completion for URL fields from the URLs of all links in the "WebLink" repository. The
 * constructor loads the URLs once into a collator-ordered set, so this instance does not see links
 * added later. getProposals filters that set by the text before the cursor and wraps each match as
 * a proposal.
 */
package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.repository.link.web.IWebLinkRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

/**
 * A Provider for Web-Resource-Links
 *
 */
public final class TextContentProposalProvider implements IContentProposalProvider {
	/**
	 * Ordered by the default-locale Collator. The set also drops any URL the collator ranks equal
	 * to one already present.
	 */
	private final Set<String> fLinks = new TreeSet<String>(Collator.getInstance());

	public TextContentProposalProvider() {
		final IWebLinkRepo webLinkRepo = (IWebLinkRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("WebLink");
		for (final IWebLink link : webLinkRepo.getAllWebLinks()) {
			// A URL shared by several links is kept only once.
			if (fLinks.contains(link.getUrl())) {
				continue;
			}
			fLinks.add(link.getUrl());
		}
	}

	@Override
	public IContentProposal[] getProposals(final String contents, final int position) {

		final ArrayList<String> links = new ArrayList<String>();

		final String match = contents.substring(0, position);

		for (final String url : fLinks) {
			if (url.startsWith(match)) {
				links.add(url);
			}
		}

		final IContentProposal[] contentProposals = new IContentProposal[links.size()];
		for (int i = 0; i < links.size(); i++) {
			final String proposal = links.get(i);
			contentProposals[i] = createProposal(proposal);
		}

		return contentProposals;
	}

	private IContentProposal createProposal(final String proposal) {
		return new IContentProposal() {
			@Override
			public String getContent() {
				return proposal;
			}

			@Override
			public int getCursorPosition() {
				// Puts the cursor after the inserted URL.
				return proposal.length();
			}

			@Override
			public String getDescription() {
				return null;
			}

			@Override
			public String getLabel() {
				return null;
			}

		};
	}

}
