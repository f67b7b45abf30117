package ch.peldenia.util.text;

/**
 * Walks the references of a text paragraph's content: the ids in the <code>href</code> of its
 * <code>a</code> tags or in the <code>src</code> of its <code>img</code> tags. The current tag can
 * get another id or be removed; {@link #getResult()} gives the changed content.
 */
public class DomIterator {

	private static final int NO_ID = -1;

	private final StringBuilder fContent;
	private final String fTagName;
	private final String fAttributeName;

	private int fPosition;
	private int fTagStart = -1;
	private int fTagEnd = -1;
	private int fValueStart = -1;
	private int fValueEnd = -1;
	private int fCurrent = NO_ID;

	/**
	 * @return an iterator over the ids in the <code>src</code> of the <code>img</code> tags
	 */
	public static DomIterator imageIterator(String content) {
		return new DomIterator(content, "img", "src"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return an iterator over the ids in the <code>href</code> of the <code>a</code> tags
	 */
	public static DomIterator linkIterator(String content) {
		return new DomIterator(content, "a", "href"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private DomIterator(String content, String tagName, String attributeName) {
		fContent = new StringBuilder(content == null ? "" : content); //$NON-NLS-1$
		fTagName = tagName;
		fAttributeName = attributeName;
	}

	/**
	 * Moves to the next tag that carries the attribute.
	 * 
	 * @return <code>false</code> if there is none
	 */
	public boolean next() {
		while (true) {
			int start = fContent.indexOf("<", fPosition); //$NON-NLS-1$
			if (start < 0) {
				fPosition = fContent.length();
				fTagStart = -1;
				return false;
			}
			int end = fContent.indexOf(">", start); //$NON-NLS-1$
			if (end < 0) {
				fPosition = fContent.length();
				fTagStart = -1;
				return false;
			}
			fPosition = end + 1;
			if (!isTag(start) || !findAttribute(start, end)) {
				continue;
			}
			fTagStart = start;
			fTagEnd = end;
			fCurrent = decode(fContent.substring(fValueStart, fValueEnd));
			return true;
		}
	}

	/**
	 * @return the id of the current tag, -1 if it is not a number
	 */
	public int getCurrent() {
		return fCurrent;
	}

	/**
	 * Puts another id into the current tag.
	 */
	public void replace(int id) {
		assertCurrent();
		String value = Integer.toString(id);
		int shift = value.length() - (fValueEnd - fValueStart);
		fContent.replace(fValueStart, fValueEnd, value);
		fValueEnd += shift;
		fTagEnd += shift;
		fPosition += shift;
		fCurrent = id;
	}

	/**
	 * Removes the current tag. Of a link, the closing tag goes as well and its text stays.
	 */
	public void removeTag() {
		assertCurrent();
		fContent.delete(fTagStart, fTagEnd + 1);
		if (!isVoid()) {
			removeClosingTag(fTagStart);
		}
		fPosition = fTagStart;
		fTagStart = -1;
		fCurrent = NO_ID;
	}

	/**
	 * @return how many tags of the content carry the id
	 */
	public int countId(int id) {
		DomIterator iterator = new DomIterator(getResult(), fTagName, fAttributeName);
		int count = 0;
		while (iterator.next()) {
			if (iterator.getCurrent() == id) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @return the content with all changes
	 */
	public String getResult() {
		return fContent.toString();
	}

	private void assertCurrent() {
		if (fTagStart < 0) {
			throw new IllegalStateException("No current tag"); //$NON-NLS-1$
		}
	}

	private boolean isVoid() {
		return "img".equals(fTagName); //$NON-NLS-1$
	}

	private boolean isTag(int start) {
		int nameEnd = start + 1 + fTagName.length();
		if (nameEnd > fContent.length()) {
			return false;
		}
		if (!fContent.substring(start + 1, nameEnd).equalsIgnoreCase(fTagName)) {
			return false;
		}
		char next = fContent.charAt(nameEnd);
		return Character.isWhitespace(next) || next == '>' || next == '/';
	}

	private boolean findAttribute(int start, int end) {
		String tag = fContent.substring(start, end);
		int searchFrom = 0;
		while (true) {
			int index = indexOfIgnoreCase(tag, fAttributeName, searchFrom);
			if (index < 0) {
				return false;
			}
			searchFrom = index + fAttributeName.length();
			if (!Character.isWhitespace(tag.charAt(index - 1))) {
				continue;
			}
			int pos = searchFrom;
			while (pos < tag.length() && Character.isWhitespace(tag.charAt(pos))) {
				pos++;
			}
			if (pos >= tag.length() || tag.charAt(pos) != '=') {
				continue;
			}
			pos++;
			while (pos < tag.length() && Character.isWhitespace(tag.charAt(pos))) {
				pos++;
			}
			if (pos >= tag.length()) {
				return false;
			}
			char quote = tag.charAt(pos);
			int valueStart;
			int valueEnd;
			if (quote == '"' || quote == '\'') {
				valueStart = pos + 1;
				valueEnd = tag.indexOf(quote, valueStart);
				if (valueEnd < 0) {
					return false;
				}
			} else {
				valueStart = pos;
				valueEnd = valueStart;
				while (valueEnd < tag.length() && !Character.isWhitespace(tag.charAt(valueEnd))
						&& tag.charAt(valueEnd) != '/') {
					valueEnd++;
				}
			}
			fValueStart = start + valueStart;
			fValueEnd = start + valueEnd;
			return true;
		}
	}

	private void removeClosingTag(int from) {
		String closing = "</" + fTagName; //$NON-NLS-1$
		String content = fContent.toString();
		int depth = 0;
		int pos = from;
		while (true) {
			int open = indexOfIgnoreCase(content, "<" + fTagName, pos); //$NON-NLS-1$
			int close = indexOfIgnoreCase(content, closing, pos);
			if (close < 0) {
				return;
			}
			if (open >= 0 && open < close && isTag(open)) {
				depth++;
				pos = open + 1;
				continue;
			}
			int nameEnd = close + closing.length();
			if (nameEnd < content.length() && !Character.isWhitespace(content.charAt(nameEnd))
					&& content.charAt(nameEnd) != '>') {
				pos = close + 1;
				continue;
			}
			if (depth > 0) {
				depth--;
				pos = close + 1;
				continue;
			}
			int closeEnd = fContent.indexOf(">", close); //$NON-NLS-1$
			if (closeEnd < 0) {
				return;
			}
			fContent.delete(close, closeEnd + 1);
			return;
		}
	}

	private static int indexOfIgnoreCase(String text, String part, int from) {
		for (int i = from; i + part.length() <= text.length(); i++) {
			if (text.regionMatches(true, i, part, 0, part.length())) {
				return i;
			}
		}
		return -1;
	}

	private static int decode(String value) {
		try {
			return Integer.decode(value.trim());
		} catch (NumberFormatException e) {
			return NO_ID;
		}
	}

}
