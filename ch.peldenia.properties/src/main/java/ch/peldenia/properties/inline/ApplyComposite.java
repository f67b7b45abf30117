package ch.peldenia.properties.inline;

import ch.peldenia.properties.IApply;
import ch.peldenia.properties.dsl.IChangeCollector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Applies several applies as one, in the order their keys were first added. Adding under a key
 * that is already there replaces that key's apply.
 */
public class ApplyComposite implements IApply {

	private final Map<String, IApply> fApplies = new LinkedHashMap<String, IApply>();

	public void add(String key, IApply apply) {
		fApplies.put(key, apply);
	}

	public void canceled() {
		for (IApply apply : fApplies.values()) {
			apply.canceled();
		}
	}

	public void ok(IChangeCollector collector) {
		for (IApply apply : fApplies.values()) {
			apply.ok(collector);
		}
	}

}
