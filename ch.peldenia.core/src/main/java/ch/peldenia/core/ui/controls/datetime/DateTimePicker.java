/*
 * Builds a read-only date field with a drop-down arrow that opens a CalendarPopup just below the
 * field. A day picked in the popup is written into the field in the current format and passed to
 * every registered listener. setDate shows a date without notifying anyone. The date handed to the
 * popup is the last one given to setDate, because picks from the popup do not change it.
 */
package ch.peldenia.core.ui.controls.datetime;

import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.FontScale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A calendar date picker
 */
public class DateTimePicker extends Composite {

  private final FormToolkit    fToolKit;

  /**
   * Day, full month name and year, in the JVM's default locale.
   */
  private DateFormat           fFormatter = new SimpleDateFormat("dd. MMMM yyyy");

  private Date                 fDate;

  private Text                 fDateText;

  private final ListenerList<IDateChangedListener> fListeners = new ListenerList<IDateChangedListener>();

  public DateTimePicker(Composite parent, int style, FormToolkit toolKit) {
    super(parent, style);
    fToolKit = toolKit;
    createComposite(parent);
    createComponents();
    // Runs after the children exist, so the toolkit can draw borders for the text field.
    fToolKit.paintBordersFor(this);
  }

  public IDisposable addDateChangedListener(IDateChangedListener dateChangedListener) {
    return fListeners.add(dateChangedListener);
  }

  public void setDate(Date date) {
    fDate = date;
    updateDateTextControl(fDate);
  }

  public void setFormat(SimpleDateFormat format) {
    // Only later updates use the new format; the text already shown stays as it is.
    fFormatter  = format;
  }

  protected IDateChangedListener createDateChangedListener() {
    return new IDateChangedListener() {
      @Override
      public void dateChanged(Date date, Calendar calendar) {
        updateDateTextControl(date);
        notifyListeners(date, calendar);
      }
    };
  }

  protected void notifyListeners(Date date, Calendar calendar) {
    for (IDateChangedListener listener : fListeners) {
      listener.dateChanged(date, calendar);
    }
  }

  private void createComponents() {
    int dateTextWidth = FontScale.scaleX(160);

    fDateText = fToolKit.createText(this, "", SWT.READ_ONLY);
    // The trailing ! fixes the width, so it does not change with the text.
    fDateText.setLayoutData(String.format("w %d!", dateTextWidth));

    final Button dropDownButton = fToolKit.createButton(this, "", SWT.ARROW | SWT.DOWN);
    dropDownButton.setLayoutData("hmin 17, wmin 19");
    dropDownButton.addSelectionListener(new SelectionListener() {
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
		      CalendarPopup popup = new CalendarPopup(getShell());
		      popup.setDateChangedListener(createDateChangedListener());
		      Rectangle bounds = fDateText.getBounds();
		      // The text bounds are relative to its parent, so the parent converts them to screen
		      // coordinates, and adding the text height places the popup just under the field.
		      Point point = fDateText.getParent().toDisplay(bounds.x, bounds.y);
		      popup.open(point.x, point.y + fDateText.getBounds().height, fDate);
		}
    });
  }

  private void createComposite(Composite parent) {
    // One pixel of inset on each side and no gap between the text and the button.
    setLayout(new MigLayout("insets 1 1 1 1", "[]0", ""));
    setBackground(parent.getBackground());
  }

  private void updateDateTextControl(Date date) {
    fDateText.setText(fFormatter.format(date));
  }

}
