package ch.peldenia.core.generator.publish;

import java.util.List;

public interface ITreeNode {

	void accept(ITraverseHandler visitor);
	
	boolean childExists(String pathEntry);
	
	/**
	 * @param pathEntry
	 * @return The found child or <code>null</code>
	 */
	ITreeNode findChild(String pathEntry);
	
	String getName();
	
	List<String> getPath();
	
	NodeState getState();
	
	/**
	 * Routes one log entry to this node and consumes its remaining path segments.
	 */
	void handle(FilePath path);
}
