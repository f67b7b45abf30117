/*
 * A folder node holding its children by name. Folders read from disk start as Add, and the
 * two-argument constructor builds log-only folders in Delete state. handle routes a log record
 * down to the matching child and creates Delete nodes for names not on disk. accept visits the
 * children between the pre and post callbacks.
 */
package ch.peldenia.core.generator.publish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeFolder implements ITreeNode {
	
	private String fName;
	private Map<String, ITreeNode> fChildren;
	private final List<String> fPath;
	private NodeState fState = NodeState.Add;

	public TreeFolder(List<String> path, String next) {
		this(path, next, new HashMap<String, ITreeNode>());
		fState = NodeState.Delete;
	}
	
	public TreeFolder(List<String> path, String name, Map<String, ITreeNode> children) {
		fPath = path;
		fName = name;
		fChildren = children;
	}

	@Override
	public void accept(ITraverseHandler visitor) {
		visitor.preVisitChildren(this);
		Root.traverse(fChildren.values(), visitor);
		visitor.postVisitChildren(this);
	}
	
	@Override
	public boolean childExists(String name) {
		return fChildren.containsKey(name);
	}

	@Override
	public ITreeNode findChild(String name) {
		return fChildren.get(name);
	}

	/**
	 * Returns a new list, so each child gets its own path: path [docs] with name img gives [docs,
	 * img].
	 */
	public List<String> getHandle() {
		List<String> result = new ArrayList<String>(fPath);
		result.add(getName());
		return result;
	}
	
	public String getHandleString() {
		if (getPath().isEmpty()) {
			return getName();
		} else {
			return LogFileWriter.getPathString(getPath()) + "/" + getName();
		}
	}
	
	@Override
	public String getName() {
		return fName;
	}

	@Override
	public List<String> getPath() {
		return fPath;
	}

	@Override
	public NodeState getState() {
		return fState;
	}
	
	@Override
	public void handle(FilePath path) {
		// A log record that reaches a folder read from disk means the folder existed before, so
		// Add becomes Unmodified; Delete folders stay Delete.
		if (fState == NodeState.Add) {
			fState = NodeState.Unmodified;
		}		
		if (path.hasNext()) {
			handleFolder(path);
		} else {
			handleFile(path);
		}
	}

	private void handleFile(FilePath path) {
		String file = path.getName();
		ITreeNode child = findChild(file);
		if (child == null) {
			// A log-only file becomes a Delete child under this folder's handle.
			child = new TreeFile(getHandle(), path);
			fChildren.put(file, child);
			return;
		} else {
			child.handle(path);
		}
	}

	private void handleFolder(FilePath path) {
		String next = path.next();
		ITreeNode child = findChild(next);
		if (child == null) {
			child = new TreeFolder(getHandle(), next );
			fChildren.put(next, child);
		}
		child.handle(path);
	}
}
