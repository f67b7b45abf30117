package ch.peldenia.properties.dsl;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * A change collector that carries out what it gathered as one undoable step.
 */
public interface ICommitableChangeCollector extends IChangeCollector {

	void commit(ICommitListener commitListener, String undoLabel, IUndoContext... undoContexts);

}
