package ch.peldenia.cycle;

import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.cycle.effect.IPresentationEffect;

/**
 * Writes the script that turns the slides of a paragraph into a presentation with the jQuery
 * cycle plugin, and adds the plugin and that script to the head of the page.
 */
public class CycleGenerateHelper {

	/**
	 * When the presentation starts: as soon as the document is ready, or only once the window with
	 * all its images has loaded.
	 */
	public enum ExecuteOn {
		documentReady("$(document).ready(function() {\n"), //$NON-NLS-1$
		windowLoad("$(window).load(function() {\n"); //$NON-NLS-1$

		private final String fOpening;

		private ExecuteOn(String opening) {
			fOpening = opening;
		}

		/**
		 * The script wrapped so that it runs at this moment.
		 */
		public String wrap(String script) {
			return fOpening + script + "});\n"; //$NON-NLS-1$
		}
	}

	/**
	 * What the helper needs to know about the paragraph it writes the presentation for.
	 */
	public interface IHelperContext {

		ExecuteOn executeOn();

		/**
		 * The script of the presentation, usually one of the helper's effect scripts, or an empty
		 * string for none.
		 */
		String generateEffect();

		/**
		 * Script run after each change of slide, e.g. to show a caption; may be empty.
		 */
		String getAfterFunction();

		/**
		 * Script run before each change of slide; may be empty.
		 */
		String getBeforeFunction();

		/**
		 * The jQuery selector of the element whose children are the slides, without the leading
		 * '#', e.g. "p12 .slides".
		 */
		String getCycleSelector();

		IGeneratableParagraph getGeneratableParagraph();

		IPresentationEffect getPresentationEffect();

		/**
		 * The CSS class that marks the slides among the children, or an empty string if every
		 * child is a slide.
		 */
		String getSlideClass();

		boolean hasPagerBottom();

		boolean hasPagerTop();

		/**
		 * Whether the plugin sets each slide to the size of the container.
		 */
		boolean slideResize();
	}

	public static final String CYCLE_BUNDLE_ID = "cycle"; //$NON-NLS-1$
	public static final String CYCLE_FOLDER = "_js/cycle"; //$NON-NLS-1$
	public static final String CYCLE_FILE = "jquery.cycle.all.js"; //$NON-NLS-1$
	public static final String LIVEQUERY_BUNDLE_ID = "livequery"; //$NON-NLS-1$
	public static final String LIVEQUERY_FOLDER = "_js/livequery"; //$NON-NLS-1$
	public static final String LIVEQUERY_FILE = "jquery.livequery.min.js"; //$NON-NLS-1$
	public static final String PAGER_CLASS = "cyclePager"; //$NON-NLS-1$

	private final IHelperContext fContext;

	public CycleGenerateHelper(IHelperContext context) {
		fContext = context;
	}

	/**
	 * Deploys jQuery and the cycle plugin, includes them in the head, and adds the script of the
	 * presentation, run when the context says, unless that script is empty.
	 */
	public void addCyclePluginToHead() {
		final IGeneratableParagraph paragraph = fContext.getGeneratableParagraph();
		final IGeneratorContext generatorContext = paragraph.getContext();
		generatorContext.loadAndDeployJQuery();
		paragraph.includeAndDeployJavascriptFile(CYCLE_BUNDLE_ID, CYCLE_FOLDER, CYCLE_FILE);
		final String effect = fContext.generateEffect();
		if (effect == null || effect.length() == 0) {
			return;
		}
		generatorContext.addHeaderString(new StringBuilder() //
				.append("<script type=\"text/javascript\">\n") //$NON-NLS-1$
				.append(fContext.executeOn().wrap(effect)) //
				.append("</script>").toString()); //$NON-NLS-1$
	}

	/**
	 * Deploys the LiveQuery plugin and includes it in the head, if the paragraph can be collapsed:
	 * only then does the presentation start with the LiveQuery script.
	 */
	public void addLiveQueryToHead() {
		final IGeneratableParagraph paragraph = fContext.getGeneratableParagraph();
		if (!paragraph.isCollapsible()) {
			return;
		}
		paragraph.includeAndDeployJavascriptFile(LIVEQUERY_BUNDLE_ID, LIVEQUERY_FOLDER, LIVEQUERY_FILE);
	}

