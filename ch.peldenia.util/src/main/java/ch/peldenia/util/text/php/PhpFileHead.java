package ch.peldenia.util.text.php;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The PHP block at the head of a generated page: the include path to the site's PHP library, the
 * required files and the code added by the page's parts.
 */
public final class PhpFileHead implements IPhpFileHeadBuilderExt {

	/**
	 * Looks for the folder <code>_php</code> from the page's folder upwards and puts it on the
	 * include path, so that pages at any depth find the library.
	 */
	private static final String INCLUDE_PATH_CODE = "$phpLibDir = dirname(__FILE__);\n" //$NON-NLS-1$
			+ "while (!is_dir($phpLibDir . '/_php') && dirname($phpLibDir) != $phpLibDir) {\n" //$NON-NLS-1$
			+ "  $phpLibDir = dirname($phpLibDir);\n" //$NON-NLS-1$
			+ "}\n" //$NON-NLS-1$
			+ "set_include_path($phpLibDir . '/_php' . PATH_SEPARATOR . get_include_path());\n"; //$NON-NLS-1$

	private final Set<String> fRequires = new LinkedHashSet<String>();

	private final PHPCodeWriter fCode = new PHPCodeWriter();

	private boolean fSessionStarted;

	/**
	 * @return a new, empty head
	 */
	public static IPhpFileHeadBuilderExt build() {
		return new PhpFileHead();
	}

	private PhpFileHead() {
	}

	public IPhpFileHeadBuilder requireOnce(String path) {
		fRequires.add(path);
		return this;
	}

	public IPhpFileHeadBuilder sessionStart() {
		if (!fSessionStarted) {
			fSessionStarted = true;
			fCode.code("session_start();"); //$NON-NLS-1$
		}
		return this;
	}

	public IPhpFileHeadBuilder code(String code) {
		fCode.code(code);
		return this;
	}

	public IPhpFileHeadBuilder semicolon() {
		fCode.semicolon();
		return this;
	}

	public IPhpFileHeadBuilder newLine() {
		fCode.newLine();
		return this;
	}

	public IPhpFileHeadBuilder createInstance(String variable, String className, String[] args) {
		fCode.createInstance(variable, className, args);
		return this;
	}

	public IPhpFileHeadBuilder methodCallWithStringArgsFor(String object, String method, String[] args) {
		fCode.methodCallWithStringArgsFor(object, method, args);
		return this;
	}

	public PhpFileHead asPageContext() {
		return this;
	}

	/**
	 * @return the whole block from <code>&lt;?php</code> to <code>?&gt;</code>, or an empty string
	 *         if nothing was added
	 */
	public String getCompletePhpBlock() {
		if (fRequires.isEmpty() && fCode.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder block = new StringBuilder("<?php\n"); //$NON-NLS-1$
		if (!fRequires.isEmpty()) {
			block.append(INCLUDE_PATH_CODE);
			for (String path : fRequires) {
				block.append("require_once '").append(path).append("';\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		block.append(fCode.getCode());
		if (block.charAt(block.length() - 1) != '\n') {
			block.append('\n');
		}
		block.append("?>"); //$NON-NLS-1$
		return block.toString();
	}

}
