/*
 * Checks the jQuery cycle script that CycleGenerateHelper writes from a context. The context
 * answers from its fields, and its effect and paragraph are java.lang.reflect.Proxy stubs that
 * answer only from a map of method names, so a call to any method that is not in the map fails the
 * test with UnsupportedOperationException. Each expected value can be traced back to the inputs:
 * the effect name gives fx, the speed gives speed, the duration gives timeout, and the booleans
 * become 1 or 0. Other tests cover the pager divs, the slide class, the embedded before and after
 * bodies, the livequery variant and the two ExecuteOn wrappers.
 */
package ch.peldenia.cycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.cycle.effect.Effect;
import ch.peldenia.cycle.effect.IPresentationEffect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CycleGenerateHelperTest {

	/**
	 * Answers the named methods of an interface with the given values.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, final Map<String, Object> answers) {
		// The stub implements only the one interface that is passed in and is loaded through that
		// interface's class loader.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The lookup goes by method name alone, so overloaded methods share one answer,
				// and the arguments are ignored.
				if (!answers.containsKey(method.getName())) {
					throw new UnsupportedOperationException(method.getName());
				}
				return answers.get(method.getName());
			}
		});
	}

	/**
	 * The int and boolean values are boxed into the map; the proxy returns them as the boxed
	 * types, which are unboxed for primitive return types.
	 */
	private static IPresentationEffect effect(Effect effect, int duration, int speed, boolean pause, boolean synch) {
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("getEffect", effect);
		answers.put("getEffectDuration", duration);
		answers.put("getEffectSpeed", speed);
		answers.put("isPauseEnabled", pause);
		answers.put("isSynch", synch);
		return stub(IPresentationEffect.class, answers);
	}

	private static final class Context implements CycleGenerateHelper.IHelperContext {
		final IPresentationEffect fEffect;
		boolean fPagerTop;
		boolean fPagerBottom;
		/**
		 * The empty defaults give "function() {}" bodies and no slideExpr line in the default
		 * script.
		 */
		String fSlideClass = "";
		String fBefore = "";
		String fAfter = "";

		Context(IPresentationEffect effect) {
			fEffect = effect;
		}

		public CycleGenerateHelper.ExecuteOn executeOn() {
			return CycleGenerateHelper.ExecuteOn.documentReady;
		}

		public String generateEffect() {
			return "";
		}

		public String getAfterFunction() {
			return fAfter;
		}

		public String getBeforeFunction() {
			return fBefore;
		}

		public String getCycleSelector() {
			// The selector is given without '#', and the script adds it, which gives "$('#p12
			// .slides')".
			return "p12 .slides";
		}

		public IGeneratableParagraph getGeneratableParagraph() {
			Map<String, Object> answers = new HashMap<String, Object>();
			// This anchor name "12" is what appears in the pager ids cyclePager_12_top and
			// cyclePager_12_bottom.
			answers.put("getAnchorName", "12");
			return stub(IGeneratableParagraph.class, answers);
		}

		public IPresentationEffect getPresentationEffect() {
			return fEffect;
		}

		public String getSlideClass() {
			return fSlideClass;
		}

		public boolean hasPagerBottom() {
			return fPagerBottom;
		}

		public boolean hasPagerTop() {
			return fPagerTop;
		}

		public boolean slideResize() {
			return true;
		}
	}

	@Test
	public void theScriptStartsTheEffectOnTheSlides() {
		// Here scrollHorz gives fx 'scrollHorz', 1000 gives speed, 4000 gives timeout, pause true
		// gives 1, synch false gives 0, and slideResize true gives 1.
		Context context = new Context(effect(Effect.scrollHorz, 4000, 1000, true, false));

		String script = new CycleGenerateHelper(context).getDefaultEffectScript();

		assertEquals("$('#p12 .slides').cycle({\n"
				+ "  fx: 'scrollHorz',\n"
				+ "  speed: 1000,\n"
				+ "  timeout: 4000,\n"
				+ "  pause: 1,\n"
				+ "  sync: 0,\n"
				+ "  slideResize: 1,\n"
				+ "  before: function() {},\n"
				+ "  after: function() {}\n"
				+ "});\n", script);
	}

	@Test
	public void pagersAreAddedAroundTheSlidesAndPassedToThePlugin() {
		Context context = new Context(effect(Effect.fade, 3000, 500, false, true));
		context.fPagerTop = true;
		context.fPagerBottom = true;

		String script = new CycleGenerateHelper(context).getDefaultEffectScript();

		// With both pagers on, a div is put before the slides and another after them, and the
		// pager option lists both ids separated by a comma.
		assertTrue(script.startsWith("$('#p12 .slides').before('<div class=\"cyclePager cyclePagerTop\" id=\"cyclePager_12_top\"></div>');\n"
				+ "$('#p12 .slides').after('<div class=\"cyclePager cyclePagerBottom\" id=\"cyclePager_12_bottom\"></div>');\n"));
		assertTrue(script.contains("  pager: '#cyclePager_12_top, #cyclePager_12_bottom',\n"));
	}

	@Test
	public void withoutPagersNoPagerIsWritten() {
		String script = new CycleGenerateHelper(new Context(effect(Effect.fade, 3000, 500, false, true)))
				.getDefaultEffectScript();

		// With both pager flags false, the word "pager" must not appear anywhere in the script.
		assertFalse(script.contains("pager"));
	}

	@Test
	public void aSlideClassLimitsTheSlidesAndTheFunctionsAreEmbedded() {
		Context context = new Context(effect(Effect.zoom, 3000, 500, false, true));
		context.fSlideClass = "slide";
		context.fBefore = "a();";
		context.fAfter = "b();";

		String script = new CycleGenerateHelper(context).getDefaultEffectScript();

		// The slide class gets a leading dot, and the before and after strings are placed inside
		// the function bodies unchanged.
		assertTrue(script.contains("  slideExpr: '.slide',\n"));
		assertTrue(script.contains("  before: function() {a();},\n"));
		assertTrue(script.contains("  after: function() {b();}\n"));
	}

	@Test
	public void theLiveQueryScriptStartsOnlyOnVisibleSlides() {
		String script = new CycleGenerateHelper(new Context(effect(Effect.fade, 3000, 500, false, true)))
				.getLiveQueryEffectScript();

		// The livequery variant adds ":visible" to the selector and calls cycle on $(this) with
		// the same options.
		assertTrue(script.startsWith("$('#p12 .slides:visible').livequery(function() {\n  $(this).cycle({\n  fx: 'fade',"));
		assertTrue(script.endsWith("});\n"));
	}

	@Test
	public void executeOnWrapsTheScript() {
		// documentReady and windowLoad put the script inside the ready or load handler, with a
		// newline on each side of the script.
		assertEquals("$(document).ready(function() {\nx();\n});\n",
				CycleGenerateHelper.ExecuteOn.documentReady.wrap("x();\n"));
		assertEquals("$(window).load(function() {\nx();\n});\n", CycleGenerateHelper.ExecuteOn.windowLoad.wrap("x();\n"));
	}
}
