/*
 * Caches one paragraph editor per proxy and keeps a browser-style history as two stacks around a
 * current proxy. getEditor creates or reuses an editor, binds it to the given composite and
 * records the proxy as current, which clears the forward stack. showNext and showPrevious pop from
 * one stack, push the old current onto the other and display the popped proxy through the search
 * service. A counter suspends history tracking while that happens and while the UI service creates
 * a page editor. Closing a project disposes everything.
 */
package ch.peldenia.core.services.paragrapheditor;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IPageEditorCreationListener;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Only an instance to show paragraphs
 * 
 */
public class ParagraphEditorService extends AbstractService implements IDisposable, IParagraphEditorService,
		IProjectDependantService {

	/**
	 * Both deques are used as stacks at their head: fPrevious holds proxies left behind, newest
	 * first, and fNext holds proxies that showNext can return to.
	 */
	private final Deque<IParagraphProxy> fPrevious = new LinkedList<>();
	private final Deque<IParagraphProxy> fNext = new LinkedList<>();

	/**
	 * One editor per proxy, created on first request and kept until dispose or until its control is disposed.
	 */
	private final Map<IParagraphProxy, IParagraphEditor> fEditorControls = new HashMap<>();

	/**
	 * Proxy last recorded as shown; null before the first recorded getEditor and after dispose.
	 */
	private IParagraphProxy fCurrentProxy;

	/** Counter: history tracking is disabled while greater than zero */
	private int fHistoryDisabled = 0;

	private final ListenerList<IParagraphEditorHistoryListener> fListeners = new ListenerList<>();

	@Inject
	public ParagraphEditorService(IUiService eclipseSerivce) {
		// Each beginCreation raises the counter and each created lowers it, so nested creations
		// stack and getEditor calls in between leave history unchanged.
		eclipseSerivce.addEditorCreationListener(new IPageEditorCreationListener() {

			@Override
			public void beginCreation(String id) {
				fHistoryDisabled++;
			}

			@Override
			public void created(String id) {
				fHistoryDisabled--;
			}
		});
	}

	@Override
	public IDisposable addHistoryListener(IParagraphEditorHistoryListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public void batchShowNext(int steps) {
		// Each loop step makes one proxy from next current without displaying it, then showNext
		// moves and displays one more, so steps + 1 entries are used: with steps 2 and next A, B,
		// C, proxy C is shown and the old current, A and B end on previous. LinkedList.pop throws
		// NoSuchElementException if next runs out.
		for (int i = 0; i < steps; i++) {
			showFromHistory(fNext, fPrevious, false);
		}
		showNext();
	}

	@Override
	public void batchShowPrevious(int steps) {
		for (int i = 0; i < steps; i++) {
			showFromHistory(fPrevious, fNext, false);
		}
		showPrevious();
	}

	@Override
	public void dispose() {
		// Resetting the counter re-enables history tracking even if a beginCreation never got its
		// created.
		this.fHistoryDisabled = 0;
		this.fPrevious.clear();
		this.fNext.clear();
		disposeEditorControls();
		this.fCurrentProxy = null;
		// Listeners learn that both stacks are now empty.
		notifyClearNextHistory();
		notifyPreviousClearedHistory();
	}

	@Override
	public IParagraphEditor getEditor(IParagraphProxy proxy, ParagraphEditorComposite parent) {
		if (proxy == null) {
			throw new NullArgumentException("proxy");
		}
		if (parent == null) {
			throw new NullArgumentException("composite");
		}
		// A cached editor is reused even when parent differs, and it is bound to the given parent
		// before the proxy is recorded in history.
		final IParagraphEditor editor = internalGetEditor(proxy, parent);
		editor.bindGui(parent);
		pushInHistory(proxy);
		return editor;
	}

	@Override
	public IProjectServiceListener getListener(Injector injector) {
		return new IProjectServiceListener() {

			@Override
			public void postProjectOpened(IProject project) {
				// nothing to do ...
			}

			@Override
			public void preProjectClosed() {
				dispose();
			}

		};
	}

	@Override
	public IParagraphProxy getNext() {
		// peek gives null when next is empty; getPrevious behaves the same.
		return fNext.peek();
	}

	@Override
	public Iterator<IParagraphProxy> getNextParagraphs() {
		return Collections.unmodifiableCollection(fNext).iterator();
	}

	@Override
	public IParagraphProxy getPrevious() {
		return fPrevious.peek();
	}

	@Override
	public Iterator<IParagraphProxy> getPreviousParagraphs() {
		return Collections.unmodifiableCollection(fPrevious).iterator();
	}

	@Override
	public boolean isNextActive() {
		return !fNext.isEmpty();
	}

	@Override
	public boolean isPreviousActive() {
		return !fPrevious.isEmpty();
	}

	@Override
	public void saveAll(ParagraphEditorComposite context) {
		for (IParagraphEditor editor : fEditorControls.values()) {
			// Reference comparison: only editors whose context is this very composite get
			// saveNotification.
			if (editor.getContext() == context) {
				editor.saveNotification();
			}
		}

	}

	@Override
	public void showNext() {
		// The proxy that was current goes onto previous, hence previousAdded; showPrevious mirrors
		// this with nextAdded.
		showFromHistory(fNext, fPrevious, true);
		notifyPreviousAdded();
	}

	@Override
	public void showPrevious() {
		showFromHistory(fPrevious, fNext, true);
		notifyNextAdded();
	}

	private IParagraphEditor createEditor(IParagraphProxy proxy, ParagraphEditorComposite parent) {
		if (proxy == null) {
			throw new NullArgumentException("proxy");
		}
		final String typeId = proxy.getInitializedImplTypeId();
		// The plugin is chosen by the proxy's initialized implementation type id, and the state
		// assertion fails if none is registered for it.
		final ParagraphPlugin plugin = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(
				typeId);

		Assert.assertStateNotNull(plugin, "Paragraph nicht installiert: " + proxy.getInitializedImplTypeId());
		final IParagraphEditor newEditor = plugin.createEditor(parent.getContext().getSite().getActionBars(), parent,
				proxy);
		Assert.assertState(newEditor != null, "Editor was null");
		fEditorControls.put(proxy, newEditor);
		// The page editor that closes disposes the editor's control: the editor goes with it, and
		// the page opened again gets a new one. An editor that dispose took first is not found.
		newEditor.getDisplayControl().addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (fEditorControls.remove(proxy) == newEditor) {
					newEditor.dispose();
				}
			}
		});
		return newEditor;
	}

	private void disposeEditorControls() {
		for (IParagraphEditor view : fEditorControls.values()) {
			view.dispose();
		}
		fEditorControls.clear();
	}

	private IParagraphEditor internalGetEditor(IParagraphProxy proxy, ParagraphEditorComposite parent) {
		IParagraphEditor editor = fEditorControls.get(proxy);
		if (editor == null) {
			editor = createEditor(proxy, parent);
		}
		return editor;
	}

	private void notifyClearNextHistory() {
		for (IParagraphEditorHistoryListener l : fListeners) {
			l.nextCleared();
		}
	}

	private void notifyNextAdded() {
		for (IParagraphEditorHistoryListener l : fListeners) {
			l.nextAdded();
		}
	}

	private void notifyPreviousAdded() {
		for (IParagraphEditorHistoryListener l : fListeners) {
			l.previousAdded();
		}
	}

	private void notifyPreviousClearedHistory() {
		for (IParagraphEditorHistoryListener l : fListeners) {
			l.previousCleared();
		}
	}

	private void pushInHistory(IParagraphProxy proxy) {
		if (fHistoryDisabled > 0) {
			return;
		}

		// Requesting the current proxy again changes nothing, so forward history is kept.
		if (fCurrentProxy != null && fCurrentProxy.equals(proxy)) {
			return;
		}

		// push current proxy in previous history
		if (fCurrentProxy != null && fCurrentProxy.isAlive()) {
			fPrevious.push(fCurrentProxy);
			notifyPreviousAdded();
		}

		// remove dead proxy from top of previous history
		if (!fPrevious.isEmpty() && !fPrevious.peek().isAlive()) {
			fPrevious.pop();
		}

		// remove new proxy from top of previous history
		if (!fPrevious.isEmpty() && fPrevious.peek().equals(proxy)) {
			fPrevious.pop();
		}

		// put new proxy as active
		fCurrentProxy = proxy;

		// remove next proxies
		fNext.clear();
		// Any recorded navigation discards forward history; listeners are told even when next was
		// already empty.
		notifyClearNextHistory();
	}

	private void show(IParagraphProxy proxy) {
		InjectorProvider.getInstance(ISearchService.class).display(proxy);

	}

	private void showFromHistory(Deque<IParagraphProxy> from, Deque<IParagraphProxy> to, boolean showSpecial) {
		// The current proxy is pushed onto the target stack even when it is null.
		IParagraphProxy oldProxy = fCurrentProxy;

		// disable history tracking ...
		fHistoryDisabled++;

		// leave selected proxy and show new proxy ...
		final IParagraphProxy proxy = from.pop();
		fCurrentProxy = proxy;

		// Batch steps pass false: the proxy becomes current without being displayed.
		if (showSpecial) {
			show(proxy);
		}

		to.push(oldProxy);

		// re-enable history tracking ...
		fHistoryDisabled--;
	}

}
