package ch.peldenia.core.util.freemarker;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

/**
 * Chained Lookup table
 * If a string has subfields or chained fields to are lookuped with the dot (.) notation like
 * this.is.a.field
 * then a lookup model is created for each prefix
 *
 */
public class LookupModel implements TemplateHashModel {
	private static final String cDot = ".";

	private SimpleStringHash fHash;
	private String fKey;

	/*
	 * Create a chained Hash
	 * A lookup of "field" on the model for key "a" looks up "a.field" in the parent hash
	 *
	 * @param hash parent hash
	 * @param key prefix of the chained field
	 */
	public LookupModel(final SimpleStringHash hash, final String key) {
		fHash = hash;
		fKey = key;

	}

	/* (non-Javadoc)
	 * @see freemarker.template.TemplateHashModel#get(java.lang.String)
	 */
	@Override
	public TemplateModel get(final String key) {
		StringBuilder builder = new StringBuilder();
		// With prefix "a", a lookup of "b" asks the parent for "a.b". A miss yields another
		// LookupModel, so the result is never null.
		builder.append(fKey).append(cDot).append(key);
		return fHash.get(builder.toString());
	}

	/* (non-Javadoc)
	 * @see freemarker.template.TemplateHashModel#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// Reports whether the parent is empty, not whether any key exists under this prefix.
		return fHash.isEmpty();
	}
}
