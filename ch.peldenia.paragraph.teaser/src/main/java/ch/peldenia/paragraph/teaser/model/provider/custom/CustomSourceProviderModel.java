/*
 * Holds an editable in-memory list of handles for a custom teaser provider. add, move and remove
 * change membership and order. apply turns each handle into a newly persisted reference and passes
 * the list to the provider's changeReferences.
 */
package ch.peldenia.paragraph.teaser.model.provider.custom;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.ArrayList;
import java.util.List;

public class CustomSourceProviderModel implements IGubModel<CustomSourceProviderModel, ICustomSourceElementProvider> {

	/**
	 * The constructor keeps the caller's list as is; only getCopy makes an independent list.
	 */
	private List<NavigationPageContentReferenceHandle> fHandles = new ArrayList<NavigationPageContentReferenceHandle>();

	public CustomSourceProviderModel(List<NavigationPageContentReferenceHandle> handles) {
		fHandles = handles;
	}

	public boolean add(NavigationPageContentReferenceHandle handle) {
		// Duplicates are judged by handle equality, i.e. by content id, and are rejected with
		// false.
		if (fHandles.contains(handle)) {
			return false;
		}
		fHandles.add(handle);
		return true;
	}

	@Override
	public void apply(IUpdateTransaction transaction, ICustomSourceElementProvider parent) {
		parent.changeReferences(transaction, createNewRereferenceList(transaction, parent));
	}

	@Override
	public CustomSourceProviderModel getCopy() {
		return new CustomSourceProviderModel(new ArrayList<NavigationPageContentReferenceHandle>(fHandles));
	}

	@Override
	public boolean isIdentical(CustomSourceProviderModel t) {
		// The comparison is order-sensitive and compares content ids element by element.
		return fHandles.equals(t.fHandles);
	}

	public boolean move(NavigationPageContentReferenceHandle handle, int newIndex) {
		int result = fHandles.indexOf(handle);
		fHandles.remove(result);
		// newIndex counts positions after removal: moving a to 2 in [a,b,c] gives [b,c,a].
		fHandles.add(newIndex, handle);
		return true;
	}

	public void remove(NavigationPageContentReferenceHandle handle) {
		fHandles.remove(handle);
	}

	public NavigationPageContentReferenceHandle[] toArray() {
		NavigationPageContentReferenceHandle[] result = new NavigationPageContentReferenceHandle[fHandles.size()];
		return fHandles.toArray(result);
	}

	private List<INavigationPageContentReference> createNewRereferenceList(IUpdateTransaction transaction, ICustomSourceElementProvider provider) {
		List<INavigationPageContentReference> result = new ArrayList<INavigationPageContentReference>();
		// Each handle yields a fresh reference saved in the transaction, in list order.
		for (NavigationPageContentReferenceHandle handle : fHandles) {
			result.add(handle.createReference(transaction, provider));
		}

		return result;
	}
}
