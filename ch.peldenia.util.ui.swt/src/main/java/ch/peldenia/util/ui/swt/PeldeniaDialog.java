/*
 * Base for resizable title-area dialogs whose subclasses supply a width and height; once the
 * default bounds are set, the shell is resized to those values scaled through FontScale, then
 * centered.
 */
package ch.peldenia.util.ui.swt;

import ch.peldenia.util.ui.dialog.eclipse.TitleAreaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class PeldeniaDialog extends TitleAreaDialog {

  public static final void setFillGridData(Control widget) {
    final GridData gd = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_CENTER);
    widget.setLayoutData(gd);
  }

  public PeldeniaDialog() {
    // Display.getCurrent() is null off the SWT UI thread, so this constructor must be called on
    // it.
    this(Display.getCurrent().getActiveShell());
  }

  public PeldeniaDialog(final Shell parentShell) {
    super(parentShell);
  }

  @Override protected int getShellStyle() {
    int result = super.getShellStyle();
    result = result | SWT.RESIZE;
    return result;
  }

  @Override protected void initializeBounds() {
    super.initializeBounds();
    // Runs after super.initializeBounds() so this size replaces the default one, and centering
    // comes last because it uses the final size.
    getShell().setSize(FontScale.scaleX(shellWidth()),
                       FontScale.scaleY(shellHeight()));
    ShellHelper.centerShell(getShell());
  }

  protected abstract int shellHeight();

  protected abstract int shellWidth();

}
