package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.IPropertyVisitor;
import ch.peldenia.properties.def.ISelectionProperty;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The values are either given or, with auto values, every constant of the enum that the handler's
 * current value belongs to. A comparator, when set, decides their order.
 */
public class SelectionProperty extends Property implements ISelectionProperty {

	private ISelectionValueHandler fValueHandler;

	private List<ILabelEnum> fValues;

	private Comparator<ILabelEnum> fComparator;

	public SelectionProperty(String id) {
		super(id);
	}

	public void accept(IPropertyVisitor visitor) {
		visitor.visit(this);
	}

	public ISelectionValueHandler getValueHandler() {
		return fValueHandler;
	}

	public List<? extends ILabelEnum> getValues() {
		List<ILabelEnum> result = fValues == null ? getEnumValues() : new ArrayList<ILabelEnum>(fValues);
		if (fComparator != null) {
			Collections.sort(result, fComparator);
		}
		return result;
	}

	/**
	 * Null means the values are taken from the handler's enum.
	 */
	public void setValues(Collection<? extends ILabelEnum> values) {
		fValues = values == null ? null : new ArrayList<ILabelEnum>(values);
	}

	public void setComparator(Comparator<ILabelEnum> comparator) {
		fComparator = comparator;
	}

	public void setValueHandler(ISelectionValueHandler valueHandler) {
		fValueHandler = valueHandler;
	}

	private List<ILabelEnum> getEnumValues() {
		ILabelEnum value = fValueHandler.getValue();
		Assert.assertStateNotNull(value, "no value to take the values from: ", getId()); //$NON-NLS-1$
		Class<?> type = value.getClass();
		if (!type.isEnum()) {
			// constants with a body are subclasses of their enum
			type = type.getSuperclass();
		}
		Assert.assertState(type.isEnum(), "values of ", getId(), " are no enum"); //$NON-NLS-1$ //$NON-NLS-2$
		List<ILabelEnum> result = new ArrayList<ILabelEnum>();
		for (Object constant : Arrays.asList(type.getEnumConstants())) {
			result.add((ILabelEnum) constant);
		}
		return result;
	}

}
