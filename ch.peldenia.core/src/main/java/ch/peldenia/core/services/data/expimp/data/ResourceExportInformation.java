/*
 * Stores the original resource id and the exported file name for each copied resource. The
 * no-argument constructor and the setters leave the fields at null and 0 until they are set.
 */
package ch.peldenia.core.services.data.expimp.data;

public class ResourceExportInformation{

	private String fFilename;
	private int fOriginalId;

	public ResourceExportInformation() {
	}

	public ResourceExportInformation(int originalId, String filename) {
		fFilename = filename;
		fOriginalId = originalId;
	}

	/**
	 * Equality uses a null-safe file name comparison and the id, matching hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ResourceExportInformation other = (ResourceExportInformation) obj;
		if (fFilename == null) {
			if (other.fFilename != null) {
				return false;
			}
		} else if (!fFilename.equals(other.fFilename)) {
			return false;
		}
		if (fOriginalId != other.fOriginalId) {
			return false;
		}
		return true;
	}

	public String getFilename() {
		return fFilename;
	}

	public int getOriginalId() {
		return fOriginalId;
	}

	@Override
	public int hashCode() {
		// Example: filename null and id 7 give 31, then 31*31+7 = 968. Changing a field afterwards
		// changes the hash.
		int result = 1;
		result = 31 * result + (fFilename == null ? 0 : fFilename.hashCode());
		result = 31 * result + fOriginalId;
		return result;
	}

	public void setFilename(String filename) {
		fFilename = filename;
	}

	public void setOriginalId(int originalId) {
		fOriginalId = originalId;
	}
}
