/*
 * Stand-in for org.eclipse.core.runtime.adaptor.LocationManager of the Eclipse 3.x framework adaptor,
 * gone from the served org.eclipse.osgi: the locations of the running installation. It hands on to
 * what the served platform offers (org.eclipse.core.runtime.Platform).
 */
package org.eclipse.core.runtime.adaptor;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

public final class LocationManager {

	private LocationManager() {
	}

	/**
	 * @return the location the running installation was installed to
	 */
	public static Location getInstallLocation() {
		return Platform.getInstallLocation();
	}
}
