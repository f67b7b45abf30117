/*
 * Drives incremental publishing with static helpers. The tree from TreeReader, where every node is
 * Add, is patched with records from .publish.log and .delete.log, which turns nodes Unmodified,
 * Modified or Delete. createTaskList then walks the tree with TaskListTraversal to build tasks,
 * and writeLogFile walks it with LogFileWriter to rewrite both logs. Patching consumes each
 * FilePath's path iterator, so a record list can be applied only once.
 */
package ch.peldenia.core.generator.publish;

import ch.peldenia.core.generator.publish.defJobs.IDefaultJobHandler;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Root {
	
	public static void appendToLog(File logFolder, FilePath file) {
		try {
			appendToLogThrows(logFolder, file);
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}
	}
	
	public static void appendToLogThrows(File logFolder, FilePath file) throws IOException {
		FileWriter logFile = null;
		try {
			// Opens in append mode so earlier records stay; the finally block closes the writer
			// even if writing fails.
			logFile = new FileWriter(new File(logFolder, ".publish.log"), true);
			LogFileWriter.writeFile(logFile, file);
		} finally {
			if (logFile != null) {
				logFile.close();
			}
		}
	}
	
	public static IPublishTaskList createTaskList(Map<String, ITreeNode> root, Map<String, FilePath> files, String generatorPath, IDefaultJobHandler handler) {
		TaskListTraversal result = new TaskListTraversal(files, generatorPath);
		traverse(root.values(), result);
		return result.getJobList(handler);
	}
	
	/**
	 * Dispatches on the remaining segments: if one is left, descend into that folder; if none, the
	 * record is a file at this level.
	 */
	public static void patch(Map<String, ITreeNode> nodes, FilePath path) {
		if (path.hasNext()) {
			handleFolder(nodes, path);
		} else {
			handleFile(nodes, path);
		}
	}
	
	public static void patch(Map<String, ITreeNode> nodes, List<FilePath> patches) {
		for (FilePath path : patches) {
			patch(nodes, path);
		}
	}
	
	public static void patch(Map<String, ITreeNode> root, String logFileFolder) {
		// A missing log file makes readLogFile return an empty list, so on a first publish every
		// node stays Add.
		List<FilePath> logs = readLogFile(new File(logFileFolder, ".publish.log"));
		List<FilePath> deletes = readLogFile(new File(logFileFolder, ".delete.log"));
		patch(root, logs);
		patch(root, deletes);
	}

	public static List<FilePath> readLogFile(File location) {
		List<FilePath> result = new ArrayList<FilePath>();
		BufferedReader reader = null;
		try {
		    reader = new BufferedReader(new FileReader(location));
		    String name = null;
		    while (true) {
		    	name = reader.readLine();
		    	if (name == null) {
		    		// OK finished
		    		break;
		    	}
		    	// A name without its path and md5 lines makes readLineFromFile throw; the catch
		    	// below drops that partial record and keeps the earlier ones.
		    	String path = readLineFromFile(location, reader);
		    	String md5 = readLineFromFile(location, reader);

				result.add(new FilePath(createPath(path), name, md5));
		    }
		} catch (Exception exc) {
			// Ignore
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ignored) {
				// IGNORE
			}
		}
		return result;
	}

	public static void removeDelteLogFile(String logFileFolder) {
		File file = new File(logFileFolder, ".delete.log");
		file.delete();
	}

	public static void traverse(Collection<ITreeNode> nodes, ITraverseHandler visitor) {
		for (ITreeNode node : nodes) {
			node.accept(visitor);
		}
	}
	
	public static void writeLogFile(Map<String, ITreeNode> nodes, String path) {
		try {
			writeLogFileThrow(nodes, path);
		} catch (IOException exc) {
			throw new RuntimeException(exc);
		}
	}	

	/**
	 * split("/") of "" gives one empty string, which maps to an empty list for top-level files;
	 * "a/b" gives [a, b] in a fixed-size list.
	 */
	private static List<String> createPath(String path) {
		String[] result = path.split("/");
		if (result.length == 1 && result[0].length() == 0) {
			return new ArrayList<String>();
		} else {
			return Arrays.asList(result);
		}
	}
	
	private static void handleFile(Map<String, ITreeNode> nodes, FilePath path) {
		String file = path.getName();
		ITreeNode child = nodes.get(file);
		// A name with no node here is a file that exists only in the log, so it is added in Delete
		// state.
		if (child == null) {
			child = new TreeFile(new ArrayList<String>(), path);
			nodes.put(file, child);
			return;
		} else {
			child.handle(path);
		}
	}

	private static void handleFolder(Map<String, ITreeNode> nodes, FilePath path) {
		String next = path.next();
		ITreeNode child = nodes.get(next);
		// A missing folder is created in Delete state, and the record still continues into it, so
		// its files are added as Delete too.
		if (child == null) {
			child = new TreeFolder(new ArrayList<String>(), next );
			nodes.put(next, child);
		}
		child.handle(path);
	}

	private static String readLineFromFile(File location, BufferedReader reader) throws IOException {
		String line = reader.readLine();
		if (line == null) {
			throw new PeldeniaIOException("syntax error in smart publish File: " + location);
		}
		return line;
	}

	private static void writeLogFileThrow(Map<String, ITreeNode> nodes, String path) throws IOException {
		FileWriter logFile = null;
		FileWriter deleteFile = null;
		try {
			// Creates the folder first; both logs are overwritten, not appended, and both writers
			// are closed in finally.
			new File(path).mkdirs();
			logFile = new FileWriter(new File(path, ".publish.log"));
			deleteFile = new FileWriter(new File(path, ".delete.log"));
			traverse(nodes.values(), new LogFileWriter(logFile, deleteFile));
		} finally {
			if (logFile != null) {
				logFile.close();
			}
			if (deleteFile != null) {
				deleteFile.close();
			}
		}		
	}
}
