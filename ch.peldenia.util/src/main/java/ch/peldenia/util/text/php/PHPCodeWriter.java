package ch.peldenia.util.text.php;

import ch.peldenia.util.net.HTMLUtil;

/**
 * Writes PHP code. String arguments are written as double-quoted, escaped PHP strings.
 */
public class PHPCodeWriter {

	private final StringBuilder fCode = new StringBuilder();

	private String fObjectReference;

	/**
	 * Sets the PHP object (variable name, with or without <code>$</code>) on which
	 * {@link #methodCallWithStringArgs(String, String...)} calls its methods.
	 */
	public void setObjectReference(String objectReference) {
		fObjectReference = objectReference;
	}

	/**
	 * Writes <code>$object-&gt;method("arg", ...);</code> on a line of its own, on the object
	 * reference, or a plain function call if there is none.
	 */
	public PHPCodeWriter methodCallWithStringArgs(String method, String... args) {
		if (fObjectReference == null) {
			fCode.append(method);
			appendStringArgs(args);
			fCode.append(";\n"); //$NON-NLS-1$
			return this;
		}
		return methodCallWithStringArgsFor(fObjectReference, method, args);
	}

	/**
	 * Writes <code>$object-&gt;method("arg", ...);</code> and a line break.
	 */
	public PHPCodeWriter methodCallWithStringArgsFor(String object, String method, String[] args) {
		fCode.append(variable(object)).append("->").append(method); //$NON-NLS-1$
		appendStringArgs(args);
		fCode.append(";\n"); //$NON-NLS-1$
		return this;
	}

	/**
	 * Writes <code>$variable = new ClassName("arg", ...);</code> and a line break.
	 */
	public PHPCodeWriter createInstance(String variable, String className, String[] args) {
		fCode.append(variable(variable)).append(" = new ").append(className); //$NON-NLS-1$
		appendStringArgs(args);
		fCode.append(";\n"); //$NON-NLS-1$
		return this;
	}

	public PHPCodeWriter writeLine(String line) {
		fCode.append(line).append('\n');
		return this;
	}

	public PHPCodeWriter phpStart() {
		fCode.append("<?php "); //$NON-NLS-1$
		return this;
	}

	public PHPCodeWriter phpEnd() {
		fCode.append(" ?>"); //$NON-NLS-1$
		return this;
	}

	public PHPCodeWriter echo() {
		fCode.append("echo "); //$NON-NLS-1$
		return this;
	}

	public PHPCodeWriter code(String code) {
		fCode.append(code);
		return this;
	}

	public PHPCodeWriter semicolon() {
		fCode.append(';');
		return this;
	}

	public PHPCodeWriter newLine() {
		fCode.append('\n');
		return this;
	}

	/**
	 * Writes <code>array(a, b, ...)</code> with the converted elements.
	 */
	public <T> PHPCodeWriter array(Iterable<? extends T> elements, IStringConverter<T> converter) {
		fCode.append("array("); //$NON-NLS-1$
		String separator = ""; //$NON-NLS-1$
		for (T element : elements) {
			fCode.append(separator).append(converter.convert(element));
			separator = ", "; //$NON-NLS-1$
		}
		fCode.append(')');
		return this;
	}

	/**
	 * Writes <code>array(key =&gt; value, ...)</code> with the converted elements.
	 */
	public <T> PHPCodeWriter array(Iterable<? extends T> elements, final IKeyValueStringConverter<T> converter) {
		return array(elements, new IStringConverter<T>() {
			public String convert(T element) {
				return converter.getKey(element) + " => " + converter.getValue(element); //$NON-NLS-1$
			}
		});
	}

	/**
	 * @return the code written so far
	 */
	public String getCode() {
		return fCode.toString();
	}

	public boolean isEmpty() {
		return fCode.length() == 0;
	}

	@Override
	public String toString() {
		return getCode();
	}

	/**
	 * @return the value as a double-quoted PHP string
	 */
	static String quote(String value) {
		return '"' + HTMLUtil.escapePHP(value) + '"';
	}

	private static String variable(String name) {
		return name.startsWith("$") ? name : "$" + name; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void appendStringArgs(String[] args) {
		fCode.append('(');
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					fCode.append(", "); //$NON-NLS-1$
				}
				fCode.append(quote(args[i]));
			}
		}
		fCode.append(')');
	}

}
