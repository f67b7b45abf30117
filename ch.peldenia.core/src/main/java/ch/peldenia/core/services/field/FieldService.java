/*
 * Serves field values by key for text substitution, backed by a map that exists only while a
 * project is open. When a project opens, the listener subscribes to "field" change notifications
 * and fills the map from every field in the field repository; before the project closes the map is
 * emptied. Change events then keep the map in step with key changes, deletions, creations and
 * resurrections, and each handled event asks the preview service to refresh.
 */
package ch.peldenia.core.services.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.field.IFieldRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FieldService extends AbstractService implements IFieldService, IProjectDependantService {
	
	/**
	 * Field key to field; a key maps to at most one field, the last one put.
	 */
	private final Map<String, IField> fFields = new HashMap<>();

	@Override
	public void dispose() {
		// NOOP
	}

	@Override
	public IProjectServiceListener getListener(final Injector injector) {
		return new IProjectServiceListener() {
			
			@Override
			public void postProjectOpened(final IProject project) {
				registerNotificationListener(injector.getInstance(INotificationService.class));
				final IFieldRepo repo = (IFieldRepo) injector.getInstance(IRepoRegistry.class).getRepo("field");
				buildHashMap(repo.getAllFields());
			}
			
			@Override
			public void preProjectClosed() {
				fFields.clear();
			}
		};
	}

	@Override
	public String substitute(final String key) {
		// An unknown key, or a lookup before any project has been opened or after it was closed,
		// gives null rather than an empty string.
		IField field = fFields.get(key);
		if(field == null) return null;
		
		return field.getValue();
	}

	private void buildHashMap(final List<IField> allFields) {
		for (IField field : allFields)
		{
			fFields.put(field.getKey(), field);
		}
	}
	
	private void putInMap(final IField source) {
		fFields.put(source.getKey(), source);
	}

	private void registerNotificationListener(final INotificationService notificationService) {
		notificationService.add("field", new IChangeListener() {
			
			@Override
			public void changed(IEventMap changeMap) {
			}
			
			@Override
			public void changed(final ChangeEvent changeEvent) {
				// Every event, including types not matched by any branch here, still triggers the
				// preview refresh below.
				if(changeEvent.getEventType().equals("FieldKeyChanged")) {
					updateMap(changeEvent);
				}
				else if(changeEvent.getEventType().equals("Deleted")) {
					removeFromMap((IField) changeEvent.getSource());
				}
				else if(changeEvent.isEventTypeOf("Created") || changeEvent.isEventTypeOf("Resurected")) {
					putInMap((IField) changeEvent.getSource());
				}
				InjectorProvider.getInstance(IPreviewService.class).designChanged();
				
			}
		});
	}

	private void removeFromMap(final IField source) {
		fFields.remove(source.getKey());
	}

	private void updateMap(final ChangeEvent changeEvent) {
		IField field = (IField) changeEvent.getSource();
		// The event info is used as the key to drop before the field is re-put under its current
		// key; e.g. info "old" and key "new" leave only "new" mapped.
		fFields.remove(changeEvent.getInfo());
		fFields.put(field.getKey(), field);
	}

}
