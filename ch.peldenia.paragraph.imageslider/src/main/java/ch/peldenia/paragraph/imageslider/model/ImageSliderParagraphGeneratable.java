/*
 * Produces the slide markup, caption CSS and the before/after caption scripts for a slider
 * paragraph. postSetUp adds the cycle plugin and LiveQuery scripts to the head through
 * CycleGenerateHelper, then builds the HTML into fCode once; generateContent and isEmpty read that
 * buffer and so depend on postSetUp having run. The class is also the helper's context: the helper
 * calls back for the selector, effect script, slide class, pager flags and the callbacks that fade
 * the caption box out before and in after each slide change. Caption colour goes into header style
 * blocks, with a filter-based variant added as a conditional header for IE below 9.
 */
package ch.peldenia.paragraph.imageslider.model;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageTagConfig;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.cycle.CycleGenerateHelper;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.image.collection.IImageUsageRef;

import java.util.List;

/**
 * Erzeugt den Code der ImageSliderParagraph
 * 
 * 
 */
public class ImageSliderParagraphGeneratable extends GeneratableParagraph<IImageSliderParagraph> implements CycleGenerateHelper.IHelperContext {

	/**
	 * The caption fade time in milliseconds before it is capped by the effect's duration and speed
	 * in getInfoBoxFadeDuration.
	 */
	private static final int DEFAULT_FADE_DURATION = 500;
	/**
	 * The caption heading level is the title-size ordinal plus 2, capped at 6: ordinal 0 gives h2
	 * and ordinal 5 would give 7, capped to h6.
	 */
	private static final int TITLE_SIZE_OFFSET = 2;
	private static final int MAX_TITLE_SIZE = 6;
	private static final String CSS_CLASS_FIRST_SLIDE = "first"; //$NON-NLS-1$
	private static final String CSS_CLASS_SLIDE = "slide"; //$NON-NLS-1$

	private final CycleGenerateHelper fHelper;
	/**
	 * Null until generateHtmlCode runs from postSetUp, and replaced by a fresh buffer on each run.
	 */
	private StringBuilder fCode;

