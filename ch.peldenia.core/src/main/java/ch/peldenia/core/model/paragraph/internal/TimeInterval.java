/*
 * Persistent time-interval entity holding a valid-from date, a valid-to date, a display type, an
 * index and a contained flag. create builds it with the parent set, display type show and both
 * dates at the current time. The change methods that carry a transaction register the entity with
 * it. The display-type and date variants skip unchanged values and fire a propertyChanged
 * notification after the new value is set.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.TimeIntervalDisplayType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.DateUtil;

import java.util.Date;

public class TimeInterval extends Entity
        implements ITimeInterval {

  private Date fValidFrom;
  private Date fValidTo;
  private TimeIntervalDisplayType fDisplayType;
  private boolean fContained;
  private int fIndex;

  public static TimeInterval create(IEntity parent) {
    TimeInterval result= new TimeInterval();
    result.init(parent);
    return result;
  }
  @Override
  public void changeContained(IUpdateTransaction trx, boolean value) {
    setContained(value);
    trx.update(this);
  }

  @Override
  public void changeDisplayType(IUpdateTransaction transaction, TimeIntervalDisplayType value) {
    // Equal values return early, so no update is registered with the transaction and no
    // propertyChanged notification fires.
    if (fDisplayType.equals(value))
      return;
    transaction.update(this);
    setDisplayTypeOrdinal(value.ordinal());
    notifyChange(transaction);
  }

  @Override
  public void changeIndex(IUpdateTransaction trx, int index) {
    setIndex(index);
    trx.update(this);
  }

  @Override
  public void changeValidFrom(IUpdateTransaction transaction, Date value) {
    if (fValidFrom.equals(value))
      return;
    transaction.update(this);
    setValidFrom(value);
    notifyChange(transaction);

  }

  @Override
  public void changeValidTo(IUpdateTransaction transaction, Date value) {
    if (fValidTo.equals(value))
      return;
    transaction.update(this);
    setValidTo(value);
    notifyChange(transaction);
  }

  @Override
  public ITimeInterval copy(IUpdateTransaction trx, IEntity parent) {
    // Starts from create's defaults and saves the new entity before copying display type and
    // dates. Index and contained flag stay at their defaults of 0 and false, and the copy refers
    // to the same Date instances as this one.
    TimeInterval result= create(parent);
    trx.save(result);
    result.setDisplayTypeOrdinal(getDisplayTypeOrdinal());
    result.setValidFrom(getValidFrom());
    result.setValidTo(getValidTo());
    return result;
  }

  @Override
  public TimeIntervalDisplayType getDisplayType() {
    return fDisplayType;
  }

  @Override
  public int getIndex() {
    return fIndex;
  }

  @Override
  public String getTypeId() {
    return "TimeInterval";
  }

  @Override
  public Date getValidFrom() {
    return fValidFrom;
  }

  @Override
  public Date getValidTo() {
    return fValidTo;
  }

  @Override
  public boolean isContained() {
    return fContained;
  }
  /**
   * Stores the enum constant at that position of TimeIntervalDisplayType.values(); a value outside
   * 0 to values().length-1 throws ArrayIndexOutOfBoundsException.
   */
  public void setDisplayTypeOrdinal(int value) {
    fDisplayType= TimeIntervalDisplayType.values()[value];
  }

  @Override
  public void setValidFrom(Date validFrom) {
    fValidFrom= validFrom;
  }

  @Override
  public void setValidTo(Date date) {
    fValidTo= date;
  }
  private int getDisplayTypeOrdinal() {
    return fDisplayType.ordinal();
  }

  private void init(IEntity parent) {
    super.init();
    setParent(parent);
    // Defaults are display type show, with both bounds taken from DateUtil.now() at creation.
    setDisplayTypeOrdinal(TimeIntervalDisplayType.show.ordinal());
    setValidFrom(DateUtil.now());
    setValidTo(DateUtil.now());
  }
  private void notifyChange(IUpdateTransaction transaction) {
    notify(transaction, "propertyChanged");
  }
  private void setContained(boolean value) {
    fContained= value;
  }
  private void setIndex(int index) {
    fIndex= index;
  }
}
