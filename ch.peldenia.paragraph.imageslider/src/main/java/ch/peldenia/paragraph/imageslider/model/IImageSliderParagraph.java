package ch.peldenia.paragraph.imageslider.model;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.IPagerInfos;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;
import ch.peldenia.paragraph.imageslider.model.caption.CaptionPosition;

/**
 * Caption content, caption position, opacity and infobox changes all fire CAPTION_INFO_CHANGED
 * with the new value as event data. Opacity is a percentage from 0 to 100.
 */
public interface IImageSliderParagraph extends IImageCollectionParagraph, IPagerInfos {

	/**
	 * Returned by getTypeId of the implementation as the identifier of this paragraph type.
	 */
	public final static String TYPE_ID = "ch.peldenia.paragraph.imageslider"; //$NON-NLS-1$

	/** Event wenn der Caption Status verändert worden ist. */
	public static final String CAPTION_INFO_CHANGED = "CaptionInfoChanged"; //$NON-NLS-1$

	/**
	 * Methode um den Caption Inhalt zu verändern.
	 * 
	 * @param trx
	 * @param value
	 */
	void changeCaptionContent(IUpdateTransaction trx, CaptionContent value);

	/**
	 * Methode um die Caption Position zu verändern.
	 * 
	 * @param trx
	 * @param position
	 */
	void changeCaptionPosition(IUpdateTransaction trx, CaptionPosition position);

	/**
	 * Methode um die Transparenz zu verändern.
	 * 
	 * @param trx
	 * @param opacity
	 */
	void changeInfoBoxOpacity(IUpdateTransaction trx, int opacity);

	/** Methode um den ShowInfobox ein- und auszuschalten.
	 * 
	 * @param trx
	 * @param value
	 */
	void changeShowInfoBoxEnabled(IUpdateTransaction trx, boolean value);

	/**
	 * Liefert, was im Caption Bereich angezeigt wird.
	 * 
	 * @return CaptionContent
	 */
	CaptionContent getCaptionContent();

	/**
	 * Liefert die Position des Caption Bereichs.
	 * 
	 * @return Position
	 */
	CaptionPosition getCaptionPosition();

	/**
	 * Der Text der Dauer der Bildanzeige
	 */
	String getDisplayDurationLabel();

	/**
	 * Text das die Dauer des Effekts ausgibt
	 */
	String getEffectDurationLabel();

	/**
	 * Text das den Effekt ausgibt
	 */
	String getEffectLabel();

	/**
	 * Die aktuelle Transparenz der Infobox
	 * 
	 * @return 0-100
	 */
	int getInfoBoxOpacity();

	/** Liefert den aktiven Effekt der Presentation.
	 * 
	 * @return IPresentationEffect
	 */
	IPresentationEffect getPresentationEffect();

	/**
	 * Freigabe der Pauseschaltfläche
	 */
	boolean isPauseEnabled();

	/**
	 * Sollen die Alternativen Texte bei den Bildern gezeigt werden?
	 * 
	 * @return boolean
	 */
	boolean isShowAltText();

	/**
	 * Soll das Infobox angezeigt werden?
	 * 
	 * @return boolean
	 */
	boolean isShowInfoBox();

	boolean isShowNavigationArrows();

	/**
	 * In ImageSliderParagraph this is true for both CaptionContent constants, and false only when
	 * no content is set.
	 */
	boolean isShowTitle();

	/**
	 * Synchroner Slidershow
	 */
	boolean isSynch();

}