	public ImageSliderParagraphGeneratable(ImageSliderParagraph paragraph) {
		super(paragraph);
		this.fHelper = new CycleGenerateHelper(this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#executeOn()
	 */
	public CycleGenerateHelper.ExecuteOn executeOn() {
		return CycleGenerateHelper.ExecuteOn.documentReady;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#generateContent()
	 */
	public String generateContent() {
		return fCode.toString();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#generateEffect()
	 */
	public String generateEffect() {

		// Collapsible paragraphs get the helper's LiveQuery effect script, matching the LiveQuery
		// include added in postSetUp; all others get the default script.
		if (getParagraph().getParagraphProxy().isCollapsible()) {
			return fHelper.getLiveQueryEffectScript();
		} else {
			return fHelper.getDefaultEffectScript();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getAfterFunction()
	 */
	public String getAfterFunction() {
		// Without an info box no callback is emitted. Otherwise the snippet checks the slide's
		// title, or title or alt when alt text is shown, and fills the caption's inner div. The
		// pieces "' + this.title + '" close and reopen the JavaScript string so the attribute is
		// concatenated at run time. Example with title only, ordinal 0 and fade 500: if
		// (this.title ) {   $('#ID .slides .slideCaption').html('<div><h2>' + this.title +
		// '</h2></div>').fadeIn(500);}
		if (isShowInfoBox() == false) {
			return ""; //$NON-NLS-1$
		}
		String considerAltText = isShowAltText() ? "|| this.alt)" : ")"; //$NON-NLS-1$ //$NON-NLS-2$
		String title = isShowTitle() ? getCaptionTitleCode("' + this.title + '") : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String alt = isShowAltText() ? "<p>' + this.alt + '</p>" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		String fadeIn = String.format(".fadeIn(%s);", getInfoBoxFadeDuration()); //$NON-NLS-1$
		return new StringBuilder() //
				.append("if (this.title ") //$NON-NLS-1$
				.append(considerAltText)
				.append(" {").append("   $('#") //$NON-NLS-1$ //$NON-NLS-2$
				.append(getCycleSelector())
				.append(" .slideCaption').html('<div>") //$NON-NLS-1$
				.append(title)
				.append(alt)
				.append("</div>')")
				.append(fadeIn) //
				.append("}").toString(); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getBeforeFunction()
	 */
	public String getBeforeFunction() {
		// Mirrors getAfterFunction: the same caption selector and the same fade duration, but
		// fading out, and with no condition.
		if (isShowInfoBox() == false) {
			return ""; //$NON-NLS-1$
		}

		String fadeOut = String.format(".fadeOut(%s);", getInfoBoxFadeDuration()); //$NON-NLS-1$
		return new StringBuilder() //
				.append("  $('#") //$NON-NLS-1$
				.append(getCycleSelector())
				.append(" .slideCaption')") //$NON-NLS-1$
				.append(fadeOut) //
				.toString();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getCycleSelector()
	 */
	public String getCycleSelector() {
		// No leading "#" is included; the script builders prepend it themselves.
		return new StringBuilder() //
				.append(getParagraphHTMLIdentifier())
				.append(" .slides").toString(); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getFreemarkerIdentifier()
	 */
	public String getFreemarkerIdentifier() {
		return "sliderParagraph"; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getGeneratableParagraph()
	 */
	public IGeneratableParagraph getGeneratableParagraph() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getImageWidth()
	 */
	public int getImageWidth() {
		return getParagraph().getImageSizeDescription().getActiveWidth();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getInlineStyle()
	 */
	public String getInlineStyle() {
		return new StringBuilder() //
				.append("max-width: ").append(getParagraph().getImageSizeDescription().getActiveWidth()).append("px;") //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getPath()
	 */
	public String getPath() {
		// Resolves the paragraph path under the "imageslider.images" key.
		return getPath("imageslider.images"); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getPresentationEffect()
	 */
	public IPresentationEffect getPresentationEffect() {
		return getParagraph().getPresentationEffect();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#getSlideClass()
	 */
	public String getSlideClass() {
		return CSS_CLASS_SLIDE;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#hasPagerBottom()
	 */
	public boolean hasPagerBottom() {
		return getParagraph().isPagerBottomEnabled();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#hasPagerTop()
	 */
	public boolean hasPagerTop() {
		return getParagraph().isPagerTopEnabled();
	}

	/**
	 * True when the buffer is empty, for example when generateHtmlCode returned early because
	 * there are no images.
	 */
	public boolean isEmpty() {
		if (fCode.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.cycle.CycleGenerateHelper.IHelperContext#slideResize()
	 */
	public boolean slideResize() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ch.peldenia.core.model.paragraph.GeneratableParagraph#postSetUp()
	 */
	@Override
	protected void postSetUp() {
		// HTML generation runs last, after the base setup and the head scripts, so fCode is filled
		// before generateContent or isEmpty is called.
		super.postSetUp();
		fHelper.addCyclePluginToHead();
		fHelper.addLiveQueryToHead();
		generateHtmlCode();
	}

	/**
	 * Textbox in HTML einfuegen.
	 */
	private void addCaptionDiv(StringBuilder code) {

		// Without an info box, neither markup nor CSS is added. The empty inner div is the element
		// whose HTML the after callback replaces.
		if (!isShowInfoBox()) {
			return;
		}

		String cssClass = new StringBuilder("slideCaption "). //$NON-NLS-1$
				append(getParagraph().getCaptionPosition().getCssClasses()).toString();
		String caption = new StringBuilder("<div class=\"").append(cssClass).append("\">") //$NON-NLS-1$ //$NON-NLS-2$
				.append("<div></div>") //
				.append("</div>") //$NON-NLS-1$
				.toString();
		code.append(caption);

		String cssRuleTemplate = new StringBuilder() //
				.append("#") //$NON-NLS-1$
				.append(getParagraphHTMLIdentifier())
				.append(" .slideCaption {\n%s\n}").toString(); //$NON-NLS-1$
		// The opacity percentage becomes the alpha of a fixed grey; for example, 50 gives
		// "background-color: rgba(42,42,42,0.5);" inside a rule scoped to the paragraph's id.
		String css = String.format(cssRuleTemplate, new StringBuilder() //
				.append("background-color: rgba(42,42,42,") //$NON-NLS-1$
				.append(getInfoBoxOpacity())
				.append(");").toString());

		String cssBackground = String.format("<style type=\"text/css\">%s</style>", css); //$NON-NLS-1$
		addHeaderString(cssBackground);

		// Older IE gets a second rule that clears the background and applies the gradient filter
		// instead of rgba, and it is added only as a conditional header for IE below 9.
		String cssIeRule = String.format(new StringBuilder() //
				.append("#").append(getParagraphHTMLIdentifier()).append(" .slideCaption {\n%s\n%s\n}").toString(), "background: transparent;", getImageFilterForIELt9()); //$NON-NLS-1$ //$NON-NLS-2$
		String ieLt9Css = String.format("<style type=\"text/css\">%s</style>", cssIeRule); //$NON-NLS-1$
		getContext().addConditionalHeaderStringForIeLt9(ieLt9Css);
	}

	private void addDummyImage(IFreemarkerImage image) {
		// The extra image is added only when there are at least two images. It uses the first
		// image's path and the active width, has the class "dummy", and precedes the slide tags.
		if (hasLessThanTwoImages()) {
			return;
		}
		String dummyImage = new StringBuilder() //
				.append("<img class=\"dummy\" ") //$NON-NLS-1$
				.append("src=\"").append(image.getPath()).append("\" ") // //$NON-NLS-1$ //$NON-NLS-2$
				.append("width=\"").append(getImageWidth()).append("\" ")
				.append("alt=\"dummy\" />") //$NON-NLS-1$
				.toString();
		fCode.append(dummyImage);
	}

	/**
	 * Haengt das Bild-Tag mit der Slide-Klasse und der optionalen Zusatzklasse an.
	 */
	private void appendImageTag(ImageUsageHandle handle, String cssClass, StringBuilder builder) {
		// The class string is "slide" alone or "slide first", with a space only when the extra
		// class is non-empty.
		cssClass = new StringBuilder() //
				.append(getSlideClass())
				.append(cssClass.isEmpty() ? "" : new StringBuilder(" ").append(cssClass).toString()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
		builder.append(handle.getTag(withoutWidthAndHeightAndAddClasses(cssClass)));
	}

	private void deployImageUsage(ImageUsageHandle handle) {
		handle.deploy();
	}

	private void generateHtmlCode() {
		// A new buffer on every run, so regenerating never appends to earlier output.
		fCode = new StringBuilder();

		// skip if there are no images
		if (hasNoImages()) {
			return;
		}

		boolean isFirst = true;

		// Each usage is deployed before its tag is written; only the first one feeds the dummy
		// image and gets the "first" class.
		for (IImageUsageRef each : getParagraph().getUsageRefs()) {
			ImageUsageHandle handle = getImageUsageHandleFor(each);

			handle.setGeneratorContext(getContext());
			handle.setShowImage(true);
			deployImageUsage(handle);

			IFreemarkerImage image = ImageInfoBuilder.createHTMLImageInfoFrom(handle, getContext().getFileDepth());

			if (isFirst) {
				isFirst = false;
				// update fallback dummy image
				addDummyImage(image);
				appendImageTag(handle, CSS_CLASS_FIRST_SLIDE, fCode);
			} else {
				appendImageTag(handle, "", fCode); //$NON-NLS-1$
			}
		}
		// The caption container is appended after all slide tags.
		addCaptionDiv(fCode);
	}

	private String getCaptionTitleCode(String title) {
		int titleSize = getParagraph().getParagraphProxy().getTitleSizeValue().ordinal() + TITLE_SIZE_OFFSET;
		titleSize = Math.min(titleSize, MAX_TITLE_SIZE);
		String titleTag = new StringBuilder("h").append(titleSize).toString(); //$NON-NLS-1$
		return new StringBuilder() //
				.append("<") //$NON-NLS-1$
				.append(titleTag)
				.append(">")
				.append(title)
				.append("<")
				.append("/")
				.append(titleTag)
				.append(">").toString();
	}

	/**
	 * GradientFilter für IE < 9 anpassen.
	 */
	private String getImageFilterForIELt9() {
		// The alpha byte goes first in the IE colour: opacity 50 gives floor(0.5 * 255) = 127, hex
		// "7f", colour "#7f2A2A2A", where 2A is the same 42 grey as the rgba rule. The filter is
		// written once as "filter" and once quoted as "-ms-filter".
		int transparency = (int) Math.floor(getInfoBoxOpacityPercentage() * 255);
		String transparencyHex = String.format("%02x", transparency); //$NON-NLS-1$
		String color = new StringBuilder("#").append(transparencyHex).append("2A2A2A").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		String filterString = String.format("progid:DXImageTransform.Microsoft.gradient(GradientType=0, StartColorStr=%s, EndColorStr=%s)", //$NON-NLS-1$
				color, color);
		String ieLt8 = new StringBuilder() //
				.append("filter:").append(filterString).toString(); //$NON-NLS-1$
		String ie8 = new StringBuilder() //
				.append("-ms-filter:\"").append(filterString).append("\"").toString(); //$NON-NLS-1$
		return new StringBuilder(ieLt8) //
				.append(";").append("\n").append(ie8).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private List<IImageUsage> getImages() {
		return getParagraph().getImages();
	}

	private ImageUsageHandle getImageUsageHandleFor(IImageUsageRef each) {
		IImageUsage imageUsage = each.getUsage();
		ImageUsageHandle handle = imageUsage.getHandle();
		return handle;
	}

	private int getInfoBoxFadeDuration() {
		// The fade is the smallest of 500, the effect duration and the effect speed; for example,
		// a duration of 300 and a speed of 1000 give 300.
		int result = DEFAULT_FADE_DURATION;
		/*
		 * If Timeout is less then 500ms the fade duration has to be shorter as well.
		 */
		result = Math.min(result, getPresentationEffect().getEffectDuration());
		result = Math.min(result, getPresentationEffect().getEffectSpeed());
		return result;
	}

	private String getInfoBoxOpacity() {
		return new StringBuilder() //
				.append(getInfoBoxOpacityPercentage()).toString();
	}

	private double getInfoBoxOpacityPercentage() {
		return getParagraph().getInfoBoxOpacity() * 0.01;
	}

	private boolean hasLessThanTwoImages() {
		if (getImages().size() < 2) {
			return true;
		}
		return false;
	}

	private boolean hasNoImages() {
		return getImages().isEmpty();
	}

	private boolean isShowAltText() {
		return getParagraph().isShowAltText();
	}

	private boolean isShowInfoBox() {
		return getParagraph().isShowInfoBox();
	}

	private boolean isShowTitle() {
		return getParagraph().isShowTitle();
	}

	/**
	 * Tags carry only the given classes, with no auto-size class and no width or height; slide
	 * width is instead limited by the max-width in getInlineStyle, such as "max-width: 600px;".
	 */
	private IImageTagConfig withoutWidthAndHeightAndAddClasses(final String cssClass) {
		return new IImageTagConfig() {

			public String getCssClasses() {
				return cssClass;
			}

			public boolean isIncludeAutoSizeClass() {
				return false;
			}

			public boolean isIncludeWidthAndHeight() {
				return false;
			}
		};
	}
}
