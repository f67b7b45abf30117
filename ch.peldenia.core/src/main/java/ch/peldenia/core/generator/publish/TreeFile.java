/*
 * A file node that is also its own FilePath record. Files read from disk start as Add; the
 * constructor taking a FilePath builds log-only files in Delete state. handle compares the md5 at
 * most once, only while the state is still Add.
 */
package ch.peldenia.core.generator.publish;

import ch.peldenia.util.assertion.Assert;

import java.util.List;

public class TreeFile extends FilePath implements ITreeNode {
	
	private NodeState fState = NodeState.Add;
	
	public TreeFile(List<String> handle, FilePath path) {
		this(handle, path.getName(), path.getMd5());
		fState = NodeState.Delete;
	}
	
	public TreeFile(List<String> path, String name, String md5) {
		super(path, name, md5);
	}

	@Override
	public void accept(ITraverseHandler visitor) {
		visitor.visitFile(this);
	}

	@Override
	public boolean childExists(String name) {
		return false;
	}

	@Override
	public ITreeNode findChild(String name) {
		return null;
	}

	/**
	 * Path plus name: path [docs, img] with name logo.png gives "docs/img/logo.png", and a
	 * top-level file gives just its name.
	 */
	public String getHandleString() {
		if (getPath().isEmpty()) {
			return getName();
		} else {
			return LogFileWriter.getPathString(getPath()) + "/" + getName();
		}
	}
	
	@Override
	public NodeState getState() {
		return fState;
	}
	
	@Override
	public void handle(FilePath path) {
		Assert.assertState(!path.hasNext(), "no path expected in " + getName());
		if (fState != NodeState.Add) {
			return;
		}
		fState = getMd5().equals(path.getMd5()) ? NodeState.Unmodified : NodeState.Modified;
	}
}
