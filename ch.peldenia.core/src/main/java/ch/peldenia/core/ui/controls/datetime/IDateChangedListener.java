/*
 * Callback that receives a newly picked date and the Calendar that built it.
 */
package ch.peldenia.core.ui.controls.datetime;

import java.util.Calendar;
import java.util.Date;

public interface IDateChangedListener {

  void dateChanged(Date date, Calendar calendar);
}
