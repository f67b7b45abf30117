/*
 * Renders one image usage on a worker thread: it loads the source, applies its patches in order,
 * writes the result to the final location and, for canonical images, writes a PNG thumbnail.
 * Thumbnail requests that arrive while the job is pending wait in fFutures. They are answered on
 * the SWT display thread once doRun ends, whatever its outcome. Requests that arrive later are
 * posted straight to that thread. Callers that need the file can block in join, which is released
 * as soon as doRun finishes.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.core.model.patch.IPatchContext;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.eclipse.swt.widgets.Display;

/**
 * Represents a job which is put in queue of the deploy service.
 */
class DeployJob extends AbstractImageJob
{
    /**
     * Counted down once in doRun's finally, so join returns after success, early exit or an
     * exception.
     */
    private final CountDownLatch fLatch = new CountDownLatch(1);
    private final String fThumbnailDestDir;
    private final String fFinalImageDestDir;
    private final ImageUsageHandle fImageUsage;
    private final boolean fExitIfImageExists;
    /**
     * Thumbnail futures waiting for this job; read and changed only while holding this list's own
     * monitor.
     */
    private final List<ThumbnailFuture> fFutures = new ArrayList<ThumbnailFuture>();
    /**
     * Set on the display thread once the queued futures have been taken. Guarded by fFutures.
     */
    private boolean fCompleted;

    /**
     * Constructor.
     */
    public DeployJob(ImageUsageHandle imageUsage, String imageDestDir, String imageUsageThumbnailDir,
            boolean exitIfImageExists)
    {
        fExitIfImageExists = exitIfImageExists;
        fImageUsage = imageUsage.getCopy();
        fThumbnailDestDir = imageUsageThumbnailDir;
        // Must follow the assignment of fImageUsage, because getFinalLocation reads its filesystem
        // name.
        fFinalImageDestDir = getFinalLocation(imageDestDir);
    }

    public void add(final ThumbnailFuture future)
    {
        synchronized (fFutures)
        {
            // Before the display thread has taken the queued futures, the future is stored and
            // answered later; afterwards it is posted directly, so execute always runs on the
            // display thread.
            if (!fCompleted)
            {
                fFutures.add(future);
                return;
            }
        }
        Display.getDefault().asyncExec(new Runnable()
        {

            @Override
            public void run()
            {
                future.execute(ImageUtil.getThumbnailProxy(ImageUtil.getThumbLocation(fThumbnailDestDir,
                        fImageUsage)));
            }
        });
    }

    @Override
    public void doRun()
    {
        try
        {
            // On early exit nothing is written, but the finally block still answers thumbnail
            // requests from the thumbnail file on disk.
            if (fExitIfImageExists && new File(fFinalImageDestDir).exists())
            {
                return;
            }

            BufferedImage result = patchImage();
            writeImage(result);
            if (fImageUsage.isCanonicalImage())
            {
                writeThumbnail();
            }
        }
        finally
        {
            fLatch.countDown();
            Display.getDefault().asyncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    List<ThumbnailFuture> futures;
                    synchronized (fFutures)
                    {
                        // Setting the flag and copying the list under one lock means every add
                        // that got in earlier is in the copy, and every later add takes the direct
                        // route.
                        fCompleted = true;
                        futures = new ArrayList<ThumbnailFuture>(fFutures);
                    }
                    for (ThumbnailFuture future : futures)
                    {
                        future.execute(ImageUtil.getThumbnailProxy(ImageUtil.getThumbLocation(fThumbnailDestDir,
                                fImageUsage)));
                    }
                }
            });
        }
    }

    public boolean isIdentical(ImageUsageHandle handle)
    {
        return fImageUsage.isIdentical(handle);
    }

    public void join()
    {
        try
        {
            fLatch.await();
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the wait early; the flag is set again so the caller can still see
            // it.
            Thread.currentThread().interrupt();
        }
    }

    private BufferedImage defaultImage()
    {
        return ImageUtil.createDefaultBufferedImage(100, 100);
    }

    private String getFinalLocation(String path)
    {
        // For example a directory '/out' and filesystem name 'a.png' give '/out/a.png' with a Unix
        // separator.
        return new StringBuilder(path).append(File.separatorChar).append(fImageUsage.getFilesystemName()).toString();
    }

    private IPatchContext getPatchContext()
    {
        return new IPatchContext()
        {
            @Override
            public BufferedImage createImage(int width, int height)
            {
                // JPEG output gets an opaque RGB buffer filled white, PNG output a transparent
                // ARGB buffer.
                switch (fImageUsage.getGenerateExtension())
                {
                case jpg:
                    BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2 = (Graphics2D) result.getGraphics();
                    g2.setPaint(Color.WHITE);
                    g2.fillRect(0, 0, result.getWidth(), result.getHeight());
                    g2.dispose();
                    return result;
                case png:
                    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                default:
                    Assert.failArgument("unknown GenerateExtension: " + fImageUsage.getGenerateExtension());
                }
                return null;
            }
        };
    }

    private BufferedImage patchImage()
    {
        BufferedImage result;
        try
        {
            result = ImageUtil.getBufferedImage(fImageUsage.getSourceUrl());
        }
        catch (Exception e)
        {
            // An unreadable source yields a 100 by 100 default image, and the patches are skipped.
            return defaultImage();
        }

        // Runs before the loop, which hands each patch the previous patch's result in list order.
        fImageUsage.adaptSizePatchWithScaleStrategy();
        for (IAbstractPatchHandle patch : fImageUsage.getPatches())
        {
            result = patch.apply(getPatchContext(), result);
        }
        return result;
    }

    private void writeImage(BufferedImage result)
    {
        FileIO.makeDirsFromFileName(fFinalImageDestDir);
        try
        {
            // The enum constant's name is used both for the JPEG test and as the ImageIO format
            // name for other output.
            String extension = fImageUsage.getGenerateExtension().name();
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg"))
            {
                writeJpg(result);
            }
            else
            {
                ImageIO.write(result, extension, new File(fFinalImageDestDir));
            }
        }
        catch (IOException e)
        {
            // Write failures are logged, not thrown, so doRun still goes on to the thumbnail step.
            Assert.log(e);
        }
    }

    /*
     * Writes the image as jpeg with an explicit compression quality.
     */
    private void writeJpg(BufferedImage image) throws IOException
    {
        // Takes the first writer registered for the jpeg suffix; explicit compression mode is what
        // lets the 0.95 quality take effect.
        Iterator<?> writers = ImageIO.getImageWritersBySuffix("jpeg");
        if (!writers.hasNext())
        {
            throw new IllegalStateException("No writers found");
        }
        FileOutputStream out = new FileOutputStream(fFinalImageDestDir);
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        ImageWriter writer = (ImageWriter) writers.next();
        try
        {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(0.95f);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        finally
        {
            // The writer is disposed and both streams are closed even when writing fails.
            writer.dispose();
            if (ios != null)
            {
                ios.close();
            }
            out.close();
        }
    }

    private void writeThumbnail()
    {
        // For example a thumbnail dir '/t' and filesystem name 'a.jpg' give '/t/a.jpg.png' below.
        String destDir = getFinalLocation(fThumbnailDestDir);
        try
        {
            // The thumbnail is made from the image just written, not from the source.
            ImageUtil.createThumbnail(fFinalImageDestDir, new File(destDir + "." + "png"));
        }
        catch (Exception e)
        {
            // Only logged, so a failed thumbnail does not stop doRun's finally from answering
            // pending futures.
            Assert.log(e);
        }
    }

}
