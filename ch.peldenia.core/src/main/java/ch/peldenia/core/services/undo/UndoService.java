package ch.peldenia.core.services.undo;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Injector;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;

/**
 * Keeps the undo contexts in the operation history shared with the workbench. The contexts and
 * their operations belong to the open project: they are disposed before the project closes.
 */
public class UndoService extends AbstractService implements IUndoService, IProjectDependantService {

	/**
	 * Number of operations kept for undo in a limited context.
	 */
	public static final int UNDO_LIMIT = 100;

	private static final String DEFAULT_CONTEXT = "default"; //$NON-NLS-1$

	private final Map<String, IUndoContext> fPartContexts = new HashMap<String, IUndoContext>();
	private final Map<String, IUndoContext> fAggregateContexts = new HashMap<String, IUndoContext>();
	private final IUndoContext fDefaultContext = new ObjectUndoContext(DEFAULT_CONTEXT, DEFAULT_CONTEXT);

	@Override
	public void dispose() {
		clear();
	}

	@Override
	public void execute(final IUndoableOperation operation, final IUndoContext... contexts) {
		Assert.assertParamNotNull(operation);
		for (final IUndoContext context : contexts) {
			operation.addContext(context);
		}
		try {
			getHistory().execute(operation, null, null);
		} catch (final ExecutionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized IUndoContext getContextForAggregate(final IEntity aggregate) {
		Assert.assertParamNotNull(aggregate);
		return getContext(fAggregateContexts, aggregate.getTypeId() + "#" + aggregate.getId()); //$NON-NLS-1$
	}

	@Override
	public IUndoContext getContextForAggregateId(final IEntity aggregate) {
		return getContextForAggregate(aggregate);
	}

	@Override
	public synchronized IUndoContext getContextForPart(final String partId) {
		Assert.assertParamNotNull(partId);
		return getContext(fPartContexts, partId);
	}

	@Override
	public IUndoContext getDefaultContext() {
		return fDefaultContext;
	}

	@Override
	public IProjectServiceListener getListener(final Injector injector) {
		return new IProjectServiceListener() {

			@Override
			public void postProjectOpened(final IProject project) {
				// contexts are created on demand
			}

			@Override
			public void preProjectClosed() {
				// operations of one project must not be undone in another one
				clear();
			}
		};
	}

	@Override
	public void setLimit(final IUndoContext context) {
		Assert.assertParamNotNull(context);
		getHistory().setLimit(context, UNDO_LIMIT);
	}

	/**
	 * Disposes the operations of all contexts and forgets the aggregate contexts. The part
	 * contexts stay, since the parts keep them across projects.
	 */
	@Override
	public synchronized void clear() {
		final IOperationHistory history = getHistory();
		for (final IUndoContext context : fPartContexts.values()) {
			history.dispose(context, true, true, true);
		}
		for (final IUndoContext context : fAggregateContexts.values()) {
			history.dispose(context, true, true, true);
		}
		history.dispose(fDefaultContext, true, true, true);
		fAggregateContexts.clear();
	}

	private static IUndoContext getContext(final Map<String, IUndoContext> contexts, final String key) {
		IUndoContext context = contexts.get(key);
		if (context == null) {
			context = new ObjectUndoContext(key, key);
			contexts.put(key, context);
		}
		return context;
	}

	private IOperationHistory getHistory() {
		// the workbench uses this history as well
		return OperationHistoryFactory.getOperationHistory();
	}
}
