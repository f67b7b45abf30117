/*
 * Builds SWT form controls into one parent composite for each property it is visited with, wiring
 * each control to an edit buffer created by the property's value handler. A caller visits one
 * property and then reads getApply for that property's buffer, or for a custom property's render
 * result. fApply therefore holds only the latest visit's result. Editors follow one pattern: show
 * the handler's current value in the widget, then push every user edit into the buffer through a
 * listener. Interactive controls are registered with the tab-order handler and tagged with the
 * property id, and layout data is given as constraint strings.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.ui.controls.FormMultiText;
import ch.peldenia.core.ui.controls.datetime.DateTimePicker;
import ch.peldenia.core.ui.controls.datetime.IDateChangedListener;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.IBooleanProperty;
import ch.peldenia.properties.def.IColorProperty;
import ch.peldenia.properties.def.ICustomProperty;
import ch.peldenia.properties.def.IDateTimeProperty;
import ch.peldenia.properties.def.IIntProperty;
import ch.peldenia.properties.def.IListProperty;
import ch.peldenia.properties.def.ISelectionProperty;
import ch.peldenia.properties.def.IStringProperty;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.def.buffer.IDateTimeBuffer;
import ch.peldenia.properties.def.buffer.IIntEditBuffer;
import ch.peldenia.properties.def.buffer.IListEditBuffer;
import ch.peldenia.properties.def.buffer.ISelectionBuffer;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IDateTimeValueHandler;
import ch.peldenia.properties.def.handler.IIntValueHandler;
import ch.peldenia.properties.def.handler.IListValueHandler;
import ch.peldenia.properties.def.handler.IPropertyActionHandler;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.properties.def.impl.LabelProperty;
import ch.peldenia.properties.def.impl.Separator;
import ch.peldenia.properties.def.impl.Spacer;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.DateUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This implementation adds the controls to the parent Composite
 */
public final class ControlProvider implements IPropertyVisitor {
  private final Composite       fParent;
  private final FormToolkit     fToolKit;
  private final IPropertyDialog fDialog;
  private final ITabOrderHandler fTabOrderHandler;
  /**
   * Result of the latest visit. It is null before any visit and after a LabelProperty.
   */
  private IApply fApply;

  public ControlProvider(final Composite parent, final FormToolkit formKit, final IPropertyDialog dialog,
                         final ITabOrderHandler tabOrderHandler) {
    fParent = parent;
    fToolKit = formKit;
    fDialog = dialog;
    fTabOrderHandler = tabOrderHandler;
  }

  public IApply getApply() {
    return fApply;
  }

