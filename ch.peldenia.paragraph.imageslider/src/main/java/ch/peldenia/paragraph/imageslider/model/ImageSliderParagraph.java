/*
 * Holds the slider settings of an image collection paragraph: caption content and position,
 * info-box visibility and opacity, pager and arrow flags, and a persistent reference to the
 * presentation effect. The change methods set a field, register the paragraph with trx.update and
 * fire a notification: caption changes under CAPTION_INFO_CHANGED, pager changes under
 * "PagerInfoChanged". The opacity change is skipped when the value is unchanged. The ordinal and
 * id getter/setter pairs expose enums and the effect reference as integers for the property layer,
 * and their setters ignore null. completeAggregate supplies a default effect when none is
 * referenced, finishCopy carries every setting to a copy, and asGenerateble and getPropertyDesc
 * hand the paragraph to the generator and the property builder.
 */
package ch.peldenia.paragraph.imageslider.model;

import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.cycle.effect.PresentationEffectFactory;
import ch.peldenia.image.collection.paragraph.ImageCollectionParagraph;
import ch.peldenia.paragraph.imageslider.model.caption.CaptionPosition;
import ch.peldenia.properties.IPropertyDescription;

/**
 * @see ImageCollectionParagraph Homogene Klasse für (fast) alle
 *      ImageCollections: Slider, Collage, etc.
 * 
 */
public class ImageSliderParagraph extends ImageCollectionParagraph implements IImageSliderParagraph {

	/**
	 * The effect is kept behind a persistent reference named "PresentationEffect", so getEffectId
	 * and setEffectId work on its object id while getPresentationEffect reads it through get(); it
	 * can be null until completePresenationEffect has run.
	 */
	private final IPersistentRef<IPresentationEffect> fPresentationEffect = (IPersistentRef) new PersistentRef(
			"PresentationEffect"); //$NON-NLS-1$

	/**
	 * These three flags start as false; pager flags are set through the change methods or plain
	 * setters, while the arrow flag only has a plain setter.
	 */
	private boolean fPagerBottomEnabled;
	private boolean fPagerTopEnabled;
	private boolean fShowNavArrows;

	/**
	 * Infobox anzeigen
	 */
	private boolean fShowInfoBox;

	/**
	 * Position des Textes
	 */
	private CaptionPosition fCaptionPosition = CaptionPosition.cpBottomRight;

	/**
	 * Titel und alternativer Text
	 */
	private CaptionContent fCaptionContent = CaptionContent.ccTitleAndAlt;

	/**
	 * Transparenz in Prozent
	 */
	private int fInfoBoxOpacity = 80;

