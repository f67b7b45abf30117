/*
 * Builds the property-sheet description for one form row, with a different layout for each element
 * type it is handed. The visitor is given a fluent setup object when it is built. Each visit
 * method wraps the element's getters and change methods in value handlers and chains those
 * properties onto that setup. It then stores the finished description in fResult, which
 * getPropertyDescritpion returns. Most visits first add the row's required toggle through
 * setRequire and then open the shared section through setSection. Radio groups skip the toggle,
 * and captcha, hidden and label fields get the setup unchanged.
 */
package ch.peldenia.paragraph.form.properties;

import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.captcha.ICaptcha;
import ch.peldenia.paragraph.form.model.checkbox.ICheckBox;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.email.IEmailField;
import ch.peldenia.paragraph.form.model.fileupload.IFileUpload;
import ch.peldenia.paragraph.form.model.fileupload.Size;
import ch.peldenia.paragraph.form.model.label.ILabelField;
import ch.peldenia.paragraph.form.model.radiogroup.IRadioGroup;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.select.ISelect;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IIntValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.properties.dsl.IPropertyActionHandlerSetup;
import ch.peldenia.properties.dsl.ISectionAddableSetup;
import ch.peldenia.properties.dsl.ISectionLabelSetup;
import ch.peldenia.ui.util.ILabelEnum;

import java.util.Comparator;

import org.eclipse.osgi.util.NLS;

/**
 * Setups the properties for the different rows and their rowitems/subitems.
 */
public class PropertySectionVisitor implements IRowVisitor {

	/**
	 * Identifiers under which the properties are registered on the setup; these public ones can be
	 * referred to from outside the class, while the private ones further down are used only here.
	 */
	public static final String FORM_DROP_DOWN_ENTRIES_PROPERTY = "formDropDownEntriesProperty"; //$NON-NLS-1$

	public static final String FORM_SELECT_ENTRIES_PROPERTY = "formSelectEntriesProperty"; //$NON-NLS-1$

	public static final String FORM_RADIO_BUTTONS_ENTRIES_PROPERTY = "formLabelFieldMessageProperty"; //$NON-NLS-1$

	public static final String FORM_TEXT_FIELD_LABEL_PROPERTY = "formTextFieldLabelProperty"; //$NON-NLS-1$

	public static final String FORM_TEXT_FIELD_MAX_LENGTH_PROPERTY = "formTextFieldMaxLengthProperty"; //$NON-NLS-1$

	public static final String FORM_TEXT_AREA_MESSAGE_PROPERTY = "formTextAreaMessageProperty"; //$NON-NLS-1$

	public static final String FORM_TEXT_AREA_MAX_VALUE_PROPERTY = "formTextAreaMaxValueProperty"; //$NON-NLS-1$

	public static final String FORM_TEXT_AREA_LINES_PROPERTY = "formTextAreaLinesProperty"; //$NON-NLS-1$

	public static final String FORM_SELECT_SELECTION_HEIGH_PROPERTY = "formSelectSelectionHeighProperty"; //$NON-NLS-1$

	public static final String FORM_CHECK_BOX_LABEL_PROPERTY = "formCheckBoxLabelProperty"; //$NON-NLS-1$

	public static final String FORM_FILE_UPLOAD_SELECTION_PROPERTY = "formFileUploadSelectionProperty"; //$NON-NLS-1$

	public static final String REPLY_TO_ADDRESS_PROPERTY = "isReplyToAddress";

	private static final String FORM_EMAIL_FIELD_PROPERTY = "formEmailFieldProperty"; //$NON-NLS-1$

	private static final String ENABLE_FORM_EMAIL_CONFIRM_PROPERTY = "enableFormEmailConfirmProperty"; //$NON-NLS-1$

	private static final String FORM_DROP_DOWN_INFO_PROPERTY = "formDropDownInfoProperty"; //$NON-NLS-1$

	private static final String ENABLE_FORM_CHECK_BOX_PROPERTY = "enableFormCheckBoxProperty"; //$NON-NLS-1$

	private static final String ENABLE_FORM_REQUIRED_PROPERTY = "enableFormRequiredProperty"; //$NON-NLS-1$

	private static final String FORM_ELEMENT = "form.element"; //$NON-NLS-1$

	/**
	 * Holds the description built by the most recent visit; it is null until a visit has run, and
	 * each later visit replaces it.
	 */
	private IPropertyDescription fResult;

