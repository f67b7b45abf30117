/*
 * Looks up images by a string key, either as a ready Image through get or as an ImageDescriptor
 * through loadImage.
 */
package ch.peldenia.core.ui.controls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Interface to provide images
 * 
 *
 */
public interface IImageProvider {

    public Image get(String key);

    public ImageDescriptor loadImage(String key);



}
