/*
 * Adds a display-type selection and two date-time properties (valid from, valid to) for a
 * paragraph's time interval to a property setup. The static addTo builds a throwaway instance that
 * fetches the interval once and wraps it in three value handlers. Each handler's getter reads the
 * interval live, and its setter forwards to the matching change method within an update
 * transaction. The handlers are then registered under fixed property keys with labels from
 * Messages.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.TimeIntervalDisplayType;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLDateTimeValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.ui.util.ILabelEnum;

import java.util.Date;

public class TimeControlProperties {

  /**
   * Property keys under which the three values are registered in addTo; they are ids, not display
   * text.
   */
  private static final String VALID_FROM= "ValidFrom";
  private static final String VALID_TO= "ValidTo";
  private static final String DISPLAY_TYPE= "DisplayType";


  static public void addTo(IPropertyAddableSetup propertySetup, IParagraphProxy paragraph) {
    new TimeControlProperties(paragraph).addTo(propertySetup);
  }

  private TimeControlProperties(IParagraphProxy paragraph) {

    // Captured once, so every handler reads and writes this same interval object rather than
    // asking the paragraph again.
    fTimeInterval = paragraph.getTimeInterval();
    createHandlers();
  }

  private void createHandlers() {
    fDisplayTypeValueHandler= new WLSelectionValueHandler() {

      @Override
      public ILabelEnum getValue() {
        return fTimeInterval.getDisplayType();
      }

      @Override
      protected void setValue(IUpdateTransaction transaction, ILabelEnum value) {
        // The selection value must be a TimeIntervalDisplayType; any other ILabelEnum fails the
        // cast with a ClassCastException.
        fTimeInterval.changeDisplayType(transaction, (TimeIntervalDisplayType) value);
      }

    };
    fValidFromValueHandler= new WLDateTimeValueHandler() {
      @Override
      public Date getValue() {
        return fTimeInterval.getValidFrom();
      }

      @Override
      protected void setValue(IUpdateTransaction transaction, Date value) {
        fTimeInterval.changeValidFrom(transaction, value);
      }
    };
    fValidToValueHandler= new WLDateTimeValueHandler() {
      @Override
      public Date getValue() {
        return fTimeInterval.getValidTo();
      }

      @Override
      protected void setValue(IUpdateTransaction transaction, Date value) {
        fTimeInterval.changeValidTo(transaction, value);
      }
    };
  }

  private WLDateTimeValueHandler fValidFromValueHandler;
  private WLDateTimeValueHandler fValidToValueHandler;
  private final ITimeInterval fTimeInterval;
  private ISelectionValueHandler fDisplayTypeValueHandler;


  /**
   * Registers the properties in the order display type, valid from, valid to, each bound to a
   * handler built in createHandlers, so the constructor must have run createHandlers before this
   * is called.
   */
  public void addTo(IPropertyAddableSetup propertySetup) {
    // @formatter:off
    propertySetup.
    selectionProperty(DISPLAY_TYPE).
      autoValues().
      valueHandler(fDisplayTypeValueHandler).
      label(Messages.a240).
    dateTimeProperty(VALID_FROM).
      withTime().
      valueHandler(fValidFromValueHandler).
      label(Messages.a241).
    dateTimeProperty(VALID_TO).
      withTime().
      valueHandler(fValidToValueHandler).
      label(Messages.a242);
    // @formatter:on

  }
}
