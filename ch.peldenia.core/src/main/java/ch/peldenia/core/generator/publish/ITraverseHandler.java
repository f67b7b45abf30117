/*
 * Tree-walk callbacks: folders get a call before and after their children, files one visit.
 */
package ch.peldenia.core.generator.publish;

public interface ITraverseHandler {
	
	void postVisitChildren(TreeFolder folder);
	void preVisitChildren(TreeFolder folder);
	void visitFile(TreeFile file);
}
