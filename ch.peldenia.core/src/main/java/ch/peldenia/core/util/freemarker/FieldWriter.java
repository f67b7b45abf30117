package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.util.net.HTMLUtil;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

/** this Filter Writer can be used to process a stream. */
public class FieldWriter extends FilterWriter {

	/**
	 * noState passes characters through, dollarDetected follows a '$', fieldStarted follows "$(",
	 * and nestedFieldCharacterFound follows a '$' inside a field.
	 */
	private static enum ParserState {
		noState, dollarDetected, fieldStarted, nestedFieldCharacterFound;
	}

	private static final char FIELD_START = '$';
	private static final char OPEN_BRACKET = '(';
	private static final char CLOSE_BRACKET = ')';
	private static final String PHP_ESCAPE_BUILT_IN = "?php";
	private static final String JAVASCRIPT_ESCAPE_BUILT_IN = "?javaScript";

	private static final int CHART_COUNT_START_VALUE = 0;
	/**
	 * A key reaching this length is not substituted; the buffered text is written out literally.
	 */
	private static final int MAX_KEY_LENGTH = 500;

	private final char[] fCharStack = new char[MAX_KEY_LENGTH];
	private int fCharCounter = CHART_COUNT_START_VALUE;
	private ParserState fState = ParserState.noState;
	private final IFieldWriterContext fContext;

	/**
	 * Keys being expanded right now, shared with nested writers; a key met again inside its own
	 * value is written literally, which stops endless recursion.
	 */
	private final Set<String> fSubstituteFieldMemory;

	/**
	 * create a new fieldWriter
	 */
	public FieldWriter(final Writer pOutStream, final IFieldWriterContext pContext) {
		this(pOutStream, pContext, new HashSet<String>());
	}

	/**
	 * create a new fieldWriter
	 */
	public FieldWriter(final Writer pOutStream, final IFieldWriterContext pContext, final Set<String> pSubstituteFieldMemory) {
		super(pOutStream);
		fContext = pContext;
		fSubstituteFieldMemory = pSubstituteFieldMemory;
	}

	/**
	 * close the stream, called internally.
	 * 
	 * @throws IOException
	 */

	@Override
	public void close() throws IOException {
		// An unfinished "$(key" at the end of the input is written out as plain text.
		if (hasFieldStarted()) {
			writeArray();
			flush();
		} else if (fState == ParserState.nestedFieldCharacterFound) {
			writeArray();
			out.write(FIELD_START);
			flush();
		} else if (fState == ParserState.dollarDetected) {
			out.write(FIELD_START);
			fState = ParserState.noState;
			flush();
		}

		out.close();
	}

	/**
	 * Writes a portion of an array of characters.
	 * 
	 * @param pCharBuffer
	 *            - the characters to written
	 * 
	 * @param pOffset
	 *            - the offset of the first character
	 * @param pLength
	 *            - the number of characters to be written
	 * @exception IOException
	 *                if an I/O error occurs
	 */
	@Override
	public void write(final char[] pCharBuffer, final int pOffset, final int pLength) throws IOException {
		for (int i = 0; i < pLength; i++) {
			write(pCharBuffer[pOffset + i]);
		}
	}

