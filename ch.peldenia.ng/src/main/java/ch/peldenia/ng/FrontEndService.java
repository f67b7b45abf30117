package ch.peldenia.ng;

import ch.peldenia.util.assertion.Assert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * The connection to a running preview front end.
 * <p>
 * Both sides write one message a line, UTF-8, the message's name and its value separated by a
 * space:
 * <ul>
 * <li>from the front end: <code>READY</code>, <code>GENERATE_PAGE url</code>,
 * <code>PAGE_TITLE_SELECTED pageId</code>, <code>PARAGRAPH_SELECTED paragraphId</code></li>
 * <li>to the front end: <code>SHOW_PAGE url</code></li>
 * </ul>
 */
public final class FrontEndService {

	static final String READY = "READY"; //$NON-NLS-1$
	static final String GENERATE_PAGE = "GENERATE_PAGE"; //$NON-NLS-1$
	static final String PAGE_TITLE_SELECTED = "PAGE_TITLE_SELECTED"; //$NON-NLS-1$
	static final String PARAGRAPH_SELECTED = "PARAGRAPH_SELECTED"; //$NON-NLS-1$
	static final String SHOW_PAGE = "SHOW_PAGE"; //$NON-NLS-1$

	/**
	 * How long a just started front end gets to open its port.
	 */
	private static final long CONNECT_TIMEOUT_MILLIS = 10000;

	private static final long CONNECT_RETRY_MILLIS = 200;

	/**
	 * Replays the messages to every subscriber, so that one who subscribes after the connection is
	 * made still sees {@link FrontEndReady}.
	 */
	private final ReplaySubject<FrontEndEvent> fFromFrontEnd = ReplaySubject.create();

	private final String fHost;
	private final int fPort;
	private final Process fProcess;
	private final Observable<ShowPageEvent> fPages;

	private volatile boolean fStopped;
	private volatile Socket fSocket;
	private Writer fWriter;
	private Subscription fPagesSubscription;

	FrontEndService(final String host, final int port, final Process process, final Observable<ShowPageEvent> pages) {
		fHost = host;
		fPort = port;
		fProcess = process;
		fPages = pages;
	}

	/**
	 * The messages of the front end. The stream completes when the front end closes the
	 * connection or the service is stopped, and fails if the front end cannot be reached.
	 */
	public Observable<FrontEndEvent> getFromFrontEnd() {
		return fFromFrontEnd.asObservable();
	}

	/**
	 * Closes the connection and ends the preview program that was started for it.
	 */
	public void stop() {
		fStopped = true;
		synchronized (this) {
			if (fPagesSubscription != null) {
				fPagesSubscription.unsubscribe();
			}
		}
		closeSocket();
		if (fProcess != null) {
			fProcess.destroy();
		}
	}

	void start() {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				connectAndRead();
			}
		}, "preview front end"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
	}

	private void closeSocket() {
		final Socket socket = fSocket;
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (final IOException e) {
			Assert.log(e);
		}
	}

	/**
	 * Tries until the front end accepts or the timeout has passed.
	 */
	private Socket connect() throws IOException, InterruptedException {
		final long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MILLIS;
		while (true) {
			try {
				return new Socket(fHost, fPort);
			} catch (final ConnectException e) {
				if (fStopped || System.currentTimeMillis() > deadline) {
					throw e;
				}
				Thread.sleep(CONNECT_RETRY_MILLIS);
			}
		}
	}

	private void connectAndRead() {
		try {
			final Socket socket = connect();
			fSocket = socket;
			if (fStopped) {
				// stopped while connecting
				closeSocket();
				fFromFrontEnd.onCompleted();
				return;
			}
			synchronized (this) {
				fWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				fPagesSubscription = fPages.observeOn(Schedulers.io()).subscribe(new Action1<ShowPageEvent>() {
					@Override
					public void call(final ShowPageEvent event) {
						send(SHOW_PAGE, event.getUrl());
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(final Throwable t) {
						Assert.log(t);
					}
				});
			}
			read(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)));
			fFromFrontEnd.onCompleted();
		} catch (final IOException e) {
			if (fStopped) {
				fFromFrontEnd.onCompleted();
			} else {
				fFromFrontEnd.onError(e);
			}
		} catch (final InterruptedException e) {
			fFromFrontEnd.onError(e);
		} finally {
			closeSocket();
		}
	}

	/**
	 * @return the event of the message, <code>null</code> if it is not understood
	 */
	private FrontEndEvent parse(final String line) {
		final int space = line.indexOf(' ');
		final String name = space < 0 ? line : line.substring(0, space);
		final String value = space < 0 ? "" : line.substring(space + 1).trim(); //$NON-NLS-1$
		try {
			if (READY.equals(name)) {
				return new FrontEndReady();
			}
			if (GENERATE_PAGE.equals(name)) {
				return new GeneratePageEvent(value);
			}
			if (PAGE_TITLE_SELECTED.equals(name)) {
				return new PageTitleSelectedEvent(Integer.parseInt(value));
			}
			if (PARAGRAPH_SELECTED.equals(name)) {
				return new ParagraphSelectedEvent(new ParagraphId(Integer.parseInt(value)));
			}
		} catch (final NumberFormatException e) {
			// reported below like any other message that is not understood
		}
		return null;
	}

	/**
	 * Reads until the front end closes the connection.
	 */
	private void read(final BufferedReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty()) {
				continue;
			}
			final FrontEndEvent event = parse(line.trim());
			if (event == null) {
				Assert.log("Preview front end sent a message that is not understood: " + line); //$NON-NLS-1$
				continue;
			}
			fFromFrontEnd.onNext(event);
		}
	}

	private synchronized void send(final String name, final String value) {
		if (fWriter == null || fStopped) {
			return;
		}
		try {
			fWriter.write(name + ' ' + value + '\n');
			fWriter.flush();
		} catch (final IOException e) {
			Assert.log(e);
		}
	}

}
