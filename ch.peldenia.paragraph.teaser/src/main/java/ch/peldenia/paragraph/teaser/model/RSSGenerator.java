/*
 * Writes an Atom 1.0 feed for a teaser paragraph with the ROME library. The static generate builds
 * an instance holding the paragraph, the element handles, the server path and the target writer.
 * It fills the feed metadata from the paragraph and the project settings, turns each handle into
 * one entry through the navigation page content repository, and serializes the feed to the writer,
 * which it closes in every case.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.io.StreamUtil;

import com.sun.syndication.feed.atom.Content;
import com.sun.syndication.feed.atom.Entry;
import com.sun.syndication.feed.atom.Feed;
import com.sun.syndication.feed.atom.Link;
import com.sun.syndication.feed.atom.Person;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.io.WireFeedOutput;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RSSGenerator
{
	/**
	 * The constructor takes elements before teaser, the reverse of this method's parameter order.
	 */
	public static void generate( ITeaserParagraph teaser, List<NavigationPageContentReferenceHandle> elements,
			String servletServlerPath, Writer writer )
	{
		RSSGenerator rss = new RSSGenerator( elements, teaser, servletServlerPath, writer );
		rss.generate();
	}

	private final ITeaserParagraph fParagraph;
	private final List<NavigationPageContentReferenceHandle> fElements;
	private final String fServerPath;
	private final Writer fWriter;

	public RSSGenerator( List<NavigationPageContentReferenceHandle> elements, ITeaserParagraph teaser, String servletServlerPath,
			Writer writer )
	{
		fElements = elements;
		fParagraph = teaser;
		fServerPath = servletServlerPath;
		fWriter = writer;
	}

	private void generate()
	{
		Feed f = new Feed();
		f.setFeedType( "atom_1.0" );
		f.setTitle( fParagraph.getRssTitle() );
		// The feed's updated time is the moment of generation, not the newest entry date.
		f.setUpdated( new Date() );

		Content c = new Content();
		c.setValue( fParagraph.getRssDescription() );
		c.setType( "html" );
		f.setSubtitle( c );
		Link homeLink = new Link();
		homeLink.setHref( fServerPath );
		homeLink.setHreflang( "de" );

		Link self = new Link();
		self.setRel( "self" );
		// The same absolute feed location serves as the self link and, below, as the feed id.
		self.setHref( TeaserTableGenerator.getAbsoluteFeedLocation( fParagraph ) );

		f.setAlternateLinks( CollectionUtil.getSingleList( homeLink, self ) );
		f.setEncoding( "UTF-8" );

		f.setId( TeaserTableGenerator.getAbsoluteFeedLocation( fParagraph ) );

		Person pers = new Person();
		// The author name is the "Host" project setting, read through the repository registry on
		// each generation.
		pers.setName( getHost() );
		f.setAuthors( CollectionUtil.getSingleList( pers ) );

		// Presized to the element count; entries keep the order of the given handles, so any
		// sorting must happen before this call.
		List<Entry> entries = new ArrayList<Entry>( fElements.size() );

		for ( NavigationPageContentReferenceHandle content : fElements )
		{
			INavigationPageContent selectedContent = getContent(content);
			// Title, date and description come from the page found for the content. The entry id
			// and link both use the server path of the content's navigation page, so the two are
			// identical for each entry.
			IPage page = NavigationHelpers.getPage( selectedContent );

			Entry entry = new Entry();
			entry.setTitle( page.getName() );
			entry.setId( GeneratorUtil.getServerPath( selectedContent.getNavigationPage() ) );

			Link url = new Link();
			url.setHref( GeneratorUtil.getServerPath( selectedContent.getNavigationPage() ) );
			url.setHreflang( "de" );
			entry.setAlternateLinks( CollectionUtil.getSingleList( url ) );

			entry.setUpdated( page.getTeaserDate() );

			SyndContent sc = new SyndContentImpl();
			sc.setType( "text" );
			sc.setValue( page.getPageDescription() );

			Content cc = new Content();
			cc.setValue( page.getPageDescription() );
			cc.setType( "html" );
			entry.setSummary( cc );

			entries.add( entry );
		}

		f.setEntries( entries );

		WireFeedOutput output = new WireFeedOutput();
		try
		{
			// Any output failure is logged and rethrown unchecked. The finally block closes the
			// writer whether or not output succeeded, so callers must not write to it afterwards.
			output.output( f, fWriter );
		}
		catch ( Exception e )
		{
			Assert.log( e );
			throw new IllegalStateException( "Feed output failed", e );
		}
		finally
		{
			StreamUtil.close( fWriter );
		}
	}

	private INavigationPageContent getContent(NavigationPageContentReferenceHandle handle )
	{
		// Looks up the repository registered as "NavigationPageContent" on each call and fetches
		// the content by the handle's stored id.
		INavigationPageContentRepo repo = (INavigationPageContentRepo) InjectorProvider
				.getInstance( IRepoRegistry.class ).getRepo( "NavigationPageContent" );
		return repo.get( handle.getNavigationPageContentId() );
	}

	private String getHost()
	{
		IProjectSettingRepo repo = (IProjectSettingRepo) InjectorProvider.getInstance( IRepoRegistry.class )
				.getRepo( "ProjectSetting" );
		return repo.getStringValue( "Host" );
	}
}
