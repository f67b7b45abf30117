/*
 * Disclosure that lets the editor switch a gallery between one global image size and per image
 * sizing. It holds one item per mode, and each item's id is the enum constant name. The active id
 * and the value handler also use that name, so selecting an item maps back to an ImageSizing
 * through valueOf. The chosen mode is then stored with changeImageSizing.
 */
package ch.peldenia.paragraph.imagegallery.model.internal;

import ch.peldenia.core.properties.IDisclosureItemAddable;
import ch.peldenia.core.properties.IResponsiveDisclosure;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.sizedesc.properties.SizeDescriptionProperties;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.model.ImageSizing;
import ch.peldenia.paragraph.imagegallery.nls.Messages;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

import java.util.ArrayList;
import java.util.List;

public class ImageSizingDisclosure implements IResponsiveDisclosure {

    /**
     * In global mode, the gallery's shared size description is edited directly.
     */
    private class GlobalImageSizeItem implements IDisclosureItemAddable {

        @Override
        public void addTo(IPropertyAddableSetup aSetup) {
            aSetup.customProperty(SizeDescriptionProperties.createProperty(Messages.getString("ImageSizingDisclosure_0"), //$NON-NLS-1$
                fParagraph.getImageSizeDescription()));
        }

        @Override
        public String getLabel() {
            return ImageSizing.isGlobal.getLabel();
        }

        @Override
        public String getTypeId() {
            return ImageSizing.isGlobal.toString();
        }

    }

    /**
     * In per image mode, only an explanatory label is shown, since sizes are set on each image.
     */
    private class PerImageSizeItem implements IDisclosureItemAddable {

        @Override
        public void addTo(IPropertyAddableSetup aSetup) {
            aSetup.labelProperty("perImage", Messages.getString("ImageSizingDisclosure_2")); //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        public String getLabel() {
            return ImageSizing.isPerImage.getLabel();
        }

        @Override
        public String getTypeId() {
            return ImageSizing.isPerImage.toString();
        }

    }

    public static ImageSizingDisclosure create(IImageGalleryParagraph aParagraph) {
        return new ImageSizingDisclosure(aParagraph);
    }

    private final List<IDisclosureItemAddable> fItems = new ArrayList<IDisclosureItemAddable>();

    private final IImageGalleryParagraph fParagraph;

    private ImageSizingDisclosure(IImageGalleryParagraph aParagraph) {
        fParagraph = aParagraph;
        setupDisclosureItems();
    }

    /**
     * Matches an item's getTypeId because both use the enum constant name.
     */
    @Override
    public String getActiveItemId() {
        return fParagraph.getImageSizing().toString();
    }

    @Override
    public WLStringValueHandler getDisclosureItemValueHandler() {
        return new WLStringValueHandler() {

            @Override
            public String getValue() {
                return fParagraph.getImageSizing().toString();
            }

            @Override
            protected void setValue(IUpdateTransaction aTransaction, String aValue) {
                // A string that is not an ImageSizing constant name throws
                // IllegalArgumentException.
                fParagraph.changeImageSizing(aTransaction, ImageSizing.valueOf(aValue));
            }
        };
    }

    @Override
    public Iterable<IDisclosureItemAddable> items() {
        return fItems;
    }

    private void addItem(IDisclosureItemAddable aItem) {
        fItems.add(aItem);
    }

    private void createGlobalImageSizeItem() {
        addItem(new GlobalImageSizeItem());
    }

    private void createPerImageSizeItem() {
        addItem(new PerImageSizeItem());
    }

    /**
     * The global item is added first and the per image item second, which is the order items()
     * returns.
     */
    private void setupDisclosureItems() {
        createGlobalImageSizeItem();
        createPerImageSizeItem();
    }
}
