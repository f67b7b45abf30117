package ch.peldenia.util.md5;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.assertion.PeldeniaIOException;

/**
 * MD5 sums.
 */
public final class ByteUtil {

	private static final int BUFFER_SIZE = 8192;

	private ByteUtil() {
	}

	/**
	 * Reads the stream to its end and closes it.
	 * 
	 * @return the MD5 sum of the stream's bytes
	 */
	public static byte[] getMD5(InputStream in) {
		MessageDigest digest = createDigest();
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
		return digest.digest();
	}

	/**
	 * @return the MD5 sum of the text's UTF-8 bytes, as 32 lower-case hex digits (like PHP's md5())
	 */
	public static String getMD5Hash(String text) {
		byte[] hash = createDigest().digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder result = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			result.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return result.toString();
	}

	private static MessageDigest createDigest() {
		try {
			return MessageDigest.getInstance("MD5"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			throw new PeldeniaException(e);
		}
	}

}
