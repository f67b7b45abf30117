/*
 * Implements every step of the fluent setup language on one object: each returned setup is this
 * builder, and the interface types only limit which call may come next. Its state is three
 * cursors, namely the current group, the current section and the last added property. Choosing a
 * group or adding a base section clears both the section and the property; adding a section clears
 * only the property; adding a property sets it. Each configuring step checks through getCurrent
 * that the last property has the expected class, and adding a property or labeling a section needs
 * a current section.
 */
package ch.peldenia.properties.internal;

import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertySection;
import ch.peldenia.properties.def.ICustomProperty;
import ch.peldenia.properties.def.IProperty;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.IDateTimeValueHandler;
import ch.peldenia.properties.def.handler.IIntValueHandler;
import ch.peldenia.properties.def.handler.IListValueHandler;
import ch.peldenia.properties.def.handler.IPropertyActionHandler;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.properties.def.impl.BooleanProperty;
import ch.peldenia.properties.def.impl.DateTimeProperty;
import ch.peldenia.properties.def.impl.IntProperty;
import ch.peldenia.properties.def.impl.LabelProperty;
import ch.peldenia.properties.def.impl.ListProperty;
import ch.peldenia.properties.def.impl.Property;
import ch.peldenia.properties.def.impl.SelectionProperty;
import ch.peldenia.properties.def.impl.Separator;
import ch.peldenia.properties.def.impl.Spacer;
import ch.peldenia.properties.def.impl.StringProperty;
import ch.peldenia.properties.dsl.IBaseSectionSetup;
import ch.peldenia.properties.dsl.IBooleanPropertySetup;
import ch.peldenia.properties.dsl.IChangeable;
import ch.peldenia.properties.dsl.ICommitableChangeCollector;
import ch.peldenia.properties.dsl.IDateTimePropertySetup;
import ch.peldenia.properties.dsl.IIntPropertySetup;
import ch.peldenia.properties.dsl.IListPropertySetup;
import ch.peldenia.properties.dsl.IPropertyActionHandlerSetup;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;
import ch.peldenia.properties.dsl.IPropertyLabelSetup;
import ch.peldenia.properties.dsl.ISectionAddableSetup;
import ch.peldenia.properties.dsl.ISectionDescriptionSetup;
import ch.peldenia.properties.dsl.ISectionExpandableSetup;
import ch.peldenia.properties.dsl.ISectionLabelSetup;
import ch.peldenia.properties.dsl.ISelectionPropertySetup;
import ch.peldenia.properties.dsl.IStringPropertyMultiLineSetup;
import ch.peldenia.properties.dsl.IStringPropertySetup;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Builds one description. Every setup it hands out is this builder: a call works on the current
 * group, the current section or the property added last, so the order of the calls decides where
 * a property or section ends up, whichever setup reference is used.
 */