	/**
	 * Writes a single character.
	 * 
	 * @param pCharacter
	 *            the character to be written
	 */
	@Override
	public void write(final int pCharacter) throws IOException {
		final char lChar = (char) pCharacter;

		switch (fState) {
		case noState:
			noState(lChar);
			break;
		case dollarDetected:
			dollarDetected(lChar);
			break;
		case fieldStarted:
			fieldStarted(lChar);
			break;
		case nestedFieldCharacterFound:
			nestedFieldCharactedFound(lChar);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a portion of a string.
	 * 
	 * @param pString
	 *            - a String specuifying the characters to be written
	 * @param pOffset
	 *            - the offset from which to start writing characters
	 * @param pLength
	 *            - the number of characters to be written
	 * @exception IOException
	 *                if an I/O error occurs
	 */
	@Override
	public void write(final String pString, final int pOffset, final int pLength) throws IOException {
		write(pString.toCharArray(), pOffset, pLength);
	}

	private void cleanStack() {
		// clean stack here
		for (int i = 0; i < fCharCounter; i++) {
			fCharStack[i] = '\0';
		}
		fCharCounter = CHART_COUNT_START_VALUE;
		fState = ParserState.noState;
	}

	/**
	 * A '$' not followed by '(' passes through unchanged, e.g. "$5" stays "$5".
	 */
	private void dollarDetected(final char pChar) throws IOException {
		if (pChar != OPEN_BRACKET) {
			out.write(FIELD_START);
			out.write(pChar);
			fState = ParserState.noState;
			return;
		} else {
			fState = ParserState.fieldStarted;
			return;
		}
	}

	private void fieldStarted(final char pNextChar) throws IOException {
		if (pNextChar == CLOSE_BRACKET) {
			replaceField();
			return;
		} else {
			// if we have more chars in the buffer then the computed
			// max size
			if (fCharCounter == MAX_KEY_LENGTH) {
				writeArray();
				out.write(pNextChar);
				return;
			}
		}
		switch (pNextChar) {
		case FIELD_START:
			fState = ParserState.nestedFieldCharacterFound;
			break;
		default:
			fCharStack[fCharCounter++] = pNextChar;
			break;
		}
		return;
	}

	private boolean hasFieldStarted() {
		if (fState == ParserState.fieldStarted) {
			return true;
		}
		return false;
	}

	private void nestedFieldCharactedFound(final char pNextChar) throws IOException {
		if (pNextChar == OPEN_BRACKET) {
			// A new "$(" inside a field writes the open field as text and starts a new one, e.g.
			// "$(a$(b)" writes "$(a" and then substitutes b.
			writeArray();
			fState = ParserState.fieldStarted;
			return;
		} else if (pNextChar == CLOSE_BRACKET) {
			fCharStack[fCharCounter++] = FIELD_START;
			replaceField();
			return;
		}
		fCharStack[fCharCounter++] = FIELD_START;
		fState = ParserState.fieldStarted;
		fieldStarted(pNextChar);
		return;
	}

	private void noState(final char pNextChar) throws IOException {
		if (pNextChar == FIELD_START) {
			fState = ParserState.dollarDetected;
		} else {
			out.write(pNextChar);
		}
	}

	/**
	 * The key is HTML-unescaped, and a trailing "?php" or "?javaScript" is stripped and selects
	 * escaping of the result, e.g. "$(title?php)" looks up "title".
	 */
	private void replaceField() throws IOException {

		String lResult;
		String lKey = new String(fCharStack, 0, fCharCounter);
		boolean lWriteEscapedPHP = false;
		boolean lWriteEscapedJavaScript = false;
		lKey = StringEscapeUtils.unescapeHtml(lKey);

		if (lKey.endsWith(PHP_ESCAPE_BUILT_IN)) {
			lWriteEscapedPHP = true;
			lKey = lKey.substring(0, lKey.indexOf(PHP_ESCAPE_BUILT_IN));
		}

		if (lKey.endsWith(JAVASCRIPT_ESCAPE_BUILT_IN)) {
			lWriteEscapedJavaScript = true;
			lKey = lKey.substring(0, lKey.indexOf(JAVASCRIPT_ESCAPE_BUILT_IN));
		}

		// The key is already being expanded further up, so the field is written back literally.
		if (fSubstituteFieldMemory.contains(lKey)) {
			writeCharacterStack();
			return;
		}

		lResult = fContext.substitute(lKey);
		// Keys without a value are written back unchanged, e.g. "$(unknown)".
		if (lResult == null) {
			writeCharacterStack();
			return;
		} else {
			fSubstituteFieldMemory.add(lKey);
		}

		// The value is expanded again, so values may contain fields; escaping applies to the
		// expanded text.
		final StringWriter lIntermediate = new StringWriter();
		Writer lWriter = new FieldWriter(lIntermediate, fContext, fSubstituteFieldMemory);
		lWriter.write(lResult);
		lWriter.close();
		lResult = lIntermediate.toString();
		if (lWriteEscapedPHP) {
			lResult = HTMLUtil.escapePHP(lResult);
		}
		if (lWriteEscapedJavaScript) {
			lResult = HTMLUtil.escapeJavaScript(lResult);
		}
		out.write(lResult);
		// Removed afterwards so the same key can be substituted again later in the text.
		fSubstituteFieldMemory.remove(lKey);
		cleanStack();
	}

	/**
	 * Writes "$(" and the buffered characters up to the first '\0', clearing them on the way; this
	 * relies on unused slots holding '\0'.
	 */
	private void writeArray() throws IOException {
		out.write(FIELD_START);
		out.write(OPEN_BRACKET);
		for (int i = 0; i < fCharStack.length; i++) {
			if (fCharStack[i] != '\0') {
				out.write(fCharStack[i]);
				fCharStack[i] = '\0';
			} else {
				break;
			}
		}
		fCharCounter = CHART_COUNT_START_VALUE;
		fState = ParserState.noState;
		return;
	}

	/**
	 * Restores the complete field text, e.g. "$(key)".
	 */
	private void writeCharacterStack() throws IOException {
		writeArray();
		out.write(CLOSE_BRACKET);
	}
}
