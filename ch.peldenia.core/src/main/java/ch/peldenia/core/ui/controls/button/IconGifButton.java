/*
 * Shows either a static icon or an animated GIF in the same spot: a label filling the canvas holds
 * the icon, showAnimgGif hides it and starts an AnimGifRunner on the canvas, and showIcon stops
 * the runner and shows the label again. At most one runner exists at a time, and disposing the
 * button frees both the icon image and any running runner.
 */
package ch.peldenia.core.ui.controls.button;

import ch.peldenia.util.ui.swt.AnimGifRunner;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class IconGifButton extends Canvas {

  private final Label       fIconLabel;

  private final URL         fAnimGifURL;

  private AnimGifRunner     fAnimGifRunner;

  /**
   * Creates a new icon/gif button.
   */
  public IconGifButton(Composite parent, URL animGifURL, ImageDescriptor icon) {
    super(parent, SWT.NONE);
    if (animGifURL == null) {
      throw new IllegalArgumentException("animgGif URL is null");
    }
    fAnimGifURL = animGifURL;
    setLayout(new FillLayout());
    fIconLabel = new Label(this, SWT.NONE);
    // The image is created here, so this button owns it, and the dispose listener below frees it.
    final Image iconImage = icon.createImage();
    fIconLabel.setImage(iconImage);
    addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        iconImage.dispose();
        disposeGifRunner();
      }
    });
  }

  @Override
  public void addMouseListener(MouseListener listener) {
    // The label fills the whole canvas, so most clicks land on it; registering on both the label
    // and the canvas catches them either way.
    fIconLabel.addMouseListener(listener);
    super.addMouseListener(listener);
  }

  public void showAnimgGif() {
    fIconLabel.setVisible(false);
    disposeGifRunner();
    // The earlier runner was disposed just above, so only one animation ever draws on this canvas.
    fAnimGifRunner = AnimGifRunner.create(fAnimGifURL, this, getBounds(), true);
  }

  public void showIcon() {
    disposeGifRunner();
    fIconLabel.setVisible(true);
  }

  private void disposeGifRunner() {
    if (fAnimGifRunner != null) {
      fAnimGifRunner.dispose();
      fAnimGifRunner = null;
    }
  }
}
