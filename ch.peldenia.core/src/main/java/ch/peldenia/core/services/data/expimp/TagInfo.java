package ch.peldenia.core.services.data.expimp;

/**
 * A tag across the export boundary: only its name. Equality and hash use the name, so that each
 * tag name is stored once.
 */
public class TagInfo {

	private String fTagName;

	public String getTagName() {
		return fTagName;
	}

	public void setTagName(final String tagName) {
		fTagName = tagName;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final TagInfo other = (TagInfo) obj;
		return fTagName == null ? other.fTagName == null : fTagName.equals(other.fTagName);
	}

	@Override
	public int hashCode() {
		return fTagName == null ? 0 : fTagName.hashCode();
	}

	@Override
	public String toString() {
		return "tagInfo " + fTagName;
	}

}
