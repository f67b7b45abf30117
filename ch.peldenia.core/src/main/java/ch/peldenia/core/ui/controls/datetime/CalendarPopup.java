/*
 * Pops up a borderless calendar at given screen coordinates, preset to a date, and reports each
 * day the user picks to a single listener. open stores the position and date before the dialog is
 * built, because configureShell and createContents read them during super.open. The picked day is
 * turned into a Date through a Calendar in the application locale.
 */
package ch.peldenia.core.ui.controls.datetime;

import ch.peldenia.util.LocaleUtil;
import ch.peldenia.util.ui.swt.FontScale;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

public class CalendarPopup extends PopupDialog {

  private int                 fX;

  private int                 fY;

  private DateTime            fTime;

  private IDateChangedListener fDateChangedListener;

  private Date                fDate;

  public CalendarPopup(Shell parent) {
    // Takes focus on open, keeps no saved bounds, and shows no menu, title or info text.
    super(parent, SWT.NONE, true, false, false, false, null, null);
  }

  public void open(int x, int y, Date date) {
    fX = x;
    fY = y;
    fDate = date;
    super.open();
  }

  public void setDateChangedListener(IDateChangedListener dateChangedListener) {
    fDateChangedListener = dateChangedListener;
  }

  /**
   * These two empty overrides stop the popup's default color pass from recoloring the calendar
   * control.
   */
  @Override
  protected void applyBackgroundColor(Color background, Control control) {
  }

  @Override
  protected void applyForegroundColor(Color background, Control control) {
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setBounds(fX, fY, FontScale.scaleX(178), FontScale.scaleY(145));
  }

  @Override
  protected Control createContents(Composite parent) {
    fTime = new DateTime(parent, SWT.CALENDAR);
    fTime.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    fTime.addSelectionListener(createSelectionLister());
    // With no date, the calendar keeps the day it starts with.
    if (fDate == null) {
      return fTime;
    }
    Calendar calendar = getCalendar();
    calendar.setTime(fDate);
    // Calendar and SWT DateTime both count months from 0, so the values pass across unchanged.
    fTime.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH));
    fTime.setMonth(calendar.get(Calendar.MONTH));
    fTime.setYear(calendar.get(Calendar.YEAR));
    return fTime;
  }

  @Override
  protected Control getFocusControl() {
    return fTime;
  }

  private SelectionListener createSelectionLister() {
    return new SelectionListener() {
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
        Calendar calendar = getCalendar();
        // Only year, month and day are set, so the time of day comes from the moment of selection.
        calendar.set(fTime.getYear(), fTime.getMonth(), fTime.getDay());
        final Date date = calendar.getTime();
        // The listener must be set before the user picks a day.
        fDateChangedListener.dateChanged(date, calendar);
      }
    };
  }

  private Calendar getCalendar() {
    return Calendar.getInstance(LocaleUtil.getLocale());
  }

}
