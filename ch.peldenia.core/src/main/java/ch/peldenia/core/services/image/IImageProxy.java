/*
 * Defers creation of an SWT Image until a caller asks for one through createImage.
 */
package ch.peldenia.core.services.image;

import org.eclipse.swt.graphics.Image;

public interface IImageProxy 
{
	Image createImage();
}
