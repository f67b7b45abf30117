package ch.peldenia.core.util.freemarker;

import java.util.Map;

/**
 * Processes freemarker templates<br>
 * implement this as a facade around the freemarker library
 *
 */
public interface ITemplate {

	/**
	 *
	 * @param model The data model to fill the template with. e.g. Java Bean
	 *
	 * @return the processed template output
	 */
	public IReadeableStream process(Object model);

	/**
	 * Processes the template with a map model and writes the result into the given output stream.
	 */
	public IReadeableStream process(Map<?, ?> model, IWriteableStream out);

}
