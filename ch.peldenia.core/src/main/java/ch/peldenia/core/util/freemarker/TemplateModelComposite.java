/*
 * Presents several hash models as one. Lookups try them in the order they were added and return
 * the first non-null value. Instances are filled only through the builder.
 */
package ch.peldenia.core.util.freemarker;

import freemarker.template.SimpleHash;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TemplateModelComposite implements TemplateHashModel {

	public static interface IBuilder {

		IBuilder addMap(Map<String, Object> pMap);

		IBuilder addModel(TemplateHashModel pTemplateHashModel);

		TemplateModelComposite build();
	}

	public static IBuilder builder() {

		// Every builder fills one instance and build returns that same object, so models added
		// after build still appear in it.
		final TemplateModelComposite lResult = new TemplateModelComposite();
		return new IBuilder() {

			public IBuilder addMap(final Map<String, Object> pMap) {
				// Plain maps are wrapped in a SimpleHash before being added.
				addModel(new SimpleHash(pMap));
				return this;
			}

			public IBuilder addModel(final TemplateHashModel pTemplateHashModel) {
				lResult.fModels.add(pTemplateHashModel);
				return this;
			}

			public TemplateModelComposite build() {
				return lResult;
			}

		};
	}

	private final List<TemplateHashModel> fModels = new ArrayList<TemplateHashModel>();

	private TemplateModelComposite() {
	}

	public TemplateModel get(final String pKey) throws TemplateModelException {
		TemplateModel lResult = null;
		// Earlier models shadow later ones: if both the first and the second model hold "title",
		// the first model's value is returned.
		for (final TemplateHashModel lCurrentHashModel : fModels) {
			lResult = lCurrentHashModel.get(pKey);
			if (lResult != null) {
				return lResult;
			}
		}
		return null;
	}

	public boolean isEmpty() throws TemplateModelException {
		for (final TemplateHashModel lHashModel : fModels) {
			if (!lHashModel.isEmpty()) {
				return false;
			}
		}
		// Also true when no models were added.
		return true;
	}
}
