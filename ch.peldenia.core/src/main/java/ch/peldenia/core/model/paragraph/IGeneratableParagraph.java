package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.api.generator.css.CSSMediaType;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;

/**
 * Generation-time view of a paragraph. In GeneratableParagraph, setUp() must come before the
 * context, include and header methods, and beforeGenerate() before FreeMarker-dependent ones.
 */
public interface IGeneratableParagraph {

    void afterGenerate(IFreemarkerContext freemarkerContext);

    /**
     * Provides a JQuery Selector to reference the HTML element
     * of the paragraph.
     * <p>
     * This is expected to be valid as soon as the markup for the paragraph
     * has been included in the markup.
     * </p>
     *
     * @return string conataining the QQuery selector.
     */
    String asJQuerySelector();

    void beforeGenerate(IFreemarkerContext freemarkerContext);

    /**
     * Replaces the locally copied paragraph values with fresh ones from the given proxy.
     */
    void changeParagraphInfo(IParagraphProxy paragraph);

    void contributeToTitle(StringBuilder result, boolean isVisible);

    String getAdditionalDivCssClasses();

    String getAdditionalDivId();

    String getAnchorName();

    IGeneratorContext getContext();

    String getFreemarkerIdentifier();

    ITimeInterval getTimeInterval();

    String getTitle();

    String getTitleSize();

    /**
     * The code of the type of the paragraph.
     *
     * @return A string identifying the paragraph type.
     */
    String getTypeId();

    void includeAndDeployJavascriptFile(String bundleId, String bundleFolder, String javaScriptFileName);

    /**
     * Despite the parameter name, any CSS media type may be passed.
     */
    void includeCSSFile(String cssFilePath, CSSMediaType screen);

    void includeJavascriptFile(String javascriptFilePath);

    boolean isAdditionalDivActive();

    /**
     * @return <code>true</code> if the paragraph is collapsed.
     */
    boolean isCollapsed();

    /**
     * @return <code>true</code> iff the paragraph can be collapsed.
     */
    boolean isCollapsible();

    boolean isForceAdditionalDiv();

    boolean isForceAdditionalDivAllowed();

    boolean isGenerateTitleDiv();

    boolean isInSidebar();

    boolean isTimeControlEnabled();

    boolean isTitleVisible();

    /**
     * Must be called before any method that adds header strings or resolves paths.
     */
    void setUp(IGeneratorContext context);
}
