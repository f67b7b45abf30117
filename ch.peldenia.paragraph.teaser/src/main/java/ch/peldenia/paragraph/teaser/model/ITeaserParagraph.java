/*
 * Contract for a teaser paragraph. Plain getters read its column count, flags, RSS title and
 * description, while each change method takes an IUpdateTransaction so that edits go through the
 * data layer's transaction. It also exposes resolvers and models for the filters, sorters and
 * source providers, along with the presentation style, the referenced page contents and the image
 * size description.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.paragraph.teaser.model.filter.FilterModel;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.model.properties.PresentationStyleModel;
import ch.peldenia.paragraph.teaser.model.provider.ISourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.ProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.sorter.SorterModel;

import java.util.List;

public interface ITeaserParagraph extends IParagraphImpl
{
	public static final String PROPERTY_CHANGED = "teaserPropertyChanged";

    public static final String DELETED = "Deleted";
    public static final String RESURECTED = "Resurected";
    
	/**
	 * Same string as Activator.PLUGIN_ID; the migrations pass it to IRepoRegistry.getRepo and cast
	 * the result to TeaserRepo.
	 */
	public final static String TYPE_ID = "ch.peldenia.paragraph.teaser";
	
	int getColumnCount();
	void changeColumnCount( IUpdateTransaction transaction, int size );

	void changeHideIfEmpty( IUpdateTransaction transaction, boolean hideIfEmpty );
	void changeGenerateDate( IUpdateTransaction transaction, boolean hideIfEmpty );
	void changeCenterImageOnTextWrap( IUpdateTransaction transaction, boolean centerImageOnTextWrap );
	void changeGenerateRss( IUpdateTransaction transaction, boolean generateRss );
    void changeRssTitle( IUpdateTransaction transaction, String title );
    void changeRssDescription( IUpdateTransaction transaction, String description );

	boolean getCenterImageOnTextWrap();
    boolean getHideIfEmpty();
    boolean getGenerateDate();
    boolean getGenerateRss();
    
    String getRssTitle();
    String getRssDescription();
    
    /**
     * DM2_5_2 calls changeCurrentStyle on the result without a null check, so a paragraph with a
     * stored legacy style must return a style here.
     */
    IPresentationStyle getPresentationStyle();
    
    public String getEffectLabel();
    public String getFilterLabel();
    public String getSortLabel();
    public String getSourceLabel();
    public String getPresentationStyleLabel();
    
    public IEntityResolver getFilters();
    public IEntityResolver getSorters();
    public IEntityResolver getProviders();
    
	public ISourceElementProvider getProvider( String activeProviderKey );

	public List<NavigationPageContentReferenceHandle> getElements();
	
	public ISizeDescription getImageSizeDescription();

	public FilterModel getFilterModel();
	public SorterModel getSorterModel();
	/**
	 * Unlike the other model getters, this one takes a transaction, so callers need an open update
	 * transaction to obtain it.
	 */
	public ProviderModel getProviderModel(IUpdateTransaction transaction);
	public PresentationStyleModel getPresentationModel();
}
