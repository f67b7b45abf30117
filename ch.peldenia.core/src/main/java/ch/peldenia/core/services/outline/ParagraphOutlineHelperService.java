/*
 * Forwards change events from the notification service's "ParagraphProxy" channel to handlers
 * registered per page content. Each time a project opens, a listener is added to the notification
 * service. For each batch of events, the listener takes each event source's parent as the page
 * content and looks up its handler. Each distinct handler then gets one proxyChanged call.
 * Handlers are cleared before a project closes, so a new project starts with none.
 */
package ch.peldenia.core.services.outline;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectServiceListener;

import com.google.inject.Injector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ParagraphOutlineHelperService extends AbstractService implements IParagraphOutlineHelperService,
		IProjectDependantService {

	/**
	 * One handler per page content; calling setHandler again for the same content replaces the
	 * earlier handler.
	 */
	private final Map<IPageContent, IHandler> fHandlers = new HashMap<>();

	@Override
	public void dispose() {
		// nothing to do
	}

	@Override
	public IProjectServiceListener getListener(Injector injector) {
		return new IProjectServiceListener() {

			@Override
			public void postProjectOpened(IProject project) {
				registerNotificationListener();
			}

			@Override
			public void preProjectClosed() {
				fHandlers.clear();
			}

		};
	}

	@Override
	public void setHandler(IPageContent content, IHandler handler) {
		if (handler == null) {
			// Null handlers are rejected, so a lookup that returns null can only mean no handler
			// was registered.
			throw new IllegalArgumentException("Handler is null for PageContent: " + content);
		}
		fHandlers.put(content, handler);
	}

	/** Registers a notification listener to the notification service */
	protected void registerNotificationListener() {
		final INotificationService instance = InjectorProvider.getInstance(INotificationService.class);
		instance.add("ParagraphProxy", new IChangeListener() {

			@Override
			public void changed(ChangeEvent event) {
			}

			@Override
			public void changed(IEventMap events) {
				// A set, so a handler whose content had several changed proxies in one batch is
				// notified only once.
				Set<IHandler> handlers = new HashSet<>();
				for (ChangeEvent event : events) {
					// Each event source's parent is cast to IPageContent, so a parent of any other
					// type fails with ClassCastException.
					IPageContent content = (IPageContent) event.getSource().getParent();
					IHandler handler = fHandlers.get(content);
					// Events for content without a registered handler are ignored.
					if (handler == null) {
						continue;
					}
					handlers.add(handler);
				}
				for (IHandler handler : handlers) {
					handler.proxyChanged();
				}
			}
		});
	}

}
