/*
 * Lets a service hand Registry a listener to add to the project service.
 */
package ch.peldenia.core.services;

import ch.peldenia.core.services.project.IProjectServiceListener;

import com.google.inject.Injector;

public interface IProjectDependantService {

    IProjectServiceListener getListener(Injector injector);

}
