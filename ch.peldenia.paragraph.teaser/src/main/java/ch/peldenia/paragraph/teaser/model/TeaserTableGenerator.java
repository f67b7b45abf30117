/*
 * Renders a teaser paragraph as an HTML list of links to navigation page contents, with optional
 * teaser images, dates and short texts, and can also write an RSS feed file for the same elements.
 * getContent gives fWriter a fresh HTMLCodeWriter, and generateContent then resolves each
 * referenced element through the repo registry to a page. Each page becomes one li, written by
 * writeStartOfEntry, writeTeaserPicIfNecessary, writeContent and writeEndOfEntry in that order.
 * When the presentation style enables an effect, the class acts as the CycleGenerateHelper
 * context: it forces one column, wraps each entry in an extra div, adds the cycle plugin in
 * postSetUp and supplies the selector and effect script.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.util.freemarker.FieldWriter;
import ch.peldenia.cycle.CycleGenerateHelper;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.paragraph.teaser.TeaserImageSize;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.html.HTMLCodeWriter;
import ch.peldenia.util.io.FileIO;

import java.util.List;

import org.eclipse.swt.graphics.Point;

public final class TeaserTableGenerator extends GeneratableParagraph<ITeaserParagraph> implements CycleGenerateHelper.IHelperContext {

	private static final String SLIDE_TEASER = " slideTeaser";

	private static final String FEED_FILE_NAME = "feed_%d.xml";

	private static final String SHOW_MORE_TEXT = "$(teaser.showMore)";

	private static final String SUBSCRIBE_RSS_FEED = "$(teaser.subscribeRSS)";

	private static final String RSS_PIC_DESTINATION = "_pics/rss";

	private static final String RSS_FILE_BUNDLE_ID = "rss";

	/**
	 * Builds host address + "/_rss/" + feed name, e.g. ".../_rss/feed_7.xml" for paragraph id 7.
	 */
	public static String getAbsoluteFeedLocation(final ITeaserParagraph providerParagraph) {
		return GeneratorUtil.getHostAddress().append("/").append("_rss").append("/").append(getFeedName(providerParagraph)).toString();
	}

	/**
	 * Formats the paragraph id into the file name, e.g. id 42 gives "feed_42.xml"; the icon link,
	 * the absolute location and generateRss all use it, so the link and the written file agree.
	 */
	public static String getFeedName(final ITeaserParagraph providerParagraph) {
		return String.format(FEED_FILE_NAME, providerParagraph.getId());
	}

	/**
	 * Set anew by each getContent call; every private write helper appends to it, so they may only
	 * run after getContent has created it.
	 */
	private HTMLCodeWriter fWriter;

	/**
	 * Built with this as its context, so the helper calls back into the IHelperContext methods of
	 * this class.
	 */
	private final CycleGenerateHelper fCycleGenerateHelper = new CycleGenerateHelper(this);

	public TeaserTableGenerator(final TeaserParagraph providerMasterParagraph) {
		super(providerMasterParagraph.getParagraphProxy());
	}

	@Override
	public void contributeToTitle(final StringBuilder code, final boolean hasTitle) {
		if (!getParagraph().getGenerateRss()) {
			return;
		}
		IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
		FileBundle rssBundle = new FileBundle(RSS_FILE_BUNDLE_ID, RSS_PIC_DESTINATION);
		// The bundle is deployed before its server path is read, so the icon file is present in
		// the output that the src points at.
		fileBundleService.deploy(rssBundle);
		String path = rssBundle.getServerPath(getContext().getFileDepth()) + "/rss-ico.png";
		// A path starting with "/" becomes "./...", so the src resolves relative to the generated
		// file.
		if (path.startsWith("/")) {
			path = "." + path;
		}
		HTMLCodeWriter writer = new HTMLCodeWriter();
		if (hasTitle) {
			writer.text("&nbsp;&nbsp;");
		}
		writer.tag("a", "href", getFeedLocation()).//
				tag("img",
					"class", "teaserRSSImage",
					"alt", SUBSCRIBE_RSS_FEED,
					"title", SUBSCRIBE_RSS_FEED,
					"src", path).//
				endTag().//
				endTag();

		// Puts the icon link in front of the last five characters of the title code, i.e. before a
		// five-character closing tag such as "</h2>"; code shorter than five characters would make
		// insert throw.
		code.insert(code.length() - 5, writer.getCode());
	}

	@Override
	public CycleGenerateHelper.ExecuteOn executeOn() {
		return CycleGenerateHelper.ExecuteOn.documentReady;
	}

	@Override
	public String generateEffect() {
		IPresentationStyle presentationStyle = getParagraph().getPresentationStyle();

		// With the effect disabled no script is produced at all.
		if (!presentationStyle.isEffectEnabled()) {
			return "";
		}
		return fCycleGenerateHelper.getDefaultEffectScript();
	}

	@Override
	public String getAfterFunction() {
		return "";
	}

	@Override
	public String getBeforeFunction() {
		return "";
	}

	/**
	 * Renders the list first and then writes the feed as a separate file; the returned markup
	 * holds only the list.
	 */
	public String getContent(final Object context) {
		fWriter = new HTMLCodeWriter();

		List<NavigationPageContentReferenceHandle> providerElements = getParagraph().getElements();
		generateContent(providerElements);

		if (getParagraph().getGenerateRss()) {
			generateRss(providerElements);
		}

		return fWriter.getCode();
	}

	@Override
	public String getCycleSelector() {
		// Targets the teaserTable ul that generateContent writes inside this paragraph's element.
		return getParagraphHTMLIdentifier() + " .teaserTable";
	}

	@Override
	public String getFormatedCSSClasses() {
		String classProperties = super.getFormatedCSSClasses();

		// The constant begins with a space, so it appends directly to the existing class string.
		if (isEffectEnabled())
			return classProperties + SLIDE_TEASER;

		return classProperties;
	}

	@Override
	public IGeneratableParagraph getGeneratableParagraph() {
		return this;
	}

	@Override
	public IPresentationEffect getPresentationEffect() {
		return getParagraph().getPresentationStyle().getPresentationEffect();
	}

	@Override
	public String getSlideClass() {
		return "";
	}

	@Override
	public boolean hasPagerBottom() {
		return false;
	}

	@Override
	public boolean hasPagerTop() {
		return false;
	}

	@Override
	public boolean slideResize() {
		return true;
	}

	@Override
	protected void postSetUp() {
		super.postSetUp();

		// The cycle plugin goes into the head only when the presentation style enables the effect.
		if (isEffectEnabled()) {
			fCycleGenerateHelper.addCyclePluginToHead();
		}
	}

	/**
	 * Only imageful presentations whose size category is not large get the extra width rule.
	 */
	private void addHeaderStyleIfNecessaryFor(final TeaserImageSize imageSize, final int imageWidthInPixel) {
		if (isPresentationStyleWithoutImage()) {
			return;
		}
		if (imageSize == TeaserImageSize.large) {
			return;
		}
		addStyleToHeader("#" + getParagraphHTMLIdentifier(), imageWidthInPixel);
	}

	private void addStyleToHeader(final String paragraphId, final int imageWidthInPixel) {
		addHeaderString(String.format("<style type=\"text/css\">%s</style>", getCssTextEntryRule(paragraphId, imageWidthInPixel)));
	}

	/**
	 * A count of 2 gives " two-col", and any other count except 1 falls through to " three-col".
	 */
	private String getColClass() {
		if (isSingleColumn()) {
			return " single-col";
		}
		if (getColumnCount() == 2) {
			return " two-col";
		} else {
			return " three-col";
		}
	}

	/**
	 * An enabled effect overrides the paragraph's column setting with a single column.
	 */
	private int getColumnCount() {
		if (isEffectEnabled()) {
			return 1;
		}
		return getParagraph().getColumnCount();
	}

	private INavigationPageContent getContent(final NavigationPageContentReferenceHandle providerElement) {
		// The repo is looked up by the name "NavigationPageContent" and cast to the content repo
		// type.
		INavigationPageContentRepo repo = (INavigationPageContentRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPageContent");
		return repo.get(providerElement.getNavigationPageContentId());
	}

	private String getCssFlexAndMinWidthDeclarationForTextDiv(final int imageWidthInPixel) {
		// "%%" yields a literal percent; for width 120 this gives "calc(100% - 120px - 0.5em)".
		String widthCalculation = String.format("calc(100%% - %spx - 0.5em)", imageWidthInPixel);

		// Flex basis and min-width both take the remaining width, so the text div fills the row
		// beside an image of the given width.
		String flexStyle = String.format("flex: 1 1 %s;\n", widthCalculation);
		String minWidthStyle = String.format("min-width: %s;", widthCalculation);
		return flexStyle + minWidthStyle;
	}

	private String getCssTextEntryRule(final String paragraphId, final int imageWidthInPixel) {
		// The rule applies only on screens at least 48em wide, e.g. "#p12 .teaserEntry-text" under
		// the media query; narrower screens keep the default layout.
		return String.format("@media screen and (min-width: 48em) {%s .teaserEntry-text {\n%s\n}\n}",
			paragraphId,
			getCssFlexAndMinWidthDeclarationForTextDiv(imageWidthInPixel));
	}

	private CharSequence getDate(final IPage page) {
		// Without dates, TitleAsList entries get nothing, while every other presentation still
		// gets a line break after the title.
		if (getParagraph().getGenerateDate() == false) {
			if (getPresentation() == Presentation.TitleAsList) {
				return "";
			}
			return "                    <br />\n";
		} else {
			HTMLCodeWriter writer = new HTMLCodeWriter();
			writer.tag("span", "class", "teaserDate")
					.text("&nbsp;")
					.text(page.getTeaserDateLocalized())
					.endTag();
			// Only the Title presentation needs a br after the date, because there the link and
			// date are written without an enclosing block.
			if (getPresentation() == Presentation.Title) {
				writer.selfClosingTag("br");
			}
			return writer.getCode();

		}
	}

	private String getFeedLocation() {

		// Relative counterpart of getAbsoluteFeedLocation: it climbs the file depth to the "_rss"
		// directory that generateRss writes into.
		return FileIO.computeUpPathPart(getContext().getFileDepth())
				+ "_rss"
				+ "/"
				+ getFeedName(getParagraph());
	}

	private void generateContent(final List<NavigationPageContentReferenceHandle> providerElements) {
		// only generate if we have elements
		if (providerElements.isEmpty()) {
			return;
		}
		// The width of the configured clipping size picks the size category and feeds the CSS
		// width rule.
		int imageWidthInPixel = getImageSize().x;

		TeaserImageSize imageSize = TeaserImageSize.fromSize(imageWidthInPixel);
		addHeaderStyleIfNecessaryFor(imageSize, imageWidthInPixel);

		// E.g. effect off, not in a sidebar, two columns, with images: "teaserTable flex
		// teaser-multi-col " plus the size class.
		String cssClasses = "teaserTable";
		cssClasses += (isEffectEnabled() ? "" : " flex");
		cssClasses += (isInSidebar() ? "" : (isSingleColumn() ? "" : " teaser-multi-col"));
		cssClasses += (isPresentationStyleWithoutImage() ? " teaser-no-image" : " " + imageSize.getCssClass());
		fWriter.tag("ul", "class", cssClasses);

		writeEntries(providerElements);

		fWriter.endTag();
	}

	private Point getImageSize() {
		ISizeDescription sizeDescription = getParagraph().getImageSizeDescription();
		IClippingHandle clippingHandle = sizeDescription.asClipping();
		return clippingHandle.getSize();
	}

	private IAbstractNavigationElement getNavElement(INavigationPageContent targetContent) {
		IAbstractNavigationElement element = (IAbstractNavigationElement) InjectorProvider.getInstance(IRepoRegistry.class)
				.getParent(targetContent);
		// Asserts that the registry found a parent for the content.
		Assert.assertParamNotNull(element);
		return element;
	}

	private INavigationPageContent getNavigationPageContent(final List<NavigationPageContentReferenceHandle> providerElements, final int entryNumber) {
		NavigationPageContentReferenceHandle providerContent = providerElements.get(entryNumber);
		return getContent(providerContent);
	}

	private Presentation getPresentation() {
		return getParagraph().getPresentationStyle().getPresentation();
	}

	private String getUrl(final INavigationPageContent targetContent) {
		return getContext().getUrl(getNavElement(targetContent));
	}

	private void generateRss(final List<NavigationPageContentReferenceHandle> providerElements) {
		String providerLocation = getFeedName(getParagraph());
		// Opens a writer for the feed file in "_rss"; RSSGenerator then fills it with the elements
		// and the server path.
		FieldWriter fwriter = createFieldWriter(getContext().getWriter("_rss", providerLocation));
		RSSGenerator.generate(getParagraph(), providerElements, getContext().getServerPath(), fwriter);
	}

	private boolean isEffectEnabled() {
		return getParagraph().getPresentationStyle().isEffectEnabled();
	}

	private boolean isPresentationStyleWithoutImage() {
		// These three title-only presentations never show a teaser image.
		if (getPresentation() == Presentation.TitleAsList || getPresentation() == Presentation.Title
			|| getPresentation() == Presentation.TitleShortText)
			return true;
		return false;
	}

	private boolean isSingleColumn() {
		if (getColumnCount() == 1) {
			return true;
		}
		return false;
	}

	private void writeContent(final INavigationPageContent navigationElement, final IPage page) {

		// Title and TitleAsList get a bare link plus date; all other presentations wrap headline,
		// date and text in a teaserEntry-text div.
		if (getPresentation().equals(Presentation.TitleAsList) || getPresentation().equals(Presentation.Title)) {
			writeLink(page.getName(), navigationElement);
			fWriter.text(getDate(page));
		} else {
			fWriter.tag("div", "class", "teaserEntry-text");
			// The finally closes the div even on the early TitleImage return; the inner p is
			// closed only on the normal path.
			try {
				writeTitleLink(page.getName(), navigationElement, "headline");
				fWriter.text(getDate(page));
				// TitleImage ends after headline and date, with no description or show-more link.
				if (getPresentation() == Presentation.TitleImage)
					return; // we break here
				fWriter.tag("p");
				fWriter.text(page.getPageDescription());
				fWriter.text("\n");

				writeShortTextLink(navigationElement, page);
				fWriter.endTag();
			} finally {
				fWriter.endTag();
			}
		}
	}

	/**
	 * Mirrors writeStartOfEntry: it closes the li and, with the effect on, the inner div, so both
	 * must test the same flag.
	 */
	private void writeEndOfEntry() {
		fWriter.endTag();

		if (isEffectEnabled()) {
			fWriter.endTag();
		}

	}

	private void writeEntries(final List<NavigationPageContentReferenceHandle> providerElements) {
		// Elements are resolved by index, and each entry's tags are opened and closed within one
		// iteration.
		for (int entryNumber = 0; entryNumber < providerElements.size(); entryNumber++) {
			INavigationPageContent navigationElement = getNavigationPageContent(providerElements, entryNumber);
			IPage page = NavigationHelpers.getPage(navigationElement);
			writeStartOfEntry(entryNumber);
			writeTeaserPicIfNecessary(page);
			writeContent(navigationElement, page);
			writeEndOfEntry();
		}
	}

	private void writeLink(final String linkName, final INavigationPageContent navigationElement) {
		fWriter.tag("a", "href", getUrl(navigationElement));
		fWriter.text(linkName);
		fWriter.endTag();
	}

	private void writeShortTextLink(final INavigationPageContent navigationElement, final IPage page) {
		fWriter.tag("a", "href", getUrl(navigationElement), "title", page.getName());
		fWriter.text(SHOW_MORE_TEXT);
		fWriter.endTag();
	}

	private void writeStartOfEntry(final int entryNumber) {
		String styleClass = getColClass();
		// TitleAsList entries also get "margin-bottom-none".
		if (getPresentation() == Presentation.TitleAsList) {
			styleClass += " margin-bottom-none";
		}

		fWriter.tag("li", "class", styleClass);

		if (isEffectEnabled()) {
			fWriter.tag("div");
		}
	}

	private void writeTeaserPicIfNecessary(final IPage page) {
		// Skips imageless presentations and pages without a teaser picture.
		if (isPresentationStyleWithoutImage() || !page.hasTeaserPic()) {
			return;
		}
		Point dim = getImageSize();
		ImageUsageHandle teaserPicHandle = page.getTeaserPicHandle();

		teaserPicHandle.setAltText(page.getName());
		teaserPicHandle.setTitle(page.getName());
		IClippingHandle clippingHandle = teaserPicHandle.getClippingHandle();
		// Scales the picture to the paragraph's configured size, the same size the CSS width rule
		// is computed from.
		clippingHandle.scaleToFixedSize(dim.x, dim.y);

		teaserPicHandle.deploy();
		teaserPicHandle.setGeneratorContext(getContext());

		IFreemarkerImage imageInfo = ImageInfoBuilder.createHTMLImageInfoFrom(teaserPicHandle, getContext().getFileDepth());
		String divClasses = "";
		// "centered " is prepended when the paragraph asks for centered images on text wrap.
		if (getParagraph().getCenterImageOnTextWrap()) {
			divClasses += "centered ";
		}
		divClasses += "teaserEntry-image";
		fWriter.tag("div", "class", divClasses);

		// The image tag becomes the link text, and the link targets the page's own navigation
		// content.
		writeLink(imageInfo.getTag(), page.getNavigationPageContent());
		fWriter.endTag();
	}

	private void writeTitleLink(final String linkName, final INavigationPageContent navigationElement, final String styleClass) {
		fWriter.tag("a", "href", getUrl(navigationElement), "class", styleClass);
		fWriter.text(linkName);
		fWriter.endTag();
	}

}