	/**
	 * @return ImageSliderParagraph
	 */
	public static ImageSliderParagraph create() {
		// create pairs construction with the inherited init() call, so callers get an initialised
		// paragraph in one step.
		ImageSliderParagraph ret = new ImageSliderParagraph();
		ret.init();
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.image.collection.paragraph.ImageCollectionParagraph#asGenerateble()
	 */
	@Override
	public IGeneratableParagraph asGenerateble() {
		// Each call returns a new generator bound to this paragraph; it builds its HTML in its own
		// postSetUp.
		return new ImageSliderParagraphGeneratable(this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#changeCaptionContent(ch.peldenia.core.services.data.IUpdateTransaction,
	 *      ch.peldenia.paragraph.imageslider.model.CaptionContent)
	 */
	public void changeCaptionContent(IUpdateTransaction trx, CaptionContent value) {
		// The field is set before trx.update and the notification, so listeners that read the
		// paragraph see the new value. Unlike the opacity change, there is no equality check, so
		// repeating the same value still updates and notifies.
		setCaptionContent(value);
		trx.update(this);
		trx.notifyChange(this, CAPTION_INFO_CHANGED, value);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#changeCaptionPosition(ch.peldenia.core.services.data.IUpdateTransaction,
	 *      ch.peldenia.paragraph.imageslider.model.caption.CaptionPosition)
	 */
	public void changeCaptionPosition(IUpdateTransaction trx, CaptionPosition position) {
		setCaptionPosition(position);
		trx.update(this);
		trx.notifyChange(this, CAPTION_INFO_CHANGED, position);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#changeInfoBoxOpacity(ch.peldenia.core.services.data.IUpdateTransaction,
	 *      int)
	 */
	public void changeInfoBoxOpacity(IUpdateTransaction trx, int value) {
		// An unchanged value returns before any update or event; for example, setting 80 while the
		// opacity is 80 does nothing. The value is not range-checked here.
		if (value == getInfoBoxOpacity()) {
			return;
		}
		setInfoBoxOpacity(value);
		trx.update(this);
		trx.notifyChange(this, CAPTION_INFO_CHANGED, value);
	}

	/**
	 * The Boolean is unboxed into the primitive setter, and pager changes use the
	 * "PagerInfoChanged" event rather than CAPTION_INFO_CHANGED.
	 */
	public void changePagerBottomEnabled(IUpdateTransaction trx, Boolean value) {
		setPagerBottomEnabled(value);
		trx.update(this);
		trx.notifyChange(this, "PagerInfoChanged", value); //$NON-NLS-1$
	}

	public void changePagerTopEnabled(IUpdateTransaction trx, Boolean value) {
		setPagerTopEnabled(value);
		trx.update(this);
		trx.notifyChange(this, "PagerInfoChanged", value); //$NON-NLS-1$
	}

	public void changeShowInfoBoxEnabled(IUpdateTransaction trx, boolean value) {
		// The field is written directly, with no equality check, so every call updates and
		// notifies.
		fShowInfoBox = value;
		trx.update(this);
		trx.notifyChange(this, CAPTION_INFO_CHANGED, value);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.image.collection.paragraph.ImageCollectionParagraph#completeAggregate(ch.peldenia.core.services.data.IUpdateTransaction)
	 */
	@Override
	public void completeAggregate(IUpdateTransaction trx) {
		// The base aggregate is completed first, then a missing effect is created, and the final
		// trx.update registers the paragraph after its effect reference may have changed.
		super.completeAggregate(trx);
		completePresenationEffect(trx);
		trx.update(this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#getCaptionContent()
	 */
	public CaptionContent getCaptionContent() {
		return fCaptionContent;
	}

	/**
	 * Ordinal fuer {@link CaptionContent}. Nur fuer Property
	 */
	public int getCaptionContentOrdinal() {
		// The stored integer is the enum's declaration position (ccTitle 0, ccTitleAndAlt 1), so
		// reordering CaptionContent changes the meaning of saved values.
		return fCaptionContent.ordinal();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#getCaptionPosition()
	 */
	public CaptionPosition getCaptionPosition() {
		return fCaptionPosition;
	}

	/**
	 * Id fuer {@link CaptionPosition}. Nur fuer Property
	 */
	public int getCaptionPositionOrdinal() {
		// As with the content ordinal, the value follows the declaration order of CaptionPosition.
		return fCaptionPosition.ordinal();
	}

	public String getDisplayDurationLabel() {
		// The display-duration label comes from getEffectDuration and the effect-duration label
		// from getEffectSpeed. Both dereference the effect, so they need the reference set.
		return String.valueOf(getPresentationEffect().getEffectDuration());
	}

	public String getEffectDurationLabel() {
		return String.valueOf(getPresentationEffect().getEffectSpeed());
	}

	/**
	 * Id des {@link IPresentationEffect}. Nur fuer Property
	 */
	public int getEffectId() {
		return fPresentationEffect.getObjectId();
	}

	public String getEffectLabel() {
		return getPresentationEffect().getEffectLabel();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#getInfoBoxOpacity()
	 */
	public int getInfoBoxOpacity() {
		return fInfoBoxOpacity;
	}

	public IPresentationEffect getPresentationEffect() {
		return fPresentationEffect.get();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.image.collection.paragraph.ImageCollectionParagraph#getPropertyDesc(ch.peldenia.properties.IPropertyDescription)
	 */
	@Override
	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		return new ImageSliderParagraphProperties(this).getPropertyDesc(baseDesc);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.core.model.paragraph.IParagraph#getTypeId()
	 */
	public String getTypeId() {
		return TYPE_ID;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.IPagerInfos#isPagerBottomEnabled()
	 */
	@Override
	public boolean isPagerBottomEnabled() {
		return fPagerBottomEnabled;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.IPagerInfos#isPagerTopEnabled()
	 */
	@Override
	public boolean isPagerTopEnabled() {
		return fPagerTopEnabled;
	}

	public boolean isPauseEnabled() {
		return getPresentationEffect().isPauseEnabled();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#isShowAltText()
	 */
	@Override
	public boolean isShowAltText() {
		// Alt text is shown only for ccTitleAndAlt, while isShowTitle below is true for both
		// constants; it is false only if the content field is null.
		if (fCaptionContent == CaptionContent.ccTitleAndAlt) {
			return true;
		}
		return false;
	}

	public boolean isShowInfoBox() {
		return fShowInfoBox;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph#isShowNavigationArrows()
	 */
	@Override
	public boolean isShowNavigationArrows() {
		return fShowNavArrows;
	}

	public boolean isShowTitle() {
		if (fCaptionContent == CaptionContent.ccTitleAndAlt) {
			return true;
		}
		if (fCaptionContent == CaptionContent.ccTitle) {
			return true;
		}
		return false;
	}

	/**
	 * @see ch.peldenia.image.collection.paragraph.ImageCollectionParagraph#isSupportsAction()
	 */
	public boolean isSupportsAction() {
		return true;
	}

	/**
	 * @see ch.peldenia.cycle.IPagerInfos#isSynch()
	 */
	public boolean isSynch() {
		return getPresentationEffect().isSynch();
	}

	/**
	 * Ordinal fuer {@link CaptionContent}. Nur fuer Property
	 */
	public void setCaptionContentOrdinal(Integer ordinal) {
		// Null keeps the current value. An ordinal outside 0..values().length-1 throws
		// ArrayIndexOutOfBoundsException.
		if (ordinal == null) {
			return;
		}
		this.fCaptionContent = CaptionContent.values()[ordinal];
	}

	/**
	 * Ordinal fuer {@link CaptionPosition}. Nur fuer Property
	 */
	public void setCaptionPositionOrdinal(Integer ordinal) {
		if (ordinal == null) {
			return;
		}
		this.fCaptionPosition = CaptionPosition.values()[ordinal];
	}

	/**
	 * Id fuer {@link IPresentationEffect}. Nur fuer Property
	 */
	public void setEffectId(Integer id) {
		// Null leaves the current object id in place.
		if (id == null) {
			return;
		}
		this.fPresentationEffect.setObjectId(id);
	}

	/**
	 * @param infoBoxOpacity
	 *            in Prozent
	 */
	public void setInfoBoxOpacity(Integer infoBoxOpacity) {
		// Null leaves the current opacity (80 for a new paragraph) in place.
		if (infoBoxOpacity == null) {
			return;
		}
		this.fInfoBoxOpacity = infoBoxOpacity;
	}

	public void setPagerBottomEnabled(boolean pagerBottomEnabled) {
		this.fPagerBottomEnabled = pagerBottomEnabled;
	}

	public void setPagerTopEnabled(boolean pagerTopEnabled) {
		this.fPagerTopEnabled = pagerTopEnabled;
	}

	public void setPresentationEffect(IPresentationEffect effect) {
		this.fPresentationEffect.set(effect);
	}

	/**
	 * @param showInfoBox
	 *            the showInfoBox to set
	 */
	public void setShowInfoBox(boolean showInfoBox) {
		fShowInfoBox = showInfoBox;
	}

	public void setShowNavigationArrows(boolean showNavArrows) {
		this.fShowNavArrows = showNavArrows;
	}

	@Override
	protected void finishCopy(IUpdateTransaction trx, ImageCollectionParagraph result) {
		// The cast requires the copy target to be an ImageSliderParagraph. The effect is not
		// shared: it is passed through its own copy(trx, result) with the new paragraph.
		ImageSliderParagraph target = (ImageSliderParagraph) result;
		target.setShowNavigationArrows(this.isShowNavigationArrows());
		target.setPagerBottomEnabled(this.isPagerBottomEnabled());
		target.setPagerTopEnabled(this.isPagerTopEnabled());
		target.setShowInfoBox(this.isShowInfoBox());
		target.setCaptionContent(this.getCaptionContent());
		target.setCaptionPosition(this.getCaptionPosition());
		target.setInfoBoxOpacity(this.getInfoBoxOpacity());
		target.setPresentationEffect(this.getPresentationEffect().copy(trx, result));
	}

	@Override
	protected boolean isIndividualImageSizing() {
		// Returns false; the generator sizes every slide from the single active width of the size
		// description.
		return false;
	}

	/**
	 * Returns at once when an effect exists. Otherwise a factory effect is saved in the
	 * transaction before the reference points at it, and it is then completed as its own
	 * aggregate.
	 */
	private void completePresenationEffect(IUpdateTransaction trx) {
		if (getPresentationEffect() != null) {
			return;
		}
		IPresentationEffect effect = PresentationEffectFactory.create(this);
		trx.save(effect);
		setPresentationEffect(effect);
		effect.completeAggregate(trx);
	}

	/**
	 * Setzen von was im Caption angezeigt wird.
	 * 
	 * @param captionContent
	 */
	private void setCaptionContent(CaptionContent captionContent) {
		this.fCaptionContent = captionContent;
	}

	/**
	 * Setzen der Position von den Caption Elementen.
	 * 
	 * @param captionPosition
	 */
	private void setCaptionPosition(CaptionPosition captionPosition) {
		this.fCaptionPosition = captionPosition;
	}
}
