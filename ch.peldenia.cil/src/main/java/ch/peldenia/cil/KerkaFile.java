package ch.peldenia.cil;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A text file of the licence and host data, read and written as a whole.
 */
public final class KerkaFile {

	private final File fFile;

	public KerkaFile(String aFileName) {
		Assert.assertParamNotNull(aFileName, "fileName"); //$NON-NLS-1$
		fFile = new File(aFileName);
	}

	public boolean exists() {
		return fFile.isFile();
	}

	/**
	 * @return the file's content
	 */
	public String getData() {
		try {
			return new String(Files.readAllBytes(fFile.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			throw new PeldeniaIOException("Cannot read " + fFile, e); //$NON-NLS-1$
		}
	}

	/**
	 * Replaces the file's content, creating the file and its folder if they are missing.
	 */
	public void setData(String aData) {
		Assert.assertParamNotNull(aData, "data"); //$NON-NLS-1$
		try {
			final File parent = fFile.getAbsoluteFile().getParentFile();
			if (parent != null) {
				Files.createDirectories(parent.toPath());
			}
			Files.write(fFile.toPath(), aData.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e) {
			throw new PeldeniaIOException("Cannot write " + fFile, e); //$NON-NLS-1$
		}
	}
}
