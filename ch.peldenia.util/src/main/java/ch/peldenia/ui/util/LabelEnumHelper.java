package ch.peldenia.ui.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LabelEnumHelper {

	/**
	 * @return every constant of the value's enum, in declaration order.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ILabelEnum> List<T> getEnumList(T value) {
		Class<?> enumClass = ((Enum<?>) value).getDeclaringClass();
		return new ArrayList<T>(Arrays.asList((T[]) enumClass.getEnumConstants()));
	}

	/**
	 * @return every constant of the value's enum, ordered by label in the user's language.
	 */
	public static <T extends ILabelEnum> List<T> getSortedEnumList(T value) {
		List<T> result = getEnumList(value);
		final Collator collator = Collator.getInstance();
		Collections.sort(result, new Comparator<T>() {

			@Override
			public int compare(T first, T second) {
				return collator.compare(first.getLabel(), second.getLabel());
			}
		});
		return result;
	}

	private LabelEnumHelper() {
	}

}
