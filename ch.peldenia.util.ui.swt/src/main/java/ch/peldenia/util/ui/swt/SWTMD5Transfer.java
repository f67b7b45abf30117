package ch.peldenia.util.ui.swt;

import ch.peldenia.util.assertion.Assert;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Reads the text on the clipboard as its MD5 digest, so that two clipboard contents can be
 * compared without holding the text. It only reads.
 */
public class SWTMD5Transfer extends ByteArrayTransfer {

	private static final String MD5 = "MD5"; //$NON-NLS-1$

	private static final Charset UTF8 = Charset.forName("UTF-8"); //$NON-NLS-1$

	/**
	 * The text types of the clipboard under GTK, as TextTransfer reads them.
	 */
	private static final String[] TYPE_NAMES = { "UTF8_STRING", "COMPOUND_TEXT", "STRING" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final int[] TYPE_IDS = { registerType(TYPE_NAMES[0]), registerType(TYPE_NAMES[1]),
			registerType(TYPE_NAMES[2]) };

	@Override
	protected int[] getTypeIds() {
		return TYPE_IDS;
	}

	@Override
	protected String[] getTypeNames() {
		return TYPE_NAMES;
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		Assert.notSupported();
	}

	/**
	 * @return the MD5 digest of the text in UTF-8, or null when there is no text.
	 */
	@Override
	public Object nativeToJava(TransferData transferData) {
		Object text = TextTransfer.getInstance().nativeToJava(transferData);
		if (!(text instanceof String)) {
			return null;
		}
		try {
			return MessageDigest.getInstance(MD5).digest(((String) text).getBytes(UTF8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
