/*
 * Tests Assert's checks and its log path. setUp sends System.err into an in-memory buffer and
 * installs the program's AssertionHandler before each test, and tearDown puts the former stream
 * back. takeErr reads and clears that buffer, so each assertion sees only the output written since
 * the previous read.
 */
package ch.peldenia.util.assertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.peldenia.core.application.AssertionHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The checks, and the log through the handler that the program installs at its start.
 */
public class AssertTest {

	private final ByteArrayOutputStream fErr = new ByteArrayOutputStream();
	private PrintStream fFormerErr;

	@Before
	public void setUp() {
		fFormerErr = System.err;
		// Autoflush is on, so each print reaches fErr before takeErr reads it.
		System.setErr(new PrintStream(fErr, true, StandardCharsets.UTF_8));
		Assert.setAssertionHandler(new AssertionHandler());
	}

	@After
	public void tearDown() {
		// Without this, later tests in the same JVM would write their errors into this class's
		// buffer.
		System.setErr(fFormerErr);
	}

	private String takeErr() {
		final String text = new String(fErr.toByteArray(), StandardCharsets.UTF_8);
		// Clearing the buffer lets the next check count only new output; the empty-string check at
		// the end depends on it.
		fErr.reset();
		return text;
	}

	@Test
	public void failedChecksThrowWithTheirMessage() {
		Assert.assertParamNotNull("x", "context");
		Assert.assertState(true, "never");
		try {
			Assert.assertParamNotNull(null, "context");
			fail();
		}
		catch (IllegalArgumentException e) {
			assertEquals("context", e.getMessage());
		}
		try {
			// The message parts are joined without a separator: "No parent: " and 42 give "No
			// parent: 42".
			Assert.assertState(false, "No parent: ", 42);
			fail();
		}
		catch (IllegalStateException e) {
			assertEquals("No parent: 42", e.getMessage());
		}
	}

	/**
	 * Without the running plug-in, the program's handler prints messages, prints a PeldeniaException's trace and
	 * drops other throwables.
	 */
	@Test
	public void logGoesThroughTheInstalledHandler() {
		Assert.log("Licence server not reached");
		final String message = takeErr();
		assertTrue(message, message.contains("Licence server not reached") && message.contains("no stacktrace"));

		Assert.log(new PeldeniaIOException("Cannot read the licence data", new IOException()), "read");
		assertTrue(takeErr().contains("PeldeniaIOException: Cannot read the licence data"));

		Assert.log(new IOException("disk"), "write");
		Assert.log(new IOException("disk"));
		// Neither IOException log, with or without context, may print anything.
		assertEquals("", takeErr());
	}
}
