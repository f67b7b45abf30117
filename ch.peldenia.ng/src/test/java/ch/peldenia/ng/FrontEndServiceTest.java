package ch.peldenia.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rx.subjects.PublishSubject;

/**
 * The connection to the preview front end as the project service opens it: the builder starts the service at the
 * address of the system property, with the preview generator's pages; a front end (here a peer on this machine)
 * accepts, and the messages go both ways.
 */
public class FrontEndServiceTest {

	private static final String COMPLETED = "completed";

	private ServerSocket fFrontEnd;
	private String fFormerAddress;
	private FrontEndService fService;
	private Socket fPeer;
	private BufferedReader fFromProgram;
	private Writer fToProgram;
	private final PublishSubject<ShowPageEvent> fPages = PublishSubject.create();
	private final BlockingQueue<Object> fEvents = new LinkedBlockingQueue<Object>();

	@Before
	public void listen() throws Exception {
		fFrontEnd = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		fFormerAddress = System.setProperty(FrontEndServiceBuilder.ADDRESS_KEY, "127.0.0.1:" + fFrontEnd.getLocalPort());
	}

	private void start() {
		fService = new FrontEndServiceBuilder("ch.peldenia.previewPath.none").start(fPages);
		fService.getFromFrontEnd().subscribe(fEvents::add, fEvents::add, () -> fEvents.add(COMPLETED));
	}

	private void accept() throws Exception {
		fFrontEnd.setSoTimeout(10000);
		fPeer = fFrontEnd.accept();
		fPeer.setSoTimeout(10000);
		fFromProgram = new BufferedReader(new InputStreamReader(fPeer.getInputStream(), StandardCharsets.UTF_8));
		fToProgram = new OutputStreamWriter(fPeer.getOutputStream(), StandardCharsets.UTF_8);
	}

	@After
	public void close() throws Exception {
		if (fService != null) {
			fService.stop();
		}
		if (fPeer != null) {
			fPeer.close();
		}
		fFrontEnd.close();
		if (fFormerAddress == null) {
			System.clearProperty(FrontEndServiceBuilder.ADDRESS_KEY);
		} else {
			System.setProperty(FrontEndServiceBuilder.ADDRESS_KEY, fFormerAddress);
		}
	}

	private Object nextEvent() throws InterruptedException {
		final Object event = fEvents.poll(10, TimeUnit.SECONDS);
		if (event instanceof Throwable) {
			throw new AssertionError("front end stream failed", (Throwable) event);
		}
		return event;
	}

	@Test
	public void messagesGoBothWays() throws Exception {
		start();
		accept();
		fToProgram.write("READY\nGENERATE_PAGE http://127.0.0.1:8080/über uns.html\nWAVE hello\n"
			+ "PAGE_TITLE_SELECTED 5\nPARAGRAPH_SELECTED 12\n");
		fToProgram.flush();

		assertTrue(nextEvent() instanceof FrontEndReady);
		assertEquals("http://127.0.0.1:8080/über uns.html", ((GeneratePageEvent) nextEvent()).getPageUrl());
		assertEquals(5, ((PageTitleSelectedEvent) nextEvent()).getPageId());
		assertEquals(new ParagraphId(12), ((ParagraphSelectedEvent) nextEvent()).getParagraphId());

		// the preview generator publishes a generated page once the front end is ready
		fPages.onNext(new ShowPageEvent("http://127.0.0.1:8080/index.html#a12"));
		assertEquals("SHOW_PAGE http://127.0.0.1:8080/index.html#a12", fFromProgram.readLine());

		// closing the preview ends the connection and the stream
		fService.stop();
		assertNull(fFromProgram.readLine());
		assertEquals(COMPLETED, nextEvent());
	}

	/**
	 * The project service closes the preview when the stream completes.
	 */
	@Test
	public void frontEndThatQuitsEndsTheStream() throws Exception {
		start();
		accept();
		fToProgram.write("READY\n");
		fToProgram.flush();
		assertTrue(nextEvent() instanceof FrontEndReady);

		fPeer.close();
		assertEquals(COMPLETED, nextEvent());
	}

	/**
	 * A just started preview program opens its port a moment after the service first tries it.
	 */
	@Test
	public void frontEndThatListensLateIsReached() throws Exception {
		final int port = fFrontEnd.getLocalPort();
		fFrontEnd.close();
		start();
		Thread.sleep(600);
		fFrontEnd = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		accept();

		fToProgram.write("READY\n");
		fToProgram.flush();
		assertTrue(nextEvent() instanceof FrontEndReady);
	}
}
