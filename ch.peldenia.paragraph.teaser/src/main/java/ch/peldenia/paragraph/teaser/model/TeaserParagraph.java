/*
 * Holds the settings of a teaser paragraph and produces its element list. The list comes from a
 * chosen source provider, then goes through a sorter and then a filter. Scalar fields carry the
 * display options: column count, date and RSS output, hide-if-empty and image centering. Five
 * persistent references point to resolvers for providers, sorters and filters, to a presentation
 * style and to an image size description. Call completeAggregate before getElements or the label
 * getters, because it fills every missing reference with a default. The public change methods set
 * a value, register the paragraph with the transaction and send "teaserPropertyChanged".
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.image.sizedesc.SizeDescriptionFactory;
import ch.peldenia.paragraph.teaser.model.filter.FilterModel;
import ch.peldenia.paragraph.teaser.model.filter.IFilter;
import ch.peldenia.paragraph.teaser.model.filter.IRangeFilter;
import ch.peldenia.paragraph.teaser.model.filter.internal.NullFilter;
import ch.peldenia.paragraph.teaser.model.filter.internal.RangeFilter;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.model.presentation.internal.standard.StandardPresentationStyle;
import ch.peldenia.paragraph.teaser.model.properties.PresentationStyleModel;
import ch.peldenia.paragraph.teaser.model.provider.ISourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.ProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.automatic.IAutomaticSourceProvider;
import ch.peldenia.paragraph.teaser.model.provider.automatic.internal.AutomaticSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.ICustomSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.provider.custom.internal.CustomSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.tag.ITagSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.tag.internal.TagSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.sorter.IAlphabeticalSorter;
import ch.peldenia.paragraph.teaser.model.sorter.IDateSorter;
import ch.peldenia.paragraph.teaser.model.sorter.ISorter;
import ch.peldenia.paragraph.teaser.model.sorter.SorterModel;
import ch.peldenia.paragraph.teaser.model.sorter.internal.AlphabeticalSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.DateSorter;
import ch.peldenia.paragraph.teaser.model.sorter.internal.NullSorter;
import ch.peldenia.properties.IPropertyDescription;

import java.util.List;

public class TeaserParagraph extends AbstractParagraphImpl implements ITeaserParagraph {

	/**
	 * init sets only the scalar defaults. The five references stay empty until completeAggregate
	 * runs.
	 */
	public static TeaserParagraph create() {
		TeaserParagraph paragraph = new TeaserParagraph();
		paragraph.init();
		return paragraph;
	}

	/**
	 * Each call wraps this paragraph in a new generator, so nothing is cached between calls.
	 */
	public IGeneratableParagraph asGenerateble() {
		return new TeaserTableGenerator(this);
	}

	/**
	 * There is no equality shortcut here, so every call registers an update and notifies, even
	 * when the value is unchanged. A null-free boolean is passed, so the setter's null default
	 * does not apply.
	 */
	public void changeCenterImageOnTextWrap(IUpdateTransaction transaction, boolean selection) {
		setCenterImageOnTextWrap(selection);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	/**
	 * The equality check runs before validation, so passing the current count never throws.
	 * Example: with a count of 3, passing 3 returns quietly. Passing 0 or -2 throws, and passing 4
	 * updates.
	 */
	public void changeColumnCount(IUpdateTransaction transaction, int columnCount) {
		if (getColumnCount() == columnCount) {
			return;
		}
		if (columnCount <= 0) {
			throw new IllegalArgumentException("ColumnCount must not be less then 0");
		}
		transaction.update(this);
		setColumnCount(columnCount);
		notify(transaction, "teaserPropertyChanged");
	}

	public void changeGenerateDate(IUpdateTransaction transaction, boolean generateDate) {
		if (getGenerateDate() == generateDate) {
			return;
		}
		setGenerateDate(generateDate);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	public void changeGenerateRss(IUpdateTransaction transaction, boolean value) {
		if (getGenerateRss() == value) {
			return;
		}
		setGenerateRss(value);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	public void changeHideIfEmpty(IUpdateTransaction transaction, boolean value) {
		if (getHideIfEmpty() == value) {
			return;
		}
		setHideIfEmpty(value);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	/**
	 * text is dereferenced, so a null argument throws NullPointerException rather than clearing
	 * the description.
	 */
	public void changeRssDescription(IUpdateTransaction transaction, String text) {
		if (text.equals(getRssDescription())) {
			return;
		}
		setRssDescription(text);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	public void changeRssTitle(IUpdateTransaction transaction, String text) {
		if (text.equals(getRssTitle())) {
			return;
		}
		setRssTitle(text);
		transaction.update(this);
		notify(transaction, "teaserPropertyChanged");
	}

	/**
	 * Each complete step returns at once if its reference is already set, so repeated calls add no
	 * duplicates. The final update records the paragraph with any references that were just
	 * attached.
	 */
	public void completeAggregate(IUpdateTransaction transaction) {
		completeProviders(transaction);
		completeFilters(transaction);
		completeSorters(transaction);
		completePresentation(transaction);
		completeImageSizeDescription(transaction);
		transaction.update(this);
	}

	//---------------------------------------------------------------------------------------------
	// Entity Implementation
	//---------------------------------------------------------------------------------------------

	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
		// The new paragraph is saved in trx first. Its providers, filters, sorters and style are
		// then copied with the new paragraph as their parent.
		TeaserParagraph result = create();
		trx.save(result);
		result.setColumnCount(getColumnCount());
		result.setProviders(getProviders().copy(trx, result));
		result.setFilters(getFilters().copy(trx, result));
		result.setSorters(getSorters().copy(trx, result));
		result.setPresentationStyle(getPresentationStyle().copy(trx, result));
		result.setGenerateDate(getGenerateDate());
		result.setGenerateRss(getGenerateRss());
		result.setHideIfEmpty(getHideIfEmpty());
		result.setCenterImageOnTextWrap(getCenterImageOnTextWrap());
		result.setRssDescription(getRssDescription());
		result.setRssTitle(getRssTitle());
		ISizeDescription sizeDesc = getImageSizeDescription();
		// A source without a size description gives a copy with a fresh 32x32 default instead of a
		// null reference.
		if (sizeDesc == null) {
			result.completeImageSizeDescription(trx);
		} else {
			result.setImageSizeDescription(sizeDesc.copy(trx, result));
		}
		// The paragraph is updated again so the scalar values and references set after the save
		// are recorded.
		trx.update(result);
		return result;
	}

	/**
	 * The title div is forced exactly when RSS generation is on.
	 */
	public boolean forceTitleDiv() {
		return getGenerateRss();
	}

	public boolean getCenterImageOnTextWrap() {
		return fCenterImageOnTextWrap;
	}

	public int getColumnCount() {
		return fColumnCount;
	}

	public String getEffectLabel() {
		return getPresentationStyle().getEffectLabel();
	}

	/**
	 * The provider's list is sorted first, and the filter receives the already sorted list. Every
	 * resolver must be present. If fProvider.get() returns null, as it does before
	 * completeAggregate, the call fails with a NullPointerException.
	 */
	public List<NavigationPageContentReferenceHandle> getElements() {
		ISourceElementProvider provider = getCurrentProvider();
		List<NavigationPageContentReferenceHandle> elements = provider.getElements();
		elements = getCurrentSorter().applay(elements);
		elements = getCurrentFilter().applay(elements);
		return elements;
	}

	public int getFilterId() {
		return fFilter.getObjectId();
	}

	public String getFilterLabel() {
		return getCurrentFilter().getFilterLabel();
	}

	/**
	 * getRangeFilter can create and persist a range filter in its own update as a side effect.
	 */
	public FilterModel getFilterModel() {
		return new FilterModel(getRangeFilter().getModel(), getFilters().getCurrentTypeId());
	}

	public IEntityResolver getFilters() {
		return fFilter.get();
	}

	public boolean getGenerateDate() {
		return fGenerateDate;
	}

	public boolean getGenerateRss() {
		return fGenerateRss;
	}

	public boolean getHideIfEmpty() {
		return fHideIfEmpty;
	}

	public ISizeDescription getImageSizeDescription() {
		return fImageSizeDescription.get();
	}

	public String getLabel() {
		return null;
	}

	public IParagraphProxy getParagraphProxy() {
		// A parent that is not a proxy throws ClassCastException. For a concrete ParagraphProxy,
		// this getter also turns on vertical scrollbars each time it is called.
		IParagraphProxy result = (IParagraphProxy)getParent();
		if (result instanceof ParagraphProxy) {
			((ParagraphProxy)result).setShowVerticalScrollbars(true);
		}
		return result;
	}

	public int getPresentationId() {
		return fPresentationStyle.getObjectId();
	}

	public PresentationStyleModel getPresentationModel() {
		// A new model is returned on every call, and it is built without reading the stored
		// presentation style.
		return new PresentationStyleModel();
	}

	public IPresentationStyle getPresentationStyle() {
		return fPresentationStyle.get();
	}

	public String getPresentationStyleLabel() {
		return getPresentationStyle().getPresentationLabel();
	}

	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		return new TeaserParagraphProperties(this).getPropertyDesc(baseDesc);
	}

	public ISourceElementProvider getProvider(String typeId) {
		// This is a cast lookup by type id. Callers such as getTagSourceElementProvider treat a
		// null result as an absent provider.
		return (ISourceElementProvider) fProvider.get().getForTypeId(typeId);
	}

	public int getProviderId() {
		return fProvider.getObjectId();
	}

	public ProviderModel getProviderModel(IUpdateTransaction dialogTransaction) {
		// Building this model may create and persist missing custom and tag providers. The tag
		// provider is passed as a copy made in dialogTransaction, so the dialog does not work on
		// the stored instance. The automatic provider is not created lazily and comes only from
		// completeProviders.
		return new ProviderModel(dialogTransaction, getCustomSourceProvider().getModel(), getAutoamticSourceProvider().getModel(), getTagSourceElementProviderModel(dialogTransaction), getProviders().getCurrentTypeId());
	}

	public IEntityResolver getProviders() {
		return fProvider.get();
	}

	public String getRssDescription() {
		return fRssDescription;
	}

	public String getRssTitle() {
		return fRssTitle;
	}

	public int getSizeDescriptionId() {
		return fImageSizeDescription.getObjectId();
	}

	public int getSorterId() {
		return fSorter.getObjectId();
	}

	public SorterModel getSorterModel() {
		return new SorterModel(getDateSorter().getModel(), getAlphabeticSorter().getModel(), getSorters().getCurrentTypeId());
	}

	public IEntityResolver getSorters() {
		return fSorter.get();
	}

	public String getSortLabel() {
		return getCurrentSorter().getSorterLabel();
	}

	public String getSourceLabel() {
		// This guards only against a resolver with no current entity. getCurrentProvider still
		// needs the provider resolver itself to exist.
		if (getCurrentProvider() == null) {
			return "";
		}
		return getCurrentProvider().getProviderLabel();
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser";
	}

	public void init() {
		// super.init runs first. Then dates are turned on, one column is set, RSS is turned off
		// and the texts are empty. hideIfEmpty and centering keep the Java default of false.
		super.init();
		setGenerateDate(true);
		setColumnCount(1);
		setGenerateRss(false);
		setRssTitle("");
		setRssDescription("");
	}

	public boolean isGenerateTitle(boolean defaultValue) {
		// The conditions are checked in order. If hideIfEmpty is on and there are no elements, the
		// result is false. Otherwise, if RSS is on, it is true. Otherwise defaultValue is
		// returned. Because && short-circuits, the full element pipeline runs only when
		// hideIfEmpty is set.
		return (getHideIfEmpty() && getElements().isEmpty() ? false : (forceTitleDiv() ? true : defaultValue));
	}

	public void setFilterId(int value) {
		fFilter.setObjectId(value);
	}

	public void setImageSizeDescription(ISizeDescription sizeDesc) {
		fImageSizeDescription.set(sizeDesc);
	}

	public void setPresentationId(int value) {
		fPresentationStyle.setObjectId(value);
	}

	public void setProviderId(int value) {
		fProvider.setObjectId(value);
	}

	public void setSizeDescriptionId(Integer value) {
		// Unlike the other id setters, this one takes a boxed Integer. A null keeps the existing
		// object id untouched.
		if (value == null) {
			return;
		}
		fImageSizeDescription.setObjectId(value);
	}

	public void setSorterId(int value) {
		fSorter.setObjectId(value);
	}

	//---------------------------------------------------------------------------------------------
	// Internals
	//---------------------------------------------------------------------------------------------

	private final IPersistentRef<IEntityResolver> fFilter = new PersistentRef<IEntityResolver>("EntityResolver");
	/**
	 * Each resolver holds several alternative entities keyed by type id, and one of them is marked
	 * as current. The sorter, provider and filter references share the "EntityResolver" type name.
	 */
	private final IPersistentRef<IEntityResolver> fSorter = new PersistentRef<IEntityResolver>("EntityResolver");
	private final IPersistentRef<IEntityResolver> fProvider = new PersistentRef<IEntityResolver>("EntityResolver");
	private final IPersistentRef<IPresentationStyle> fPresentationStyle = new PersistentRef<IPresentationStyle>("PresentationStyle");
	private final IPersistentRef<ISizeDescription> fImageSizeDescription = new PersistentRef<ISizeDescription>("SizeDescription");

	/**
	 * Set to at least 1 by changeColumnCount. init starts it at 1, and copy takes the source value
	 * unchecked.
	 */
	private int fColumnCount;
	private boolean fGenerateDate;
	private boolean fGenerateRss;
	private boolean fHideIfEmpty;
	private String fRssDescription;
	private String fRssTitle;
	private boolean fCenterImageOnTextWrap;


	//---------------------------------------------------------------------------------------------

	private void completeFilters(IUpdateTransaction transaction) {
		// A new filter resolver gets a NullFilter as its only entry and as its current one.
		// Everything is saved in the caller's transaction.
		if (getFilters() != null) {
			return;
		}
		setFilters(createEntityResolver(transaction));
		NullFilter nullFilter = NullFilter.create(null);
		transaction.save(nullFilter);
		getFilters().add(transaction, nullFilter);
		getFilters().changeCurrent(transaction, "ch.peldenia.teaser.filter.nullFilter");
	}

	private void completeImageSizeDescription(IUpdateTransaction transaction) {
		if (getImageSizeDescription() != null) {
			return;
		}
		ISizeDescription sizeDesc = createDefaultSizeDescription();
		transaction.save(sizeDesc);
		setImageSizeDescription(sizeDesc);
	}

	private void completePresentation(IUpdateTransaction transaction) {
		if (getPresentationStyle() != null) {
			return;
		}
		StandardPresentationStyle style = StandardPresentationStyle.create(this);
		transaction.save(style);
		setPresentationStyle(style);
		// The style is saved and attached before it completes its own aggregate, so that step runs
		// on a persisted object.
		style.completeAggregate(transaction);
	}

	private void completeProviders(IUpdateTransaction transaction) {
		if (getProviders() != null) {
			return;
		}
		setProviders(createEntityResolver(transaction));
		AutomaticSourceElementProvider provider = AutomaticSourceElementProvider.create(null);
		transaction.save(provider);
		getProviders().add(transaction, provider);
		getProviders().changeCurrent(transaction, "ch.peldenia.paragraph.teaser.AutomaticSourceProvider");
		// The automatic provider becomes the current source by default. It completes its own parts
		// after being added to the resolver.
		provider.completeAggregate(transaction);
	}

	private void completeSorters(IUpdateTransaction transaction) {
		if (getSorters() != null) {
			return;
		}
		// This mirrors completeFilters, with a NullSorter as the current sorter.
		setSorters(createEntityResolver(transaction));
		NullSorter nullSorter = NullSorter.create(null);
		transaction.save(nullSorter);
		getSorters().add(transaction, nullSorter);
		getSorters().changeCurrent(transaction, "ch.peldenia.paragraphs.teaser.nullSorter");
	}

	private ISizeDescription createDefaultSizeDescription() {
		// The paragraph is passed as the owner of the size description. The default size is 32x32.
		return SizeDescriptionFactory.createWithDimension(this, Dimension.d32x32);
	}

	private EntityResolver createEntityResolver(IUpdateTransaction transaction) {
		// The resolver is created with this paragraph as its parent and saved in the caller's
		// transaction. Attaching it to a reference is left to the caller.
		EntityResolver resolver = EntityResolver.create(this);
		transaction.save(resolver);
		return resolver;
	}

	private IAlphabeticalSorter getAlphabeticSorter() {
		IAlphabeticalSorter sorter = (IAlphabeticalSorter) getSorters().getForTypeId("ch.peldenia.paragraph.teaser.alphabeticalSorter");
		if (sorter == null) {
			// A missing alphabetical sorter is created with the sorter resolver as its parent,
			// whereas the other lazy creations here pass null. It is then persisted through
			// saveEntity.
			sorter = AlphabeticalSorter.create(fSorter.get());
			saveEntity(sorter, getSorters());
		}
		return sorter;
	}

	private IAutomaticSourceProvider getAutoamticSourceProvider() {
		// Nothing is created here. A missing automatic provider yields null, and getProviderModel
		// then fails on getModel.
		return (IAutomaticSourceProvider) getProviders().getForTypeId("ch.peldenia.paragraph.teaser.AutomaticSourceProvider");
	}

	private IFilter getCurrentFilter() {
		// getCurrentFilter and its two sibling getters are not null-guarded. Each needs its
		// resolver to have been created by completeAggregate or copy.
		return (IFilter) fFilter.get().getCurrentEntity();
	}

	private ISourceElementProvider getCurrentProvider() {
		return (ISourceElementProvider) fProvider.get().getCurrentEntity();
	}

	private ISorter getCurrentSorter() {
		return (ISorter) fSorter.get().getCurrentEntity();
	}

	private ICustomSourceElementProvider getCustomSourceProvider() {
		// A missing custom provider is created and stored right away, so later lookups find it.
		ICustomSourceElementProvider result = (ICustomSourceElementProvider) getProviders().getForTypeId("ch.peldenia.paragraph.teaser.CustomSourceElementProvider");
		if (result == null) {
			result = CustomSourceElementProvider.create(null);
			saveEntity(result, getProviders());
		}
		return result;
	}

	private IDateSorter getDateSorter() {
		IDateSorter sorter = (IDateSorter) getSorters().getForTypeId("ch.peldenia.teaser.date.sorter");
		if (sorter == null) {
			sorter = DateSorter.create(null);
			saveEntity(sorter, getSorters());
		}
		return sorter;
	}

	private IRangeFilter getRangeFilter() {
		IRangeFilter filter = (IRangeFilter) getFilters().getForTypeId("ch.peldenia.paragraphs.teaser.filters.RangeFilter");
		if (filter == null) {
			filter = RangeFilter.create(null);
			saveEntity(filter, getFilters());
		}
		return filter;
	}

	private ITagSourceElementProvider getTagSourceElementProvider() {
		ITagSourceElementProvider provider = (ITagSourceElementProvider) getProvider("ch.peldenia.teaser.TagSourceElementProvider");
		if (provider == null) {
			provider = TagSourceElementProvider.create(null);
			saveEntity(provider, getProviders());
		}
		return provider;
	}

	private ITagSourceElementProvider getTagSourceElementProviderModel(IUpdateTransaction dialogTransaction) {
		return getTagSourceElementProvider().copy(dialogTransaction, null);
	}

	private void saveEntity(final IEntity entity, final IEntityResolver resolver) {
		// This runs in a separate update on the data service, not in any transaction the caller
		// holds. Entities created by the model getters are therefore saved and added even if the
		// caller's transaction is not committed.
		InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			public void run(IUpdateTransaction transaction) {
				transaction.save(entity);
				resolver.add(transaction, entity);
			}
		});
	}

	private void setCenterImageOnTextWrap(Boolean value) {
		// Null falls back to true here, while the RSS and hide-if-empty setters fall back to
		// false. The equality return leaves the field as it is either way.
		if (value == null) {
			value = true;
		}
		if (value == fCenterImageOnTextWrap) {
			return;
		}
		fCenterImageOnTextWrap = value;
	}

	private void setColumnCount(int columnCount) {
		fColumnCount = columnCount;
	}

	private void setFilters(IEntityResolver filter) {
		fFilter.set(filter);
	}

	private void setGenerateDate(boolean generateDate) {
		fGenerateDate = generateDate;
	}

	private void setGenerateRss(Boolean value) {
		// Null is accepted and stored as false.
		if (value == null) {
			fGenerateRss = false;
			return;
		}
		fGenerateRss = value;
	}

	private void setHideIfEmpty(Boolean value) {
		// Null is accepted and stored as false, the same as for RSS.
		if (value == null) {
			fHideIfEmpty = false;
			return;
		}
		fHideIfEmpty = value;
	}

	private void setPresentationStyle(IPresentationStyle style) {
		fPresentationStyle.set(style);
	}

	private void setProviders(IEntityResolver provider) {
		fProvider.set(provider);
	}

	private void setRssDescription(String text) {
		fRssDescription = text;
	}

	private void setRssTitle(String text) {
		fRssTitle = text;
	}

	private void setSorters(IEntityResolver sorter) {
		fSorter.set(sorter);
	}
}