public class PropertyDescriptionBuilder implements IPropertyDescriptionSetup, IPropertyActionHandlerSetup,
		ISectionLabelSetup, ISectionDescriptionSetup, ISectionExpandableSetup, IPropertyLabelSetup,
		IBooleanPropertySetup, IDateTimePropertySetup, IIntPropertySetup, IListPropertySetup,
		ISelectionPropertySetup, IStringPropertySetup, IStringPropertyMultiLineSetup {

	/**
	 * The description that every add call fills and that asPropertyDescription returns.
	 */
	private final PropertyDescription fDescription;

	/**
	 * The description whose sections addBaseSection takes, or null.
	 */
	private final IPropertyDescription fBase;

	/**
	 * Created by the first defaultGroup call and reused by later calls, so its place among the
	 * groups is set by that first call.
	 */
	private PropertyGroup fDefaultGroup;

	/**
	 * The group that addSection and addBaseSection add to; null until addGroup or defaultGroup is
	 * called.
	 */
	private PropertyGroup fGroup;

	/**
	 * The section that properties, label, description and isExpandable act on; null before any
	 * addSection and after addGroup, defaultGroup or addBaseSection.
	 */
	private PropertySection fSection;

	/**
	 * The property added last in the current section; null right after a section was added, so
	 * that label goes to the section.
	 */
	private Property fProperty;

	public PropertyDescriptionBuilder(PropertyDescription description) {
		this(description, null);
	}

	public PropertyDescriptionBuilder(PropertyDescription description, IPropertyDescription base) {
		// A null base is allowed, but addBaseSection then fails its state check.
		Assert.assertParamNotNull(description);
		fDescription = description;
		fBase = base;
	}

	/**
	 * Only a text property takes a button: after any other kind, getCurrent fails. A second call
	 * replaces the first handler.
	 */
	public IPropertyActionHandlerSetup actionHandler(IPropertyActionHandler handler) {
		getCurrent(StringProperty.class).setActionHandler(handler);
		return this;
	}

	public IBaseSectionSetup addBaseSection(String id) {
		Assert.assertStateNotNull(fBase, "no base description to take section ", id, " from"); //$NON-NLS-1$ //$NON-NLS-2$
		IPropertySection section = fBase.getSection(id);
		Assert.assertParamNotNull(section, "base description has no section ", id); //$NON-NLS-1$
		// The section found in the base is handed to the current group under the same id.
		getGroup().add(id, section);
		// No section is current after this, so adding a property or a label needs a new addSection
		// first.
		fSection = null;
		fProperty = null;
		return this;
	}

	public IPropertyGroupSetup addGroup(String label) {
		// Each call creates a new group, even when the label repeats; sections go to that group
		// until another group is chosen.
		fGroup = new PropertyGroup(label);
		fDescription.addGroup(fGroup);
		fSection = null;
		fProperty = null;
		return this;
	}

	public ISectionLabelSetup addSection(String id) {
		PropertySection section = new PropertySection();
		getGroup().add(id, section);
		fSection = section;
		// Cleared so that the label call that follows names this section and not the last property
		// of the previous section.
		fProperty = null;
		return this;
	}

	public IPropertyDescription asPropertyDescription() {
		return fDescription;
	}

	public IPropertyDescription asPropertyDescriptionWithPreCommitOperation(IChangeable operation) {
		// The operation is stored before the same description object that asPropertyDescription
		// gives is returned.
		fDescription.setPreCommitOperation(operation);
		return fDescription;
	}

	public ISelectionPropertySetup autoValues() {
		// Null values make SelectionProperty read the enum constants from the handler's value each
		// time getValues runs, so the handler must have a non-null value by then.
		getCurrent(SelectionProperty.class).setValues(null);
		return this;
	}

	public IListPropertySetup asCheckbox() {
		getCurrent(ListProperty.class).setCheckbox(true);
		return this;
	}

	public IIntPropertySetup asSliderSpinner() {
		getCurrent(IntProperty.class).setSpinner(true);
		return this;
	}

	public IBooleanPropertySetup booleanProperty(String id) {
		add(new BooleanProperty(id));
		return this;
	}

	public IPropertyActionHandlerSetup customProperty(ICustomProperty property) {
		Assert.assertParamNotNull(property);
		addProperty(property);
		// Added to the section like any other property, but only a Property subclass becomes the
		// current property. Otherwise the cursor is null, so a following label call names the
		// section and every configuring call fails in getCurrent.
		fProperty = property instanceof Property ? (Property) property : null;
		return this;
	}

	public IDateTimePropertySetup dateTimeProperty(String id) {
		add(new DateTimeProperty(id));
		return this;
	}

	public IPropertyGroupSetup defaultGroup() {
		// The first call creates the unlabeled group and appends it to the description; later
		// calls return to that group. For example, defaultGroup, addGroup(x), defaultGroup yields
		// two groups and puts the sections that follow into the first one.
		if (fDefaultGroup == null) {
			fDefaultGroup = new PropertyGroup(""); //$NON-NLS-1$
			fDescription.addGroup(fDefaultGroup);
		}
		fGroup = fDefaultGroup;
		fSection = null;
		fProperty = null;
		return this;
	}

	public ISectionExpandableSetup description(String description) {
		getSection().setDescription(description);
		return this;
	}

	public IIntPropertySetup intProperty(String id) {
		add(new IntProperty(id));
		return this;
	}

	public ISectionAddableSetup isExpandable(boolean expandable) {
		getSection().setExpandable(expandable);
		return this;
	}

	public IPropertyLabelSetup isMultiLine() {
		// Passes the property's own count back, so the field gets 4 lines unless isMultiLineWith
		// set a count earlier.
		StringProperty property = getCurrent(StringProperty.class);
		property.setMultiLine(property.getLineCount());
		return this;
	}

	public IPropertyLabelSetup isMultiLineWith(int lineCount) {
		getCurrent(StringProperty.class).setMultiLine(lineCount);
		return this;
	}

	/**
	 * Labels the property added last, or the current section when no property was added to it yet.
	 */
	public PropertyDescriptionBuilder label(String label) {
		// Returning the builder type lets this one method serve both label steps, whose interfaces
		// declare different results; fProperty is null only when no property has been added since
		// the section was chosen.
		if (fProperty != null) {
			fProperty.setLabel(label);
		} else {
			getSection().setLabel(label);
		}
		return this;
	}

	public IPropertyActionHandlerSetup labelProperty(String id, String label) {
		add(new LabelProperty(id, label));
		return this;
	}

	public IListPropertySetup listProperty(String id) {
		add(new ListProperty(id));
		return this;
	}

	public ISelectionPropertySetup selectionProperty(String id) {
		add(new SelectionProperty(id));
		return this;
	}

	public IPropertyActionHandlerSetup separator(String id) {
		add(new Separator(id));
		return this;
	}

	/**
	 * The collector that gathers the changes made in the description.
	 */
	public void setCollector(ICommitableChangeCollector collector) {
		fDescription.setCollector(collector);
	}

	public IPropertyActionHandlerSetup spacer() {
		// Each spacer gets the fixed spacer id, so one section may hold several properties with
		// that id.
		add(new Spacer());
		return this;
	}

	public IStringPropertySetup stringProperty(String id) {
		return stringProperty(id, false, false);
	}

	public IStringPropertySetup stringProperty(String id, boolean selectContent, boolean pwField) {
		add(new StringProperty(id, selectContent, pwField));
		return this;
	}

	public ISelectionPropertySetup useComparator(Comparator<ILabelEnum> comparator) {
		getCurrent(SelectionProperty.class).setComparator(comparator);
		return this;
	}

	public IPropertyLabelSetup valueHandler(IBooleanValueHandler handler) {
		getCurrent(BooleanProperty.class).setValueHandler(handler);
		return this;
	}

	public IPropertyLabelSetup valueHandler(IDateTimeValueHandler handler) {
		getCurrent(DateTimeProperty.class).setValueHandler(handler);
		return this;
	}

	public IPropertyLabelSetup valueHandler(IIntValueHandler handler) {
		getCurrent(IntProperty.class).setValueHandler(handler);
		return this;
	}

	public IPropertyLabelSetup valueHandler(IListValueHandler handler) {
		getCurrent(ListProperty.class).setValueHandler(handler);
		return this;
	}

	public IPropertyLabelSetup valueHandler(ISelectionValueHandler handler) {
		getCurrent(SelectionProperty.class).setValueHandler(handler);
		return this;
	}

	public IStringPropertyMultiLineSetup valueHandler(IStringValueHandler handler) {
		getCurrent(StringProperty.class).setValueHandler(handler);
		return this;
	}

	public ISelectionPropertySetup values(ILabelEnum[] values) {
		// Arrays.asList only wraps the array, but setValues copies it into a list of its own, so
		// later changes to the array do not reach the property.
		Assert.assertParamNotNull(values);
		getCurrent(SelectionProperty.class).setValues(Arrays.asList(values));
		return this;
	}

	public IDateTimePropertySetup withTime() {
		getCurrent(DateTimeProperty.class).setWithTime(true);
		return this;
	}

	public IIntPropertySetup withRange(int minimum, int maximum, int pageIncrement, int increment) {
		// Equal bounds pass; (10, 5) fails here, before the property is changed.
		Assert.assertParam(minimum <= maximum, "minimum above maximum"); //$NON-NLS-1$
		getCurrent(IntProperty.class).setRange(minimum, maximum);
		return this;
	}

	/**
	 * The shared path for the built-in kinds: the property goes into the current section and then
	 * becomes the target of the configuring calls that follow.
	 */
	private void add(Property property) {
		addProperty(property);
		fProperty = property;
	}

	private void addProperty(IProperty property) {
		// Fails its state check when no section is current, for example right after addGroup.
		getSection().add(property);
	}

	private <T extends Property> T getCurrent(Class<T> type) {
		// isInstance is false for null, so this also fails when no property is current; for
		// example, valueHandler(IIntValueHandler) right after stringProperty fails and names
		// IntProperty.
		Assert.assertState(type.isInstance(fProperty), "the last property is no ", type.getSimpleName()); //$NON-NLS-1$
		return type.cast(fProperty);
	}

	private PropertyGroup getGroup() {
		Assert.assertStateNotNull(fGroup, "no group: call addGroup or defaultGroup first"); //$NON-NLS-1$
		return fGroup;
	}

	private PropertySection getSection() {
		Assert.assertStateNotNull(fSection, "no section: call addSection first"); //$NON-NLS-1$
		return fSection;
	}

}