  @Override
  public void visit(final IBooleanProperty property) {
    PropertiesDialog.createErrorMarker(fToolKit, fParent);
    final IBooleanValueHandler handler = property.getValueHandler();
    final Button button = fToolKit.createButton(fParent, property.getLabel(), SWT.CHECK);
    addToTabOrder(button);
    button.setLayoutData("growx, wrap");
    // The checkbox starts from the handler's value, and each click copies the new selection into
    // the buffer.
    button.setSelection((boolean) handler.getValue());
    Tagger.tag(button, property.getId());
    final IBooleanEditBuffer buffer = handler.createEditBuffer();
    final SelectionListener listener = new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        buffer.setValue(button.getSelection());
      }
    };
    button.addSelectionListener(listener);
    fApply = buffer;
  }

  @Override
  public void visit(final IColorProperty property) {
    // Colour properties have no editor here and are rejected at once.
    Assert.notSupported();
  }

  @Override
  public void visit(final ICustomProperty property) {
    // Custom properties render themselves. The context bundles toolkit, parent and tab-order
    // handler, and the IApply they return is kept as this visit's result.
    fApply = property.renderUi(RenderContext.create(fToolKit, fParent, fTabOrderHandler), fDialog);
  }

  @Override
  public void visit(final IDateTimeProperty property) {
    PropertiesDialog.createSpacer(fParent);
    fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap");
    PropertiesDialog.createErrorMarker(fToolKit, fParent);
    // The picker and the optional time widget share one horizontal row composite with 5px spacing
    // and no left margin.
    final Composite parent = fToolKit.createComposite(fParent);
    parent.setLayoutData("wrap");
    final RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
    rowLayout.spacing = 5;
    rowLayout.marginLeft = 0;
    parent.setLayout(rowLayout);
    addToTabOrder(parent);
    final IDateTimeValueHandler valueHandler = property.getValueHandler();
    final IDateTimeBuffer buffer = valueHandler.createBuffer();
    final DateTimePicker picker = new DateTimePicker(parent, SWT.NONE, fToolKit);
    addToTabOrder(parent, picker);
    // A one-element array lets the date listener, registered before the time widget exists, read
    // that widget later.
    final DateTime[] time = new DateTime[1];
    Tagger.tag(picker, property.getId());
    picker.setDate(valueHandler.getValue());
    picker.addDateChangedListener(new IDateChangedListener() {
      @Override
      public void dateChanged(final Date date, final Calendar calendar) {
        // With time enabled, the picked date is merged with the hours, minutes and seconds
        // currently shown in the time widget. Otherwise only the date is stored.
        if (property.isWithTime()) {
          updateBufferWithDateTime(buffer, date, time[0]);
        } else {
          buffer.setValue(date);
        }
      }
    });
    if (property.isWithTime()) {
      // The time widget is created only for properties with time and is tagged with the property
      // id plus "_time".
      time[0] = new DateTime(parent, SWT.TIME);
      fToolKit.adapt(time[0]);
      addToTabOrder(parent, time[0]);
      Tagger.tag(time[0], property.getId() + "_time");
      setTime(time[0], valueHandler.getValue());
      time[0].addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(final SelectionEvent e) {
          // A time edit takes its date part from the handler's dirty value and its time part from
          // this widget.
          updateBufferWithDateTime(buffer, valueHandler.getDirtyValue(), time[0]);
        }
      });
    }
    fApply = buffer;
  }

  @Override
  public void visit(final IIntProperty property) {
    PropertiesDialog.createSpacer(fParent);
    fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap");
    final IIntValueHandler valueHandler = property.getValueHandler();
    final IIntEditBuffer buffer = valueHandler.createEditBuffer();
    // The buffer becomes the apply before either editor variant is built.
    fApply = buffer;
    PropertiesDialog.createErrorMarker(fToolKit, fParent);
    if (property.asSpinner()) {
      final Spinner spinner = new Spinner(fParent, SWT.BORDER);
      // Minimum and maximum are set first while keeping the default selection, digits and
      // increments. The handler value is applied afterwards, so SWT clamps it into that range.
      spinner.setValues(spinner.getSelection(), property.getMinimum(), property.getMaximum(), spinner.getDigits(),
          spinner.getIncrement(), spinner.getPageIncrement());
      spinner.setSelection((int) valueHandler.getValue());
      spinner.setIncrement(1);
      spinner.setPageIncrement(10);
      fToolKit.adapt(spinner, true, true);
      addToTabOrder(spinner);
      spinner.setLayoutData("growx, wrap, wmax 100");
      Tagger.tag(spinner, property.getId());
      spinner.addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(final ModifyEvent e) {
          buffer.setValue(spinner.getSelection());
        }
      });
    } else {
      // getIntText shows Integer.MIN_VALUE as an empty field.
      final Text text = fToolKit.createText(fParent, getIntText(valueHandler));
      addToTabOrder(text);
      text.setLayoutData("growx, wrap, wmax 190");
      Tagger.tag(text, property.getId());
      text.addVerifyListener(new VerifyListener() {
        @Override
        public void verifyText(final VerifyEvent e) {
          // The veto is decided on the text as it would read after the edit. Blank text passes.
          // Anything else must parse as an int: "12" plus a typed "a" gives "12a" and is rejected,
          // and "99999999999" overflows int and is rejected too.
          final String newText = SWTHelper.constructText(text, e);
          if (newText.trim().length() == 0) {
            return;
          }
          try {
            Integer.parseInt(newText);
          } catch (final NumberFormatException e1) {
            e.doit = false;
          }
        }
      });
      text.addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(final ModifyEvent e) {
          // A blank field is stored as the Integer.MIN_VALUE marker, matching getIntText. Any
          // other text already passed the verify listener, so it parses here.
          if (text.getText().trim().length() == 0) {
            buffer.setValue(Integer.MIN_VALUE);
            return;
          }
          final int i = Integer.parseInt(text.getText());
          buffer.setValue(i);
        }
      });
    }
  }

  @Override
  public void visit(final IListProperty property) {
    // Only checkbox lists have an editor. Any other list property throws before any control is
    // created.
    if (!property.isCheckbox()) {
      throw new UnsupportedOperationException("not yet supported");
    }
    PropertiesDialog.createSpacer(fParent);
    fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap, wmax (100%-20px)");
    PropertiesDialog.createErrorMarker(fToolKit, fParent);
    createCheckBoxControl(property);
  }

  @Override
  public void visit(final ISelectionProperty property) {
    PropertiesDialog.createErrorMarker(fToolKit, fParent);
    fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap");
    PropertiesDialog.createSpacer(fParent);
    final ISelectionValueHandler valueHandler = property.getValueHandler();
    final ISelectionBuffer buffer = valueHandler.createEditBuffer();
    // The combo's selection index is used directly as an index into this list, so the combo items
    // must follow the list's order.
    final List<? extends ILabelEnum> enums = property.getValues();
    final Combo combo = SWTHelper.createEnumCombo(fToolKit, fParent, enums,
        valueHandler.getValue());
    addToTabOrder(combo);
    Tagger.tag(combo, property.getId());
    combo.setLayoutData("growx, wrap");
    final SelectionListener listener = new SelectionListener() {
      @Override
      public void widgetDefaultSelected(final SelectionEvent e) {
        // intentionally empty
      }

      @Override
      public void widgetSelected(final SelectionEvent e) {
        // If nothing is selected, getSelectionIndex returns -1 and this get throws.
        buffer.setValue(enums.get(combo.getSelectionIndex()));
      }
    };
    combo.addSelectionListener(listener);
    fApply = buffer;
  }

  @Override
  public void visit(final IStringProperty property) {
    // A string property with an action handler gets a text field plus a push button; otherwise it
    // gets a plain text field.
    if (property.isActionHandlerSet()) {
      createTextWithButton(property);
      return;
    }
    createSimpelText(property);
  }

  @Override
  public void visit(final LabelProperty property) {
    PropertiesDialog.createSpacer(fParent);
    final Label label = fToolKit.createLabel(fParent, property.getLabel());
    label.setLayoutData("growx, wrap");
    Tagger.tag(label, property.getId());
    // A label has no editable value, so no apply is produced.
    fApply = null;
  }

  @Override
  public void visit(final Separator separator) {
    PropertiesDialog.createSpacer(fParent);
    final Composite sep = fToolKit.createCompositeSeparator(fParent);
    // The separator is a composite fixed at height 1 that spans the row.
    sep.setLayoutData("growx, wrap, h 1!");
    Tagger.tag(sep, separator.getId());
  }

  @Override
  public void visit(final Spacer spacer) {
    PropertiesDialog.createEmptyLine(fParent);
  }

  private void addToTabOrder(final Composite parent, final Control element) {
    // Registers the control for tab order within the given composite.
    fTabOrderHandler.addToTabOrder(parent, element);
  }

  private void addToTabOrder(final Control element) {
    // Registers the control for tab order within the visitor's own parent.
    this.fTabOrderHandler.addToTabOrder(fParent, element);
  }

  private Button createButton(final Composite parent, final Text text, final IPropertyActionHandler
      handler, final IStringEditBuffer buffer) {
    final Button button = fToolKit.createButton(parent, handler.getLabel(), SWT.PUSH);
    addToTabOrder(parent, button);
    final SelectionListener selectionListener = new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // The handler may change the buffer. Writing the dirty value back into the text also fires
        // the text's modify listener, which stores that value in the buffer again.
        handler.run(buffer);
        text.setText(buffer.getDirtyValue());
      }
    };
    button.addSelectionListener(selectionListener);
    return button;
  }

  private void createCheckBoxControl(final IListProperty property) {
    final CheckboxTableViewer viewer = new CheckboxTableViewer(
        this.fToolKit.createTable(fParent,
            SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK | SWT.SINGLE));
    addToTabOrder(viewer.getControl());
    Tagger.tag(viewer.getTable(), property.getId());
    final IListValueHandler valueHandler = property.getValueHandler();
    final IListEditBuffer buffer = valueHandler.createEditBuffer();
    // JFace requires hash lookup to be switched on before setInput, so this call comes first.
    viewer.setUseHashlookup(true);
    // The default ViewerComparator sorts the rows by the text from the label provider.
    viewer.setComparator(getAlphaComparator());
    viewer.setLabelProvider(createLabelProvider(valueHandler));
    viewer.setContentProvider(createContentProvider());
    // The buffer itself is the viewer input, and the content provider below unwraps its elements.
    viewer.setInput(buffer);
    viewer.getControl().setLayoutData("aligny top, grow, hmin 350lp, wrap, hmax 350lp");
    // Initial checks are applied after setInput, once the rows exist.
    for (final Object object : buffer.getSelectedElements()) {
      viewer.setChecked(object, true);
    }
    viewer.addCheckStateListener(new ICheckStateListener() {
      @Override
      public void checkStateChanged(final CheckStateChangedEvent event) {
        // Every toggle replaces the buffer's whole selection with all currently checked elements.
        buffer.setSelectedElements(viewer.getCheckedElements());
      }
    });
    fApply = buffer;
  }

  private IContentProvider createContentProvider() {
    return new IStructuredContentProvider() {
      @Override
      public void dispose() {
        // intentionally empty
      }

      @Override
      public Object[] getElements(final Object inputElement) {
        // Any input other than an IListEditBuffer fails this cast.
        final IListEditBuffer buffer = (IListEditBuffer) inputElement;
        return buffer.getElements().toArray();
      }

      @Override
      public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
        // intentionally empty
      }
    };
  }

  private Text createHorizontalText(final IStringProperty property, final IStringEditBuffer buffer) {
    PropertiesDialog.createErrorMarker(this.fToolKit, fParent);
    // The label gets an empty constraint instead of the "growx, wrap" used in the vertical layout.
    fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("");
    return createTextControl(fParent, property, property.getValueHandler().getValue(), buffer);
  }

  private IBaseLabelProvider createLabelProvider(final IListValueHandler valueHandler) {
    return new LabelProvider() {
      @Override
      public String getText(final Object element) {
        // Row text comes from the value handler, so it also sets the alphabetical order.
        return valueHandler.convertToString(element);
      }
    };
  }

  private Text createMultiLineTextControl(final Composite parent, final String initialValue, final int lineNumber,
                                          final int colspan) {
    Text result = null;
    final FormMultiText formMultiText = new FormMultiText(this.fToolKit, parent, initialValue);
    result = formMultiText.getText();
    addToTabOrder(parent, result);
    // The fixed height is the line height times the requested line count. For example, 15px lines
    // times 4 lines give "h 60!".
    final int height = result.getLineHeight() * lineNumber;
    formMultiText.setLayoutData(new StringBuilder("growx, wrap, width 100%-20px!, h ").append(height).append("!")
        .toString());
    return result;
  }

  private void createSimpelText(final IStringProperty property) {
    final IStringEditBuffer buffer = property.getValueHandler().createEditBuffer();
    final Text text = property.isHorizontal() ? createHorizontalText(property, buffer) : createVerticalText(property,
        buffer);
    Tagger.tag(text, property.getId());
    fApply = buffer;
    // Values behind the immutable handler are shown read-only and greyed.
    if (property.getValueHandler() instanceof WLImmutableStringValueHandler) {
      text.setEditable(false);
      text.setForeground(text.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
    }
    if (!property.isSelectContent()) {
      return;
    }
    // Focus and select-all are posted to run later on the UI thread, after the current build
    // finishes. The text may be disposed by then, so the runnable checks first.
    Display.getCurrent().asyncExec(new Runnable() {
      @Override
      public void run() {
        if (text.isDisposed()) {
          return;
        }
        text.setFocus();
        text.setSelection(0, text.getText().length() + 1);
      }
    });
  }

  private Text createSingleLineTextControl(final Composite parent, final String value, final boolean isPwField) {
    final Text result = this.fToolKit.createText(parent, value,
        isPwField ? SWT.PASSWORD : SWT.NONE);
    addToTabOrder(parent, result);
    result.setLayoutData("growx, wrap, width 100%-20px!");
    return result;
  }

  private Text createTextControl(final Composite parent, final IStringProperty property, final String initValue,
                                 final IStringEditBuffer buffer) {
    Text result;
    if (property.isMultiLineEnabled()) {
      result = createMultiLineTextControl(parent, initValue, property.getLineCount(), 3);
    } else {
      result = createSingleLineTextControl(parent, initValue, property.isPwField());
    }
    addToTabOrder(parent, result);
    final ModifyListener listener = new ModifyListener() {
      @Override
      public void modifyText(final ModifyEvent e) {
        // The value is read from the event's widget, which is the text control this listener is
        // attached to.
        final Text text = (Text) e.widget;
        buffer.setValue(text.getText());
      }
    };
    result.addModifyListener(listener);
    return result;
  }

  private void createTextWithButton(final IStringProperty property) {
    PropertiesDialog.createSpacer(fParent);
    this.fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap");
    final IStringValueHandler valueHandler = property.getValueHandler();
    final IStringEditBuffer buffer = valueHandler.createEditBuffer();
    PropertiesDialog.createErrorMarker(this.fToolKit, fParent);
    final Text text = createTextControl(fParent, property, valueHandler.getValue(), buffer);
    Tagger.tag(text, property.getId());
    // The text is capped at the full width minus 100px, leaving room for the button that ends the
    // row.
    text.setLayoutData("growx, wmax (100%-100px)");
    final Button button = createButton(fParent, text, property.getActionHandler(), buffer);
    button.setLayoutData("wmin button, wrap");
    fApply = buffer;
  }

  private Text createVerticalText(final IStringProperty property, final IStringEditBuffer buffer) {
    PropertiesDialog.createSpacer(fParent);
    this.fToolKit.createLabel(fParent, property.getLabel()).setLayoutData("growx, wrap");
    PropertiesDialog.createErrorMarker(this.fToolKit, fParent);
    final IStringValueHandler valueHandler = property.getValueHandler();
    return createTextControl(fParent, property, valueHandler.getValue(), buffer);
  }

  private ViewerComparator getAlphaComparator() {
    return new ViewerComparator();
  }

  private String getIntText(final IIntValueHandler valueHandler) {
    // Integer.MIN_VALUE marks "no value" and is shown as an empty field.
    if ( (int) valueHandler.getValue() == Integer.MIN_VALUE) {
      return "";
    }
    return Integer.toString((int) valueHandler.getValue());
  }

  private void setTime(final DateTime dateTime, final Date value) {
    // The calendar uses the default time zone, and only hour of day, minute and second are copied
    // into the widget.
    final Calendar calendar = Calendar.getInstance();
    calendar.setTime(value);
    dateTime.setHours(calendar.get(Calendar.HOUR_OF_DAY));
    dateTime.setMinutes(calendar.get(Calendar.MINUTE));
    dateTime.setSeconds(calendar.get(Calendar.SECOND));
  }

  private void updateBufferWithDateTime(final IDateTimeBuffer buffer, final Date date, final DateTime time) {
    // Keeps the date's day and takes hours, minutes and seconds from the widget, with milliseconds
    // set to 0.
    final Date value = DateUtil
        .mergeDateAndTime(date, time.getHours(), time.getMinutes(), time.getSeconds(), 0);
    buffer.setValue(value);
  }
}
