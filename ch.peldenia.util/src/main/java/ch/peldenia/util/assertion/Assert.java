/*
 * Gathers the application's checks and its log as static methods. Each log call goes to the
 * handler in sHandler, which starts as one printing to standard error and can be swapped with
 * setAssertionHandler. Each failed check throws an unchecked exception whose kind marks a bad
 * parameter (IllegalArgumentException), a bad state (IllegalStateException) or a plain failure,
 * with its message built by join.
 */
package ch.peldenia.util.assertion;

/**
 * Checks of parameters and states, and the application's log. A failed check throws; the
 * message parts given to a check are joined into the exception's message.
 */
public final class Assert {

	/**
	 * The default handler writes messages to System.err, and printStackTrace writes traces to
	 * standard error too, so both end up in one stream.
	 */
	private static IAssertionHandler sHandler = new IAssertionHandler() {

		public void log(String message) {
			System.err.println(message);
		}

		public void log(Throwable t) {
			t.printStackTrace();
		}

		public void log(Throwable t, String message) {
			System.err.println(message);
			t.printStackTrace();
		}
	};

	private Assert() {
	}

	/**
	 * Sets the handler that receives every log call.
	 */
	public static void setAssertionHandler(IAssertionHandler handler) {
		// Passing null makes every later log call throw NullPointerException.
		sHandler = handler;
	}

	public static void log(String message) {
		sHandler.log(message);
	}

	public static void log(Throwable t) {
		sHandler.log(t);
	}

	public static void log(Throwable t, String message) {
		sHandler.log(t, message);
	}

	public static void assertParam(boolean condition, Object... message) {
		if (!condition) {
			throw new IllegalArgumentException(join("Illegal parameter", message));
		}
	}

	public static void assertParamNotNull(Object param, Object... message) {
		if (param == null) {
			throw new IllegalArgumentException(join("Parameter is null", message));
		}
	}

	public static void assertState(boolean condition, Object... message) {
		if (!condition) {
			throw new IllegalStateException(join("Illegal state", message));
		}
	}

	public static void assertStateNotNull(Object object, Object... message) {
		if (object == null) {
			throw new IllegalStateException(join("Unexpected null", message));
		}
	}

	public static void assertStateNull(Object object, Object... message) {
		if (object != null) {
			throw new IllegalStateException(join("Expected null but was " + object, message));
		}
	}

	public static void notNull(Object object, Object... message) {
		if (object == null) {
			throw new IllegalArgumentException(join("Null value", message));
		}
	}

	public static void fail(Object... message) {
		throw new RuntimeException(join("Failure", message));
	}

	public static void failArgument(Object... message) {
		throw new IllegalArgumentException(join("Illegal argument", message));
	}

	public static void failState(Object... message) {
		throw new IllegalStateException(join("Illegal state", message));
	}

	public static void notSupported() {
		throw new UnsupportedOperationException("Not supported");
	}

	public static void unreachableCode() {
		throw new IllegalStateException("Unreachable code reached");
	}

	/**
	 * Returns the default text only when no parts are given; otherwise the parts are joined with
	 * no separators and the default is dropped. So assertParam(false, "size ", 3) throws with
	 * "size 3", and a null part shows as "null".
	 */
	private static String join(String defaultMessage, Object[] message) {
		if (message == null || message.length == 0) {
			return defaultMessage;
		}
		StringBuilder builder = new StringBuilder();
		for (Object part : message) {
			builder.append(part);
		}
		return builder.toString();
	}

}
