/*
 * Used as a tree visitor that writes file records to one of two writers by state: Delete files go
 * to the delete writer and Unmodified files to the log writer. Add and Modified files and all
 * folders write nothing. Each record is three lines (name, slash-joined path, md5), the format
 * Root.readLogFile parses back.
 */
package ch.peldenia.core.generator.publish;

import ch.peldenia.util.assertion.Assert;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class LogFileWriter implements ITraverseHandler {
	
	/**
	 * Joins segments with "/" with no leading or trailing slash: [docs, img] gives "docs/img", and
	 * an empty list gives "" for a top-level file.
	 */
	public static String getPathString(List<String> path) {
		StringBuilder result = new StringBuilder();
		Iterator<String> iter = path.iterator();
		while (iter.hasNext()) {
			result.append(iter.next());
			if (iter.hasNext()) {
				result.append("/");
			}
		}
		return result.toString();
	}
	
	public static void writeFile(FileWriter writer, FilePath file) {
		StringBuilder line = new StringBuilder();
		line.append(file.getName());
		line.append('\n');
		String path = getPathString(file.getPath());
		line.append(path);
		line.append('\n');
		line.append(file.getMd5());
		line.append('\n');
		try {
			writer.write(line.toString());
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}
	}

	private final FileWriter fLogFile;
	private final FileWriter fDeleteFile;
	
	public LogFileWriter(FileWriter logFile, FileWriter deleteFile) {
		Assert.assertParamNotNull(logFile);
		Assert.assertParamNotNull(deleteFile);
		
		fLogFile = logFile;
		fDeleteFile = deleteFile;
	}

	@Override
	public void postVisitChildren(TreeFolder folder) {
		// not used
	}

	@Override
	public void preVisitChildren(TreeFolder folder) {
		// not used
	}

	@Override
	public void visitFile(TreeFile file) {
		switch (file.getState()) {
		case Delete:
			writeFile(fDeleteFile, file);
			break;
		case Unmodified:
			writeFile(fLogFile, file);
			break;
		default:
			return;
		}
	}
}
