/*
 * Holds string values as FreeMarker scalars under flat keys, and resolves dotted names such as a.b
 * by handing missing keys to LookupModel.
 */
package ch.peldenia.core.util.freemarker;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public class SimpleStringHash implements TemplateHashModel {

	private final Map<String, TemplateModel> fValues = new HashMap<String, TemplateModel>();

	public TemplateModel get(final String key) {
		TemplateModel mdl = fValues.get(key);
		if(mdl == null){
			// Unknown keys never yield null: get("a") returns a LookupModel whose get("b") reads
			// "a.b" from this map.
			mdl = new LookupModel(this,key);
		}
		return mdl;
	}

	public boolean isEmpty() {
		if (fValues.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void put(final String key, final String value) {
		final SimpleScalar scalar = new SimpleScalar(value);
		fValues.put(key, scalar);

	}

}
