/*
 * Static helper that creates the default source link for an automatic teaser provider. It finds
 * the provider's navigation page, climbs to the next main page, takes that page's content and asks
 * the object factory for a navigation link to it.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.teaser.model.provider.automatic.internal.AutomaticSourceElementProvider;
import ch.peldenia.util.assertion.Assert;

public final class TeaserFactory
{
	public static INavigationLink createDefaultSourceLink( IUpdateTransaction transaction,
			AutomaticSourceElementProvider sourceProvider )
	{
		INavigationPage parent = NavigationHelpers.getNavigationPage( sourceProvider );
		// Fails, naming the provider in the message, if the provider has no navigation page.
		Assert.assertStateNotNull( parent, "no navigationParent: " + sourceProvider );

		parent = NavigationHelpers.getNextMainPage( parent );
		INavigationPageContent content = NavigationHelpers.getContent( parent );
		return createLink( transaction, content, sourceProvider );
	}
	
	private static INavigationLink createLink( IUpdateTransaction transaction, INavigationPageContent content,
			AutomaticSourceElementProvider sourceProvider )
	{

		// The link targets the content by the type name "NavigationPageContent" and its id, and is
		// created inside the caller's transaction with the provider passed along.
		return InjectorProvider.getInstance( IPeldeniaObjectFactory.class ).createNavigationLink( transaction,
				"NavigationPageContent", content.getId(), sourceProvider );
	}
	
	private TeaserFactory(){}
}
