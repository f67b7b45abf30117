/*
 * Renders a gallery paragraph to HTML during site generation. After the base setup, postSetUp
 * first hands lightbox head contributions (scripts, CSS, jQuery) to this paragraph, then builds
 * the markup. For each image usage, the original and its thumbnail handle are deployed, and one
 * list item is appended. That item holds a lightbox tag linking the thumbnail to the original. The
 * markup is kept in a buffer read through getCode and isEmpty.
 */
package ch.peldenia.paragraph.imagegallery.model.internal;

import ch.peldenia.api.generator.css.CSSMediaType;
import ch.peldenia.api.generator.header.IHTMLHead;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.model.image.handle.ILightBoxTagGenerator;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageTagConfig;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.image.collection.IImageUsageRef;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;

public class GeneratableImageGalleryParagraph extends GeneratableParagraph<IImageGalleryParagraph> {

    /**
     * Created in generateHtmlCode, so getCode and isEmpty need postSetUp to have run first.
     */
    private StringBuilder fCode;

    private final ILightBoxTagGenerator fLightboxGenerator = InjectorProvider.getInstance(ILightBoxTagGenerator.class);

    public GeneratableImageGalleryParagraph(IParagraphProxy aParagraphProxy, String aCardId) {
        super(aParagraphProxy);
    }

    public String getCode() {
        return fCode.toString();
    }

    public boolean isEmpty() {
        return fCode.length() == 0;
    }

    @Override
    protected void postSetUp() {
        super.postSetUp();
        // Head contributions are made before the markup is built, so the lightbox scripts and
        // styles are registered whatever the gallery contains.
        deployLightBoxAndAddHeaderString();
        generateHtmlCode();
    }

    /**
     * Wraps one image in an li whose inline width style comes from the thumbnail size. Both
     * handles get the generator context and are set to show the image. The original becomes the
     * lightbox target, built relative to the current file depth. The thumbnail tag without width
     * and height becomes the visible link content.
     */
    private void appendImageUsageCode(final ImageUsageHandle aHandle, ImageUsageHandle aTnHandle) {

        fCode.append(String.format("<li %s>\n", getParagraph().getThumbnailSize().getWidthAsInlineStyle())); //$NON-NLS-1$

        final ImageUsageHandle handle = aHandle;
        handle.setGeneratorContext(getContext());
        final ImageUsageHandle thumbnail = aTnHandle;
        thumbnail.setGeneratorContext(getContext());
        handle.setShowImage(true);
        thumbnail.setShowImage(true);
        final IFreemarkerImage theHandle = ImageInfoBuilder.createHTMLImageInfoFrom(handle, getContext().getFileDepth());
        String thumbnailTag = thumbnail.getTag(withoutWidthAndHeight());
        fLightboxGenerator.generateCompleteTag(fCode, theHandle, thumbnailTag, "gal" + getUniquePostFix()); //$NON-NLS-1$

        fCode.append("</li>\n"); //$NON-NLS-1$
    }

    private void deployImageUsage(final ImageUsageHandle aUsage) {
        final ImageUsageHandle handle = aUsage;
        handle.deploy();
    }

    private void deployLightBoxAndAddHeaderString() {
        // Adapter that forwards each head call to this paragraph or its generator context and
        // returns itself, so calls can be chained.
        fLightboxGenerator.contributeToHead(new IHTMLHead() {

            @Override
            public IHTMLHead addHeaderString(String aHeaderString) {
                GeneratableImageGalleryParagraph.this.addHeaderString(aHeaderString);
                return this;
            }

            @Override
            public String buildRelativePath(String aAbsolutePath) {
                return GeneratableImageGalleryParagraph.this.getContext().buildRelativePath(aAbsolutePath);
            }

            @Override
            public IHTMLHead includeAndDeployJQuery() {
                GeneratableImageGalleryParagraph.this.getContext().loadAndDeployJQuery();
                return this;
            }

            @Override
            public IHTMLHead includeCSSFile(String aSource, CSSMediaType aMediaType) {
                GeneratableImageGalleryParagraph.this.includeCSSFile(aSource, aMediaType);
                return this;
            }

            @Override
            public IHTMLHead includeJavascriptFile(String aSource) {
                GeneratableImageGalleryParagraph.this.includeJavascriptFile(aSource);
                return this;
            }
        });
    }

    private void generateHtmlCode() {
        fCode = new StringBuilder();
        // One li per usage ref in list order; a gallery with no refs leaves the buffer empty and
        // isEmpty true.
        for (final IImageUsageRef ref : getParagraph().getUsageRefs()) {
            IImageUsage usage = ref.getUsage();
            ImageUsageHandle original = usage.getHandle();
            // The original and the thumbnail are both deployed before the tag referring to them is
            // written.
            deployImageUsage(original);
            // The thumbnail handle carries a centred clipping at the gallery thumbnail size,
            // computed by the paragraph.
            ImageUsageHandle thumbnail = getParagraph().getImageUsageHandleForThumbnail(usage);
            deployImageUsage(thumbnail);
            appendImageUsageCode(original, thumbnail);
        }
    }

    /**
     * Tag options with no CSS classes, no auto-size class and no width or height attributes,
     * leaving sizing to the surrounding markup.
     */
    private IImageTagConfig withoutWidthAndHeight() {
        return new IImageTagConfig() {

            @Override
            public String getCssClasses() {
                return ""; //$NON-NLS-1$
            }

            @Override
            public boolean isIncludeAutoSizeClass() {
                return false;
            }

            @Override
            public boolean isIncludeWidthAndHeight() {
                return false;
            }
        };
    }

}
