/*
 * Carries one file record: folder segments, name and md5 string. The segment iterator is made once
 * in the constructor, so hasNext and next consume the path as patching descends, and each instance
 * can be walked only once.
 */
package ch.peldenia.core.generator.publish;

import java.util.Iterator;
import java.util.List;

public class FilePath {
	
	private Iterator<String> fIter;
	private List<String> fPath;
	private String fName;
	private String fMd5;

	public FilePath(List<String> path, String name, String md5) {
		fPath = path;
		fName = name;
		fMd5 = md5;
		fIter = path.iterator();
	}
	
	public String getMd5() {
		return fMd5;
	}

	public String getName() {
		return fName;
	}
	
	public List<String> getPath() {
		return fPath;
	}

	
	@SuppressWarnings("hiding")
	public boolean hasNext() {
		return fIter.hasNext();
	}

	@SuppressWarnings("hiding")
	public String next() {
		return fIter.next();
	}	
}
