package ch.peldenia.core.services.tidy;

import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.util.io.FileIO;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

import org.w3c.tidy.Tidy;

/**
 * Tidies HTML with JTidy. The settings are read from the core bundle's tidy.properties and the
 * project's config/tidy.properties, the latter overriding the former.
 */
public final class TidyService extends AbstractTidyService {

	private static final String TIDY_PROPERTIES_NAME = "tidy.properties";

	private static final String UTF_8 = "UTF-8";

	@Override
	public void dispose() {
	}

	@Override
	protected void doTidy(final String aContent, final OutputStream aOut) {
		// A new Tidy for each call, so settings never carry over from one page to the next.
		final Tidy tidy = new Tidy();
		tidy.getConfiguration().addProps(readProperties());
		// The output is read back as UTF-8, whatever encoding the settings name.
		tidy.setOutputEncoding(UTF_8);
		tidy.parse(new StringReader(aContent), aOut);
	}

	private Properties readProperties() {
		return FileIO.readPropertiesSave(getService(IPathResolverService.class), new String[] {
				"@ch.peldenia.core:/" + TIDY_PROPERTIES_NAME,
				"@project:/config/" + TIDY_PROPERTIES_NAME });
	}

}
