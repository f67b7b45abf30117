package ch.peldenia.paragraph.teaser.model.provider.automatic;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Editable snapshot of an automatic source: the link to its root page content and its collecting
 * style. apply writes both back to the provider inside one transaction.
 */
public class AutomaticSourceProviderModel implements IGubModel<AutomaticSourceProviderModel, IAutomaticSourceProvider> {

	private NavigationLinkModel fRoot;
	private CollectingStyle fStyle;

	public AutomaticSourceProviderModel(NavigationLinkModel root, CollectingStyle style) {
		fRoot = root;
		fStyle = style;
	}

	@Override
	public void apply(IUpdateTransaction transaction, IAutomaticSourceProvider provider) {
		fRoot.apply(transaction, provider.getTarget());
		provider.changeCollectingStyle(transaction, fStyle);
	}

	@Override
	public AutomaticSourceProviderModel getCopy() {
		// The link model is copied, so editing the copy leaves this model untouched.
		return new AutomaticSourceProviderModel(fRoot.getCopy(), fStyle);
	}

	public NavigationLinkModel getRoot() {
		return fRoot;
	}

	public CollectingStyle getStyle() {
		return fStyle;
	}

	@Override
	public boolean isIdentical(AutomaticSourceProviderModel other) {
		return fStyle == other.fStyle && fRoot.isIdentical(other.fRoot);
	}

	public void setCollectingStyle(CollectingStyle style) {
		fStyle = style;
	}

	public void setRoot(NavigationLinkModel root) {
		fRoot = root;
	}
}
