/*
 * Deploys an image by rendering it: the source is loaded, converted with the image's clipping into
 * a new image of the configured format, then written to the final destination and followed by a
 * thumbnail. For jpg the conversion draws onto an opaque canvas filled with the image's background
 * colour; for png it draws onto a transparent one. If the source cannot be loaded or converted, a
 * 100 by 100 default image is written instead.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.image.convert.IImageFactory;
import ch.peldenia.image.convert.ImageConversion;
import ch.peldenia.util.assertion.Assert;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class GenerateJob extends ImageJob {

    public GenerateJob(IDeployableImage deployable, Runnable postAction) {
        super(deployable,postAction);
    }

    @Override
    public void doRun() {
        // The rendered image is flushed even if writing throws, releasing its pixel resources.
        BufferedImage result = createPatchedImage();
        try {
            writeImage(result);
            writeThumbnail();
        } finally {
            result.flush();
            result = null;
        }
    }

    /**
     * Any exception while reading or converting falls back to the default image. The source image
     * is flushed whether or not conversion succeeds.
     */
    private BufferedImage createPatchedImage() {
        try {
            final BufferedImage sourceImage = ImageUtil.getBufferedImage(getDeployableImage().getSourceURL());
            try {
                return createPatchedImage(sourceImage);
            } finally {
                sourceImage.flush();
            }

        } catch(Exception e) {
            return defaultImage();
        }
    }

    private BufferedImage createPatchedImage(BufferedImage sourceImage) {
        return ImageConversion.convertImage(sourceImage, getDeployableImage().getClipping(), getImageFactory());
    }

    private BufferedImage defaultImage() {
        return ImageUtil.createDefaultBufferedImage(100,100);
    }

    /**
     * Supplies the target canvas to the conversion. Its type follows the generate extension, which
     * is read on each call.
     */
    private IImageFactory getImageFactory() {

        return new IImageFactory() {
            public BufferedImage createImage(int width, int height) {

                switch (getDeployableImage().getGenerateExtension()) {

                    case jpg :  {
                        final BufferedImage result = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
                        final Graphics2D g2 = (Graphics2D) result.getGraphics();
                        try {
                            final String hexColor = getDeployableImage().getBgColorForNonAlphaSource();
                            // Color.decode reads a string such as "#FFFFFF" or "0xFFFFFF" as an
                            // RGB value. That colour fills the whole canvas, so transparent source
                            // pixels end up on it instead of on black.
                            g2.setPaint(Color.decode(hexColor));
                            g2.fillRect(0, 0, result.getWidth(), result.getHeight());
                        } finally {
                            g2.dispose();
                        }
                        return result;
                    }

                    case png :
                        return new BufferedImage(width, height,BufferedImage.TYPE_INT_ARGB);

                    default: {
                        // Any extension other than jpg or png is rejected here through the
                        // assertion helper.
                        Assert.failArgument("Unsupported GenerateExtension: " + getDeployableImage().getGenerateExtension());
                        return null;
                    }
                }
            }};
    }

    /**
     * jpg and jpeg go through writeJpg for explicit quality. Any other extension name is passed to
     * ImageIO as the format name. An IOException is only logged, so doRun still goes on to write
     * the thumbnail.
     */
    private void writeImage(BufferedImage result) {
        try {
            final String extension = getDeployableImage().getGenerateExtension().name();
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                writeJpg(result);
            } else {
                ImageIO.write(result, extension, new File(getAbsoluteFinalDestinationFilename()));
            }

        } catch (IOException e) {
            Assert.log(e);
        }
    }

    private void writeJpg(BufferedImage image) throws IOException {
        final Iterator<?> writers = ImageIO.getImageWritersBySuffix("jpeg");
        if (!writers.hasNext()) {
            // IllegalStateException is not an IOException, so writeImage does not catch it; it
            // leaves doRun, and the base run still releases waiters and runs the futures.
            throw new IllegalStateException("No writers found");
        }

        final ImageWriter writer = (ImageWriter) writers.next();
        final FileOutputStream out = new FileOutputStream(getAbsoluteFinalDestinationFilename());
        final ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);

            final ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Quality ranges from 0 to 1. At 0.95 compression is light, giving large files with
            // few artefacts.
            param.setCompressionQuality(0.95f);

            writer.write(null, new IIOImage(image, null, null), param);

        } finally {
            // Disposed and closed in reverse order of creation, even when the write fails.
            writer.dispose();
            ios.close();
            out.close();
        }
    }
}
