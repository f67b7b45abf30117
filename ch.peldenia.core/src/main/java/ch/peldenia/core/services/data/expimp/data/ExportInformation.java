/*
 * Mutable holder for the root navigation page of an export; the field stays null until it is set.
 */
package ch.peldenia.core.services.data.expimp.data;

import ch.peldenia.core.model.navigation.INavigationPage;

public final class ExportInformation {

	private INavigationPage fExportedRootPage;

	public INavigationPage getExportedRootPage() {
		return fExportedRootPage;
	}

	public void setExportedRootPage(INavigationPage exportedRootPage) {
		this.fExportedRootPage = exportedRootPage;
	}

}
