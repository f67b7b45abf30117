/*
 * Draws a fixed outline thumbnail: four 20-pixel boxes side by side, starting at x=30, each with
 * one digit inside. The digits are chosen randomly in the constructor and stored, so every render
 * call shows the same four; only the GC is taken from the render context.
 */
package ch.peldenia.paragraph.hitcount.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import java.util.Random;

import org.eclipse.swt.graphics.GC;

public class HitcountOutlineRenderer implements IParagraphOutlineRenderer
{
  private String[] fRandomDigits;

  public HitcountOutlineRenderer()
  {
    createRandomDigits();
  }

  public void dispose()
  {
  }

  public void render(final IRenderContext context)
  {
    GC gc = context.getGC();

    // Boxes sit at x 30, 50, 70 and 90 and share edges; each digit is drawn 7 pixels right and 5
    // down inside its box.
    gc.drawRectangle(30, 10, 20, 20);
    gc.drawRectangle(50, 10, 20, 20);
    gc.drawRectangle(70, 10, 20, 20);
    gc.drawRectangle(90, 10, 20, 20);

    gc.drawText(fRandomDigits[0], 37, 15);
    gc.drawText(fRandomDigits[1], 57, 15);
    gc.drawText(fRandomDigits[2], 77, 15);
    gc.drawText(fRandomDigits[3], 97, 15);
  }

  private void createRandomDigits()
  {
    Random random = new Random();

    fRandomDigits = new String[4];

    for (int i = 0; i < fRandomDigits.length; i++)
    {
      // nextInt(10) yields 0 to 9. Digits are picked once per renderer, so repaints show the same
      // four.
      fRandomDigits[i] = Integer.toString(random.nextInt(10));
    }
  }
}
