/*
 * Turns a cycler paragraph into generated HTML and effect script. The constructor passes this
 * object as context to a CycleGenerateHelper, which reads pager flags, the effect and the selector
 * back through the context methods here. postSetUp adds the cycle plugin and live-query scripts to
 * the page head; generateContent wraps the paragraph content in divs and generateEffect picks the
 * script variant.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.generator.html.GeneratableContentGenerator;
import ch.peldenia.core.generator.html.internal.GeneratableContent;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.cycle.CycleGenerateHelper;
import ch.peldenia.cycle.effect.IPresentationEffect;

public class CyclerParagraphGeneratble extends GeneratableParagraph<ICyclerParagraph> implements CycleGenerateHelper.IHelperContext {

    private final CycleGenerateHelper fHelper;

    /**
     * The helper is built with this object as its context, so it reads pager and effect settings
     * back through this generator.
     */
    public CyclerParagraphGeneratble(CyclerParagraph cyclerParagraph) {
        super(cyclerParagraph);
        fHelper = new CycleGenerateHelper(this);
    }

    /**
     * Tells the helper to run the cycle script on window load.
     */
    @Override
    public CycleGenerateHelper.ExecuteOn executeOn() {
        return CycleGenerateHelper.ExecuteOn.windowLoad;
    }

    /**
     * The paragraph's content is wrapped in a CycleGeneratableContent and rendered with
     * surrounding divs through the Freemarker context.
     */
    public String generateContent() {
        IPageContent content = getParagraph().getContent();
        GeneratableContent generatableContent = new CycleGeneratableContent(content, getContext(), true);
        return GeneratableContentGenerator.generateWithSurroundingDivs(getFreemarkerContext(), generatableContent);
    }

    /**
     * A collapsible paragraph gets the live-query script, any other the default script.
     */
    @Override
    public String generateEffect() {
        if (getParagraph().getParagraphProxy().isCollapsible()) {
            return fHelper.getLiveQueryEffectScript();
        } else {
            return fHelper.getDefaultEffectScript();
        }
    }

    /**
     * Empty strings supply no code for the before and after hooks.
     */
    @Override
    public String getAfterFunction() {
        return "";
    }

    @Override
    public String getBeforeFunction() {
        return "";
    }

    /**
     * Selector for the slide container, e.g. identifier "p12" gives "p12_elements".
     */
    public String getCycleSelector() {
        return getParagraphHTMLIdentifier() + "_elements";
    }

    @Override
    public String getFreemarkerIdentifier() {
        return "cycleParagraph";
    }

    @Override
    public IGeneratableParagraph getGeneratableParagraph() {
        return this;
    }

    @Override
    public IPresentationEffect getPresentationEffect() {
        return getParagraph().getPresentationEffect();
    }

    public String getSlideClass() {
        return "";
    }

    @Override
    public boolean hasPagerBottom() {
        return getParagraph().isPagerBottomEnabled();
    }

    @Override
    public boolean hasPagerTop() {
        return getParagraph().isPagerTopEnabled();
    }

    @Override
    public boolean slideResize() {
        return true;
    }

    /**
     * Both scripts are added to the head after the base setup, whether or not the paragraph is
     * collapsible.
     */
    @Override
    protected void postSetUp() {
        super.postSetUp();
        fHelper.addCyclePluginToHead();
        fHelper.addLiveQueryToHead();
    }

}
