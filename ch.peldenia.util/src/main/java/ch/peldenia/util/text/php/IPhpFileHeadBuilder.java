package ch.peldenia.util.text.php;

/**
 * Builds the PHP block at the head of a generated page. Each method adds to it and returns the
 * builder.
 */
public interface IPhpFileHeadBuilder {

	/**
	 * Requires a file of the generated site's PHP library (below <code>_php</code>), once however
	 * often it is asked for. Requires come before all other code of the block.
	 */
	IPhpFileHeadBuilder requireOnce(String path);

	/**
	 * Starts the PHP session, once however often it is asked for.
	 */
	IPhpFileHeadBuilder sessionStart();

	IPhpFileHeadBuilder code(String code);

	IPhpFileHeadBuilder semicolon();

	IPhpFileHeadBuilder newLine();

	/**
	 * Writes <code>$variable = new ClassName("arg", ...);</code>.
	 */
	IPhpFileHeadBuilder createInstance(String variable, String className, String[] args);

	/**
	 * Writes <code>$object-&gt;method("arg", ...);</code>.
	 */
	IPhpFileHeadBuilder methodCallWithStringArgsFor(String object, String method, String[] args);

}
