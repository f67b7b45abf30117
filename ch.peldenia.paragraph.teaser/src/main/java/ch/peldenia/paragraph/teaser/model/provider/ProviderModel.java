package ch.peldenia.paragraph.teaser.model.provider;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.automatic.AutomaticSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.automatic.IAutomaticSourceProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.CustomSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.custom.ICustomSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.tag.ITagSourceElementProvider;

/**
 * Editable snapshot of a teaser's sources: the settings of the custom, automatic and tag providers
 * and the type id of the current one. The tag provider is a detached copy made in the dialog
 * transaction, which this model also uses to copy it again.
 */
public class ProviderModel implements IGubModel<ProviderModel, IEntityResolver> {

	private static final String AUTOMATIC_SOURCE_PROVIDER_TYPE_ID = "ch.peldenia.paragraph.teaser.AutomaticSourceProvider";

	private final IUpdateTransaction fTransaction;
	private final CustomSourceProviderModel fCustomModel;
	private final AutomaticSourceProviderModel fAutomaticModel;
	private final ITagSourceElementProvider fTagProvider;
	private String fCurrentSelection;

	public ProviderModel(IUpdateTransaction dialogTransaction, CustomSourceProviderModel customModel,
			AutomaticSourceProviderModel automaticModel, ITagSourceElementProvider tagProvider, String currentSelection) {
		fTransaction = dialogTransaction;
		fCustomModel = customModel;
		fAutomaticModel = automaticModel;
		fTagProvider = tagProvider;
		fCurrentSelection = currentSelection;
	}

	/**
	 * Switches the current provider first, then writes every provider's settings, so the
	 * providers that are not selected keep their edits as well.
	 */
	@Override
	public void apply(IUpdateTransaction transaction, IEntityResolver resolver) {
		resolver.changeCurrent(transaction, fCurrentSelection);
		fCustomModel.apply(transaction, (ICustomSourceElementProvider) resolver.getForTypeId(ICustomSourceElementProvider.TYPE_ID));
		fAutomaticModel.apply(transaction, (IAutomaticSourceProvider) resolver.getForTypeId(AUTOMATIC_SOURCE_PROVIDER_TYPE_ID));
		fTagProvider.apply(transaction, (ITagSourceElementProvider) resolver.getForTypeId(ITagSourceElementProvider.TYPE_ID));
	}

	public AutomaticSourceProviderModel getAutomaticModel() {
		return fAutomaticModel;
	}

	@Override
	public ProviderModel getCopy() {
		return new ProviderModel(fTransaction, fCustomModel.getCopy(), fAutomaticModel.getCopy(),
				fTagProvider.copy(fTransaction, null), fCurrentSelection);
	}

	public CustomSourceProviderModel getCustomModel() {
		return fCustomModel;
	}

	public ITagSourceElementProvider getTagProvider() {
		return fTagProvider;
	}

	@Override
	public boolean isIdentical(ProviderModel other) {
		return fCurrentSelection.equals(other.fCurrentSelection) && fCustomModel.isIdentical(other.fCustomModel)
				&& fAutomaticModel.isIdentical(other.fAutomaticModel) && fTagProvider.isIdentical(other.fTagProvider);
	}

	public void setSelection(String typeId) {
		fCurrentSelection = typeId;
	}
}
