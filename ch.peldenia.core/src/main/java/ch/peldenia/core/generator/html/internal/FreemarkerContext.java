/*
 * Wraps a name-to-object model and a template loader so templates can be processed against that
 * model, and lets callers add and remove model entries in nested scopes. When putInModel replaces
 * an existing non-null entry, the old value is pushed on a stack kept per name, and
 * removeFromModel pops the most recent one back, so puts and removes for one name must come in
 * matching pairs. Constants classes and enums are exposed under their simple class names. The
 * model map comes from the caller and is changed in place, so each template processed here sees
 * the current entries.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.ITemplate;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.util.freemarker.PeldeniaTemplateLoader;
import ch.peldenia.core.util.freemarker.WriteableStream;
import ch.peldenia.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FreemarkerContext implements IFreemarkerContext {

	private final ITemplateLoader		fLoader;
	private final Map<String, Object>	fModel;
	private final ITemplatePathResolver fResolver;
	/**
	 * Per-name stacks of values hidden by putInModel; a stack, once created, stays in this map
	 * even when empty.
	 */
	private final Map<String, Stack<Object>> fObjectStack;

	public FreemarkerContext(ITemplatePathResolver resolver, Map<String, Object> model) {
		fLoader = new PeldeniaTemplateLoader();
		fResolver = resolver;
		fModel = model;
		fObjectStack = new HashMap<String, Stack<Object>>();
	}

	@Override
	public String generateTransientTemplate(String template) {
		// The template is built from the given source text rather than loaded by name, then
		// processed against the current model and rendered to a string.
		ITemplate executeableTemplate = fLoader.getTransientTemplate(template);
		return executeableTemplate.process(fModel).toString();

	}

	@Override
	public Object getModelObject(String name) {
		return fModel.get(name);
	}

	@Override
	public String getTemplateForParagraph(String typeId) {
		return InjectorProvider.getInstance(IParagraphExtensionService.class).getTemplateForParagraph(typeId);
	}

	@Override
	public IReadeableStream process(String templateName) {
		// The name is first turned into a path by the resolver; the template writes into a fresh
		// stream, and whatever the template's process returns is given back.
		ITemplate template = fLoader.loadTemplate(fResolver.getTemplatePath(templateName));
		IWriteableStream stream = new WriteableStream();
		return template.process(fModel, stream);
	}

	public void putConstantsInModel(Class<?> clazz) {
		// Two classes with the same simple name from different packages would share one key, so a
		// second put is rejected instead of silently hiding the first; unlike putInModel, nothing
		// is stacked here.
		if (fModel.containsKey(clazz.getSimpleName())) {
			throw new IllegalArgumentException("Class with the same simpleName is already in the model. Tried to put class " + clazz.getName());
		}
		// The static field data of the class is stored as one map entry under the simple class
		// name.
		Map<String, Object> data = ReflectionUtil.getStaticFieldData(clazz);
		fModel.put(clazz.getSimpleName(), data);
	}

	public <T extends Enum<T>> void putEnumInModel(Class<T> enumClass) {
		// Overwrites any entry with the same simple name without keeping the old value on the
		// stack.
		Object model = fLoader.getEnumModel(enumClass);
		fModel.put(enumClass.getSimpleName(), model);
	}

	@Override
	public void putInModel(String name, Object object) {
		// Example: putInModel("x", a) then putInModel("x", b) pushes a; removeFromModel("x")
		// restores a, and a second removeFromModel("x") leaves x absent. A replaced null or a name
		// that was absent pushes nothing.
		Object oldObject = fModel.put(name, object);
		if (oldObject == null) {
			return;
		}
		addOldObjectToStack(name, oldObject);

	}
	
	
	public void removeConstantsFromModel(Class<?> clazz) {
		// Removes directly, so a value stacked under the same name is not restored, unlike
		// removeEnumFromModel, which goes through removeFromModel.
		fModel.remove(clazz.getSimpleName());
	}

	public <T extends Enum<T>> void removeEnumFromModel(Class<T> enumClass) {
		removeFromModel(enumClass.getSimpleName());
	}

	@Override
	public void removeFromModel(String name) {
		// The entry is removed first and then replaced by the most recently hidden value, if any.
		fModel.remove(name);
		putOldObjectInModel(name);
	}

	private void addOldObjectToStack(String name, Object oldObject) {
		Stack<Object> stack= getObjectStackFor(name);
		stack.push(oldObject);
	}

	/**
	 * Creates the stack on first use, so removing a name that was never shadowed still leaves an
	 * empty stack behind.
	 */
	private Stack<Object> getObjectStackFor(String name) {
		Stack<Object> result = fObjectStack.get(name);
		if (result == null) {
			result = new Stack<Object>();
			fObjectStack.put(name, result);
		}
		return result;
	}

	private void putOldObjectInModel(String name) {
		Stack<Object> stack= getObjectStackFor(name);
		if (stack.isEmpty()) {
			return;
		}
		fModel.put(name, stack.pop());
	}
}