	/**
	 * Adds the pagers the context asks for around the slides and starts the presentation on them.
	 */
	public String getDefaultEffectScript() {
		return new StringBuilder(getPagerScript()) //
				.append(getSlidesSelector()).append(".cycle(").append(getOptions()).append(");\n") //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
	}

	/**
	 * Like the default script, but starts the presentation only once the slides are visible, as in
	 * a collapsed paragraph that is opened later.
	 */
	public String getLiveQueryEffectScript() {
		return new StringBuilder(getPagerScript()) //
				.append("$('#").append(fContext.getCycleSelector()).append(":visible')") //$NON-NLS-1$ //$NON-NLS-2$
				.append(".livequery(function() {\n") //$NON-NLS-1$
				.append("  $(this).cycle(").append(getOptions()).append(");\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("});\n").toString(); //$NON-NLS-1$
	}

	/**
	 * The options of the plugin, e.g. { fx: 'fade', speed: 1000, timeout: 4000, pause: 1, sync: 1,
	 * ... }.
	 */
	String getOptions() {
		final IPresentationEffect effect = fContext.getPresentationEffect();
		final StringBuilder result = new StringBuilder("{\n"); //$NON-NLS-1$
		result.append("  fx: '").append(effect.getEffect().name()).append("',\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  speed: ").append(effect.getEffectSpeed()).append(",\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  timeout: ").append(effect.getEffectDuration()).append(",\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  pause: ").append(asFlag(effect.isPauseEnabled())).append(",\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  sync: ").append(asFlag(effect.isSynch())).append(",\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  slideResize: ").append(asFlag(fContext.slideResize())).append(",\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (hasSlideClass()) {
			result.append("  slideExpr: '.").append(fContext.getSlideClass()).append("',\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (hasPager()) {
			result.append("  pager: '").append(getPagerSelector()).append("',\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		result.append("  before: function() {").append(fContext.getBeforeFunction()).append("},\n"); //$NON-NLS-1$ //$NON-NLS-2$
		result.append("  after: function() {").append(fContext.getAfterFunction()).append("}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		return result.append("}").toString(); //$NON-NLS-1$
	}

	/**
	 * The id of the pager above (top) or below the slides.
	 */
	String getPagerId(boolean top) {
		return new StringBuilder(PAGER_CLASS).append('_').append(fContext.getGeneratableParagraph().getAnchorName())
				.append(top ? "_top" : "_bottom").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String asFlag(boolean value) {
		return value ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String getPagerDiv(boolean top) {
		return new StringBuilder("<div class=\"").append(PAGER_CLASS).append(' ').append(PAGER_CLASS) //$NON-NLS-1$
				.append(top ? "Top" : "Bottom").append("\" id=\"").append(getPagerId(top)).append("\"></div>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				.toString();
	}

	/**
	 * Script that puts an empty pager before and after the slides, as asked; the plugin fills them
	 * with one link per slide.
	 */
	private String getPagerScript() {
		final StringBuilder result = new StringBuilder();
		if (fContext.hasPagerTop()) {
			result.append(getSlidesSelector()).append(".before('").append(getPagerDiv(true)).append("');\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (fContext.hasPagerBottom()) {
			result.append(getSlidesSelector()).append(".after('").append(getPagerDiv(false)).append("');\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result.toString();
	}

	private String getPagerSelector() {
		final StringBuilder result = new StringBuilder();
		if (fContext.hasPagerTop()) {
			result.append('#').append(getPagerId(true));
		}
		if (fContext.hasPagerBottom()) {
			if (result.length() > 0) {
				result.append(", "); //$NON-NLS-1$
			}
			result.append('#').append(getPagerId(false));
		}
		return result.toString();
	}

	private String getSlidesSelector() {
		return "$('#" + fContext.getCycleSelector() + "')"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private boolean hasPager() {
		return fContext.hasPagerTop() || fContext.hasPagerBottom();
	}

	private boolean hasSlideClass() {
		final String slideClass = fContext.getSlideClass();
		return slideClass != null && slideClass.length() > 0;
	}
}
