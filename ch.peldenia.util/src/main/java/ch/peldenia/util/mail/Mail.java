package ch.peldenia.util.mail;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

import ch.peldenia.util.assertion.Assert;

/**
 * Sends plain text mails through the SMTP server named by the system properties
 * <code>mail.smtp.host</code> (default localhost) and <code>mail.smtp.port</code> (default 25).
 */
public final class Mail {

	/**
	 * Receives the error reports.
	 */
	private static final String ERROR_REPORT_ADDRESS = "errors@support.example"; //$NON-NLS-1$

	private static final String HOST_PROPERTY = "mail.smtp.host"; //$NON-NLS-1$
	private static final String PORT_PROPERTY = "mail.smtp.port"; //$NON-NLS-1$
	private static final int DEFAULT_PORT = 25;
	private static final int TIMEOUT_MILLIS = 30000;

	private Mail() {
	}

	/**
	 * Sends an error report.
	 * 
	 * @return <code>true</code> if the server accepted the mail
	 */
	public static boolean sendTextMail(String body, String subject) {
		return sendTextMail(ERROR_REPORT_ADDRESS, subject, body, ERROR_REPORT_ADDRESS);
	}

	/**
	 * @return <code>true</code> if the server accepted the mail; a failure is logged
	 */
	public static boolean sendTextMail(String to, String subject, String body, String from) {
		SMTPClient client = new SMTPClient("UTF-8"); //$NON-NLS-1$
		client.setDefaultTimeout(TIMEOUT_MILLIS);
		try {
			client.connect(System.getProperty(HOST_PROPERTY, "localhost"), //$NON-NLS-1$
					Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT).intValue());
			if (!SMTPReply.isPositiveCompletion(client.getReplyCode())) {
				Assert.log("SMTP server refused the connection: " + client.getReplyString()); //$NON-NLS-1$
				return false;
			}
			client.login();
			if (!client.setSender(from) || !client.addRecipient(to)) {
				Assert.log("SMTP server refused sender or recipient: " + client.getReplyString()); //$NON-NLS-1$
				return false;
			}
			Writer writer = client.sendMessageData();
			if (writer == null) {
				Assert.log("SMTP server refused the message: " + client.getReplyString()); //$NON-NLS-1$
				return false;
			}
			SimpleSMTPHeader header = new SimpleSMTPHeader(from, to, subject);
			header.addHeaderField("Content-Type", "text/plain; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			writer.write(header.toString());
			writer.write(body);
			writer.close();
			boolean sent = client.completePendingCommand();
			client.logout();
			return sent;
		} catch (IOException e) {
			Assert.log(e, "Mail could not be sent"); //$NON-NLS-1$
			return false;
		} finally {
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException e) {
					Assert.log(e);
				}
			}
		}
	}

}
