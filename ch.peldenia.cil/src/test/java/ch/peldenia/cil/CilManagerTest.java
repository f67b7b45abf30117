/*
 * Checks that CilManager.check ends the start with Result.exit when the licence is refused or the
 * server cannot be reached, and that a refusal leaves the stored licence data unlicensed. Each
 * test builds a Context that holds the user's answers in advance, runs check, then compares the
 * dialogs the Context recorded, in order, with the expected sequence. setUp starts the test
 * licence server and puts its address into the system property named by
 * CilManager.SERVER_PROPERTY; tearDown clears that property and stops the server, so no test sees
 * the settings of another.
 */
package ch.peldenia.cil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.cil.server.LicenseServerStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence check at start, against the licence server stand-in, with a context that answers the dialogs and
 * notes which were shown.
 */
public class CilManagerTest {

	/**
	 * Gives each Context a fresh folder for its licence file, so no licence stored by an earlier
	 * test is found.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private LicenseServerStandIn fServer;

	/**
	 * The start's context: the stored licence data in a file, the user's answers given in advance.
	 */
	private final class Context implements ICilManagerUIContext {
		/**
		 * Answers to the key dialog, taken in order; poll returns null once the queue is empty,
		 * which the cancelled case relies on.
		 */
		final Deque<String> fKeys = new ArrayDeque<String>();
		/**
		 * Answers to the three retry dialogs, shared in the order they are shown; remove throws
		 * when the queue is empty, so an unexpected extra dialog fails the test.
		 */
		final Deque<Boolean> fAgain = new ArrayDeque<Boolean>();
		/**
		 * Names of the dialogs in the order they were shown; the serial error adds the serial so
		 * the assertion can tell the attempts apart.
		 */
		final List<String> fShown = new ArrayList<String>();
		final IPortaInfo fPorta;

		Context(String... keys) throws IOException {
			fKeys.addAll(Arrays.asList(keys));
			fPorta = new PortaInformation(fTemp.newFolder().getPath() + "/peldenia.lic", "4.1.0");
		}

		Context again(Boolean... answers) {
			fAgain.addAll(Arrays.asList(answers));
			return this;
		}

		public ICilInfo getInfo(String aKey, String aSystemId) {
			// Builds the request in active mode for "cms" at the same version as the Porta info,
			// with the key and system id passed in.
			return LicenseInfo.create(LicenseInfo.ConfigMode.active, aKey, "cms", "4.1.0", aSystemId);
		}

		public String getKeyFromUser() {
			fShown.add("key");
			return fKeys.poll();
		}

		public IPortaInfo getPortaInfo() {
			return fPorta;
		}

		public boolean handleServerDown() {
			fShown.add("serverDown");
			return fAgain.remove();
		}

		public boolean isBeta() {
			return false;
		}

		public boolean isForceGetSerial() {
			return false;
		}

		public boolean isPerformUpdateCheck() {
			return true;
		}

		public boolean performAutomaticUpdate(Collection<String> aUpdateSites) {
			fShown.add("update");
			return false;
		}

		public boolean showLiceneseCheckFailed() {
			fShown.add("checkFailed");
			return fAgain.remove();
		}

		public boolean showPendingInstallerUpdate(String aInstallerUrl) {
			fShown.add("installer");
			return false;
		}

		public boolean showSerialErrorDialog(String aSerial) {
			fShown.add("serialError " + aSerial);
			return fAgain.remove();
		}

		public void showSuccess(String aEdition) {
			fShown.add("success");
		}
	}

	@Before
	public void setUp() throws IOException {
		// The address goes into the system property under CilManager.SERVER_PROPERTY; the
		// server-down test overwrites it with a port where nothing listens.
		fServer = LicenseServerStandIn.start(0);
		System.setProperty(CilManager.SERVER_PROPERTY, fServer.getAddress());
	}

	@After
	public void tearDown() {
		System.clearProperty(CilManager.SERVER_PROPERTY);
		fServer.stop();
	}

	/**
	 * A refused start must leave no serial, trial mode on and an empty edition.
	 */
	private static void assertRefused(Context context) {
		assertNull(context.fPorta.getSerial());
		assertTrue(context.fPorta.isTrialMode());
		assertEquals("", context.fPorta.getEdition());
	}

	/**
	 * A serial entered at the start, and another after "enter again": both refused, the user gives up.
	 */
	@Test
	public void refusedSerialEndsTheStart() throws IOException {
		// Trace: ABCD-1234 is refused, the answer true asks for a key again, EFGH-5678 is refused,
		// and false ends the start, which gives the four dialogs below.
		final Context context = new Context("ABCD-1234", "EFGH-5678").again(true, false);

		assertEquals(ICilManagerUIContext.Result.exit, CilManager.check(context));

		assertEquals(Arrays.asList("key", "serialError ABCD-1234", "key", "serialError EFGH-5678"), context.fShown);
		assertRefused(context);
	}

	/**
	 * "Continue trial" sends no serial: the refusal is the check-failed dialog.
	 */
	@Test
	public void refusedTrialEndsTheStart() throws IOException {
		// An empty key is the trial choice; with no serial the refusal shows the check-failed
		// dialog, and false ends the start.
		final Context context = new Context("").again(false);

		assertEquals(ICilManagerUIContext.Result.exit, CilManager.check(context));

		assertEquals(Arrays.asList("key", "checkFailed"), context.fShown);
		assertRefused(context);
	}

	/**
	 * No server listening: the user retries once, then gives up; a cancelled serial dialog ends at once.
	 */
	@Test
	public void serverDownEndsTheStartWhenTheUserGivesUp() throws IOException {
		final int port;
		// Binds a loopback port and closes it again at once, so a connection to that port is
		// expected to find no listener.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		System.setProperty(CilManager.SERVER_PROPERTY, "http://127.0.0.1:" + port + "/cil");
		// The key is asked for only once: true retries with the same serial, and false after the
		// second server-down dialog ends the start.
		final Context context = new Context("ABCD-1234").again(true, false);

		assertEquals(ICilManagerUIContext.Result.exit, CilManager.check(context));

		assertEquals(Arrays.asList("key", "serverDown", "serverDown"), context.fShown);
		assertRefused(context);

		// With no keys the key dialog returns null, so check exits after that single dialog and
		// needs no retry answers.
		final Context cancelled = new Context();
		assertEquals(ICilManagerUIContext.Result.exit, CilManager.check(cancelled));
		assertEquals(Arrays.asList("key"), cancelled.fShown);
	}
}
