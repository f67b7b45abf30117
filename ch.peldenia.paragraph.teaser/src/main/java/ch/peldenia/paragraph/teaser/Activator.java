/*
 * Bundle activator for the teaser plug-in. The framework constructs it, which publishes the
 * instance through a static field. It then calls start, which runs the parent start and afterwards
 * passes ten repository classes to AbstractRepo.create: source element providers, filters,
 * sorters, navigation references and presentation styles. stop clears the static field before the
 * parent stop runs.
 */
package ch.peldenia.paragraph.teaser;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.paragraph.teaser.repo.filter.NullFilterRepo;
import ch.peldenia.paragraph.teaser.repo.filter.RangeFilterRepo;
import ch.peldenia.paragraph.teaser.repo.presentation.StandardPresentationStyleRepo;
import ch.peldenia.paragraph.teaser.repo.provider.automatic.AutomaticSourceElementProviderRepo;
import ch.peldenia.paragraph.teaser.repo.provider.custom.CustomSourceElementProviderRepo;
import ch.peldenia.paragraph.teaser.repo.provider.custom.NavigationPageContentReferenceRepo;
import ch.peldenia.paragraph.teaser.repo.provider.tag.TagSourceElemntProviderRepo;
import ch.peldenia.paragraph.teaser.repo.sorter.AlphabeticalSorterRepo;
import ch.peldenia.paragraph.teaser.repo.sorter.DateSorterRepo;
import ch.peldenia.paragraph.teaser.repo.sorter.NullSorterRepo;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin
{
	public static final String PLUGIN_ID = "ch.peldenia.paragraph.teaser";
    /**
     * Shared instance; null before the constructor runs and again after stop, so callers of
     * getDefault must handle null.
     */
    private static Activator plugin;

    public static Activator getDefault()
    {
        return plugin;
    }

    public Activator()
    {
        plugin = this;
    }

    public void start( BundleContext context ) throws Exception
    {
        // The parent start runs before any repository class is created.
        super.start( context );
        AbstractRepo.create( CustomSourceElementProviderRepo.class );
        AbstractRepo.create( AutomaticSourceElementProviderRepo.class );
        AbstractRepo.create( RangeFilterRepo.class );
        AbstractRepo.create( NullFilterRepo.class );
        AbstractRepo.create( NullSorterRepo.class );
        AbstractRepo.create( DateSorterRepo.class );
        AbstractRepo.create( AlphabeticalSorterRepo.class );
        AbstractRepo.create( TagSourceElemntProviderRepo.class );
        AbstractRepo.create( NavigationPageContentReferenceRepo.class );
        AbstractRepo.create( StandardPresentationStyleRepo.class );
    }

    public void stop( BundleContext context ) throws Exception
    {
        // Cleared before the parent stop, so from here on getDefault returns null.
        plugin = null;
        super.stop( context );
    }
}
