/*
 * Holds the data of one licence request, which does not change after construction. create is the
 * only way to build one, and it requires mode, product id, version and system id to be non-null.
 */
package ch.peldenia.cil;

import ch.peldenia.util.assertion.Assert;

public final class LicenseInfo implements ICilInfo {

	/**
	 * How the licence is to be configured on the server.
	 */
	public enum ConfigMode {
		/** The serial is to be active on this system. */
		active;
	}

	public static ICilInfo create(ConfigMode aMode, String aKey, String aProductId, String aVersion, String aSystemId) {
		return new LicenseInfo(aMode, aKey, aProductId, aVersion, aSystemId);
	}

	private final ConfigMode fConfigMode;
	private final String fKey;
	private final String fProductId;
	private final String fVersion;
	private final String fSystemId;

	private LicenseInfo(ConfigMode aMode, String aKey, String aProductId, String aVersion, String aSystemId) {
		Assert.assertParamNotNull(aMode, "mode"); //$NON-NLS-1$
		Assert.assertParamNotNull(aProductId, "productId"); //$NON-NLS-1$
		Assert.assertParamNotNull(aVersion, "version"); //$NON-NLS-1$
		Assert.assertParamNotNull(aSystemId, "systemId"); //$NON-NLS-1$
		fConfigMode = aMode;
		// Only the key may be null. Null becomes the empty string that marks a trial, and spaces
		// are trimmed, so " AB-12 " is sent as AB-12. This lets CilManager call isEmpty on the key
		// without a null check.
		fKey = aKey != null ? aKey.trim() : ""; //$NON-NLS-1$
		fProductId = aProductId;
		fVersion = aVersion;
		fSystemId = aSystemId;
	}

	@Override
	public ConfigMode getConfigMode() {
		return fConfigMode;
	}

	@Override
	public String getKey() {
		return fKey;
	}

	@Override
	public String getProductId() {
		return fProductId;
	}

	@Override
	public String getVersion() {
		return fVersion;
	}

	@Override
	public String getSystemId() {
		return fSystemId;
	}
}