	/**
	 * Every visit starts its property chain from this setup.
	 */
	private final IPropertyActionHandlerSetup fSetup;

	public PropertySectionVisitor(IPropertyActionHandlerSetup setup) {

		fSetup = setup;
	}

	/**
	 * Returns whatever the last visit stored, so it must be called after the row element has been
	 * visited.
	 */
	public IPropertyDescription getPropertyDescritpion() {

		return fResult;
	}

	/**
	 * Adds a spacer and a boolean property bound to the row's required flag, then returns the
	 * setup after labelling it so callers can keep chaining. The handler asks the row on every
	 * read rather than copying the flag, so the sheet shows the current state. Writes go through
	 * the given update transaction.
	 */
	public IPropertyActionHandlerSetup setRequire(IPropertyActionHandlerSetup setup, final IRow row) {

		// The row is captured by the anonymous handler, which is why the parameter is declared
		// final.
		IBooleanValueHandler emptyButtonValueHandler = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {

				return row.isRequired();
			}

			public void setValue(IUpdateTransaction update, Boolean value) {

				row.changeRequired(update, value);
			}
		};
		return setup.spacer().booleanProperty(ENABLE_FORM_REQUIRED_PROPERTY).valueHandler(emptyButtonValueHandler).label(Messages.form47);
	}

	/**
	 * Opens the section keyed by FORM_ELEMENT; callers then give it a label and description.
	 */
	public ISectionLabelSetup setSection(ISectionAddableSetup setup) {

		return setup.addSection(FORM_ELEMENT);
	}

	/**
	 * Captchas expose no editable properties here, so the description is taken straight from the
	 * setup.
	 */
	@Override
	public void visit(IRow row, ICaptcha element) {

		fResult = fSetup.asPropertyDescription();
	}

	/**
	 * Check boxes get the required toggle, then a section holding the label text and the active
	 * flag.
	 */
	@Override
	public void visit(IRow row, final ICheckBox element) {

		// Reads and writes the check box label directly on the element, so edits in the sheet
		// change the model through the transaction.
		IStringValueHandler stringValueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getCheckBoxLabel();
			}

			public void setValue(IUpdateTransaction update, String value) {

				element.changeCheckBoxLabel(update, value);
			}
		};
		IBooleanValueHandler booleanValueHandler = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {

				return element.isActive();
			}

			public void setValue(IUpdateTransaction update, Boolean value) {

				element.changeActive(update, value);
			}
		};
		// The section description is set to an empty string. Properties are chained in the order
		// they should follow each other, with a spacer separating the label text from the active
		// flag.
		fResult = setSection(setRequire(fSetup, row)).label(Messages.form57).description("") //$NON-NLS-1$
				.stringProperty(FORM_CHECK_BOX_LABEL_PROPERTY).valueHandler(stringValueHandler).label(Messages.form17).spacer()
				.booleanProperty(ENABLE_FORM_CHECK_BOX_PROPERTY).valueHandler(booleanValueHandler).label(Messages.form18).asPropertyDescription();
	}

	/**
	 * Drop-downs get the required toggle, a warning message, and then a section with the entries
	 * edited as one multi-line string.
	 */
	@Override
	public void visit(IRow row, final IDropDown element) {

		WLStringValueHandler valueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getEntries();
			}

			public void setValue(IUpdateTransaction update, String entries) {

				element.changeEntries(update, entries);
			}
		};
		// The first-entry text is looked up from the design text service on each visit, so a
		// changed design text shows up the next time the sheet is built.
		final String firstEntry = InjectorProvider.getInstance(IDesignTextService.class).substitute("form.dropDownFirstEntry"); //$NON-NLS-1$
		// The warning is inserted after the required toggle and before the section. Its text is
		// Messages.form95 with the first-entry text bound into its placeholder.
		ISectionAddableSetup setup = setRequire(fSetup, row).customProperty(new InfoMessageProperty(FORM_DROP_DOWN_INFO_PROPERTY, ProblemType.warning, NLS.bind(Messages.form95, firstEntry)));
		// All entries are edited as a single string in a box ten lines high; splitting them into
		// entries is left to the element's changeEntries.
		fResult = setSection(setup).label(Messages.form58).description("") //$NON-NLS-1$
				.stringProperty(FORM_DROP_DOWN_ENTRIES_PROPERTY).valueHandler(valueHandler).isMultiLineWith(10)
				.label(Messages.form59).asPropertyDescription();
	}

	/**
	 * Email fields always get the required toggle and the confirm-email flag. The reply-to flag
	 * and the custom email field property are added only when the element reports that all
	 * features are supported.
	 */
	@Override
	public void visit(IRow row, final IEmailField element) {

		// Mirrors the element's confirm-email flag; writes go through the given transaction.
		IBooleanValueHandler confirmEmail = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {

				return element.isConfirmEmail();
			}

			public void setValue(IUpdateTransaction update, Boolean value) {

				element.changeConfirmEmail(update, value);
			}

		};
		IBooleanValueHandler replyToAddress = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {

				return element.isReplyToAddressAvailable();
			}

			public void setValue(IUpdateTransaction update, Boolean value) {

				element.changeIsReplyToAddress(update, value);
			}
		};
		ISectionAddableSetup setup = setSection(setRequire(fSetup, row)).label(Messages.form94).description("") //$NON-NLS-1$
				.booleanProperty(ENABLE_FORM_EMAIL_CONFIRM_PROPERTY).valueHandler(confirmEmail).label(Messages.form90).spacer();
		// When all features are supported, the reply-to toggle is chained here. The result of this
		// chain is not assigned back to setup.
		if (element.allFeaturesSupported()) {
			setup.booleanProperty(REPLY_TO_ADDRESS_PROPERTY).valueHandler(replyToAddress).label(Messages.form98).spacer();
		}
		// The same condition is checked again, and this time the custom property's result is
		// assigned back to setup before the description is built.
		if (element.allFeaturesSupported()) {
			setup = setup.customProperty(new EmailFieldProperty(FORM_EMAIL_FIELD_PROPERTY, element));
		}
		fResult = setup.asPropertyDescription();
	}

	/**
	 * File uploads get the required toggle and a section with one selection property for the
	 * maximum file size, sorted by the comparator below.
	 */
	@Override
	public void visit(IRow row, final IFileUpload element) {

		WLSelectionValueHandler valueHandler = new WLSelectionValueHandler() {

			@Override
			public ILabelEnum getValue() {

				return element.getMaxLength();
			}

			public void setValue(IUpdateTransaction update, ILabelEnum filesize) {

				// The selected value is cast to Size. Any other ILabelEnum passed in would throw a
				// ClassCastException, so the selection must offer only Size values.
				element.changeMaxLength(update, (Size) filesize);
			}
		};
		// Orders entries by enum ordinal, ascending. For example, ordinals 2 and 1 give 1, so
		// constants declared later are listed after earlier ones, and equal ordinals give 0.
		Comparator<ILabelEnum> comparator = new Comparator<ILabelEnum>() {

			@Override
			public int compare(ILabelEnum size1, ILabelEnum size2) {

				if (size1.ordinal() > size2.ordinal()) {
					return 1;
				} else if (size1.ordinal() < size2.ordinal()) {
					return -1;
				}
				return 0;
			}
		};
		fResult = setSection(setRequire(fSetup, row)).label(Messages.form26).description("") //$NON-NLS-1$
				.selectionProperty(FORM_FILE_UPLOAD_SELECTION_PROPERTY).useComparator(comparator).valueHandler(valueHandler)
				.label(Messages.form24).asPropertyDescription();
	}

	/**
	 * Hidden fields expose no properties here; the setup is turned into a description unchanged.
	 */
	@Override
	public void visit(IRow row, IHiddenField element) {

		fResult = fSetup.asPropertyDescription();
	}

	/**
	 * Label fields are treated like hidden fields, with no properties added.
	 */
	@Override
	public void visit(IRow row, ILabelField element) {

		fResult = fSetup.asPropertyDescription();
	}

	/**
	 * Radio groups get no required toggle. The section is opened directly on the shared setup, and
	 * the entries are edited as one multi-line string.
	 */
	@Override
	public void visit(IRow row, final IRadioGroup element) {

		WLStringValueHandler valueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getEntries();
			}

			public void setValue(IUpdateTransaction update, String value) {

				element.changeEntries(update, value);
			}
		};
		fResult = setSection(fSetup).label(Messages.form60).description("") //$NON-NLS-1$
				.stringProperty(FORM_RADIO_BUTTONS_ENTRIES_PROPERTY).valueHandler(valueHandler)
				.isMultiLineWith(10).label(Messages.form61).asPropertyDescription();
	}

	/**
	 * Selects get the required toggle, then a section with an integer selection height followed by
	 * the entries as a multi-line string.
	 */
	@Override
	public void visit(IRow row, final ISelect element) {

		// The height is read and written as an Integer; any range check is left to the element's
		// change method.
		IIntValueHandler selectionHeightValueHandler = new WLIntValueHandler() {

			@Override
			public Integer getValue() {

				return element.getSelectionHeight();
			}

			public void setValue(IUpdateTransaction update, Integer value) {

				element.changeSetSelectionHeight(update, value);
			}
		};
		WLStringValueHandler entriesValueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getEntries();
			}

			public void setValue(IUpdateTransaction update, String value) {

				element.changeEntries(update, value);
			}
		};
		fResult = setSection(setRequire(fSetup, row)).label(Messages.form62).description("") //$NON-NLS-1$
				.intProperty(FORM_SELECT_SELECTION_HEIGH_PROPERTY).valueHandler(selectionHeightValueHandler)
				.label(Messages.form31).spacer().stringProperty(FORM_SELECT_ENTRIES_PROPERTY).valueHandler(entriesValueHandler)
				.isMultiLineWith(10).label(Messages.form63).asPropertyDescription();
	}

	/**
	 * Text areas get the required toggle and three properties in this order: visible rows, maximum
	 * size, then the text itself.
	 */
	@Override
	public void visit(IRow row, final ITextArea element) {

		IIntValueHandler visibleValueHandler = new WLIntValueHandler() {

			@Override
			public Integer getValue() {

				return element.getVisibleTextAreaRows();
			}

			public void setValue(IUpdateTransaction update, Integer value) {

				element.changeVisibleTextAreaRows(update, value);
			}
		};
		IIntValueHandler maxValueHandler = new WLIntValueHandler() {

			@Override
			public Integer getValue() {

				return element.getMaxTextAreaSize();
			}

			public void setValue(IUpdateTransaction update, Integer value) {

				element.changeMaxTextAreaSize(update, value);
			}
		};
		IStringValueHandler valueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getTextAreaText();
			}

			public void setValue(IUpdateTransaction update, String text) {

				element.changeTextAreaText(update, text);
			}
		};
		// The maximum size reuses Messages.form41 as its label, the same label the text field's
		// maximum length uses.
		fResult = setSection(setRequire(fSetup, row)).label(Messages.form39).description("") //$NON-NLS-1$
				.intProperty(FORM_TEXT_AREA_LINES_PROPERTY).valueHandler(visibleValueHandler).label(Messages.form38).spacer()
				.intProperty(FORM_TEXT_AREA_MAX_VALUE_PROPERTY).valueHandler(maxValueHandler).label(Messages.form41).spacer()
				.stringProperty(FORM_TEXT_AREA_MESSAGE_PROPERTY).valueHandler(valueHandler).isMultiLineWith(10).label(Messages.form37).asPropertyDescription();
	}

	/**
	 * Text fields get the required toggle, then a section with the label text and the maximum
	 * length, separated by a spacer.
	 */
	@Override
	public void visit(IRow row, final ITextField element) {

		WLStringValueHandler lableValueHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {

				return element.getTextFieldLabel();
			}

			public void setValue(IUpdateTransaction update, String value) {

				element.changeTextFieldLabel(update, value);
			}
		};
		// Binds the maximum length to the element's getter and change method, so values typed into
		// the sheet are written through the update transaction.
		IIntValueHandler maxLengthValueHandler = new WLIntValueHandler() {

			@Override
			public Integer getValue() {

				return element.getMaxTextFieldSize();
			}

			public void setValue(IUpdateTransaction update, Integer value) {

				element.changeMaxTextFieldSize(update, value);
			}
		};
		fResult = setSection(setRequire(fSetup, row)).label(Messages.form64).description("") //$NON-NLS-1$
				.stringProperty(FORM_TEXT_FIELD_LABEL_PROPERTY).valueHandler(lableValueHandler).label(Messages.form40).spacer()
				.intProperty(FORM_TEXT_FIELD_MAX_LENGTH_PROPERTY).valueHandler(maxLengthValueHandler).label(Messages.form41).asPropertyDescription();
	}
}
