/*
 * Keeps this installation's licence data as properties in one file, read and written through
 * KerkaFile. The constructor reads the file at once. If the system id or first start is missing,
 * it adds a random id or the current time and writes them back. setLicense records what was
 * granted together with the running version and then rewrites the whole file. The edition, trial,
 * light and page count getters use the stored grant only while its version equals the running one;
 * otherwise they answer as if nothing had been granted.
 */
package ch.peldenia.cil;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

/**
 * The licence data of this installation, kept in one file. The first read gives the installation an id and notes
 * its first start. What the licence server granted counts only for the version it was granted to.
 */
public final class PortaInformation implements IPortaInfo {

	private static final String SYSTEM_ID = "systemId"; //$NON-NLS-1$
	private static final String INITIAL_START = "initialStart"; //$NON-NLS-1$
	private static final String SERIAL = "serial"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$
	private static final String EDITION = "edition"; //$NON-NLS-1$
	private static final String TRIAL = "trial"; //$NON-NLS-1$
	private static final String LIGHT = "light"; //$NON-NLS-1$
	private static final String PAGE_COUNT = "pageCount"; //$NON-NLS-1$

	private final KerkaFile fFile;
	private final String fVersion;
	/**
	 * This in-memory copy is the source for every write, and each write replaces the file's whole
	 * content with it.
	 */
	private final Properties fData = new Properties();

	/**
	 * @param aFileName
	 *            the file that holds the licence data
	 * @param aVersion
	 *            the version of the running program
	 */
	public PortaInformation(String aFileName, String aVersion) {
		Assert.assertParamNotNull(aVersion, "version"); //$NON-NLS-1$
		fFile = new KerkaFile(aFileName);
		fVersion = aVersion;
		read();
	}

	@Override
	public String getSerial() {
		return fData.getProperty(SERIAL);
	}

	@Override
	public String getSystemId() {
		return fData.getProperty(SYSTEM_ID);
	}

	@Override
	public Date getInitialStartDate() {
		// read() makes sure this key exists. The value is the milliseconds that read() wrote, and
		// a value that is not a number makes Long.parseLong throw.
		return new Date(Long.parseLong(fData.getProperty(INITIAL_START)));
	}

	@Override
	public String getEdition() {
		return isGranted() ? fData.getProperty(EDITION, "") : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean isTrialMode() {
		// Without a grant for this version the program counts as a trial. For example, a file
		// granted to version 3 and read by version 4 gives true even if trial=false was stored.
		return !isGranted() || Boolean.parseBoolean(fData.getProperty(TRIAL));
	}

	@Override
	public boolean isLight() {
		return isGranted() && Boolean.parseBoolean(fData.getProperty(LIGHT));
	}

	@Override
	public int getPageCountAsInt() {
		if (!isGranted()) {
			return 0;
		}
		try {
			return Integer.parseInt(fData.getProperty(PAGE_COUNT, "0")); //$NON-NLS-1$
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void setLicense(String aSerial, String aEdition, boolean aTrialMode, boolean aLight, int aPageCount) {
		Assert.assertParamNotNull(aSerial, "serial"); //$NON-NLS-1$
		Assert.assertParamNotNull(aEdition, "edition"); //$NON-NLS-1$
		fData.setProperty(SERIAL, aSerial);
		// Stamping the running version is what makes isGranted true for this grant. A later
		// version that reads the file sees a different version and ignores the grant.
		fData.setProperty(VERSION, fVersion);
		fData.setProperty(EDITION, aEdition);
		fData.setProperty(TRIAL, Boolean.toString(aTrialMode));
		fData.setProperty(LIGHT, Boolean.toString(aLight));
		fData.setProperty(PAGE_COUNT, Integer.toString(aPageCount));
		write();
	}

	private boolean isGranted() {
		return fVersion.equals(fData.getProperty(VERSION));
	}

	private void read() {
		if (fFile.exists()) {
			try {
				fData.load(new StringReader(fFile.getData()));
			}
			catch (IOException e) {
				throw new PeldeniaIOException("Cannot read the licence data", e); //$NON-NLS-1$
			}
		}
		// The file is written back only when an id or a start date had to be created, and existing
		// values are never replaced.
		if (fData.getProperty(SYSTEM_ID) == null || fData.getProperty(INITIAL_START) == null) {
			if (fData.getProperty(SYSTEM_ID) == null) {
				fData.setProperty(SYSTEM_ID, UUID.randomUUID().toString());
			}
			if (fData.getProperty(INITIAL_START) == null) {
				fData.setProperty(INITIAL_START, Long.toString(System.currentTimeMillis()));
			}
			write();
		}
	}

	private void write() {
		final StringWriter writer = new StringWriter();
		try {
			fData.store(writer, null);
		}
		catch (IOException e) {
			throw new PeldeniaIOException("Cannot write the licence data", e); //$NON-NLS-1$
		}
		fFile.setData(writer.toString());
	}
}
