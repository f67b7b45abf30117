/*
 * Provides per-language design texts for the current project, storing any overrides as project
 * settings. The constructor builds a DesignTextManager whose context reads, writes and removes
 * settings in the ProjectSetting repository, keyed by the manager's language-prefixed key.
 * substitute looks a text up by id, using the current project's language when none is given.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

public class DesignTextService extends AbstractService implements IDesignTextService {

  private final IRepoRegistry fRepoRegistry;
  private final DesignTextManager fDesignTextManager;
  private final IPeldeniaObjectFactory fObjectFactory;

  @Inject
  public DesignTextService( IRepoRegistry repoRegistry, IPeldeniaObjectFactory objectFactory ) {
    this.fRepoRegistry = repoRegistry;
    this.fObjectFactory = objectFactory;
    // The context's methods reach the repository registry and the object factory through the
    // fields set just above, whenever the manager calls them.
    this.fDesignTextManager = DesignTextManager.create( getContext() );
  }

  @Override
  public void dispose() {

  }

  @Override
  public DesignTextManager getDesignTextManager() {
    return this.fDesignTextManager;
  }

  @Override
  public void removeAllSavedTextsForLanguage( IUpdateTransaction transaction, Language language ) {
    this.fDesignTextManager.removeAllSavedTextsForLanguage( transaction, language );
  }

  @Override
  public void saveOrUpdate( IUpdateTransaction transaction, Language language, String id, String text ) {
    this.fDesignTextManager.changeText( transaction, language, id, text );
  }

  @Override
  public String substitute(String text) {
    return substitute(text, getProjectLanguage());
  }

  @Override
  public String substitute(String text, Language language) {
    // The text argument is treated as a design text id. The result is the saved override, else the
    // declared text, else null.
    return this.fDesignTextManager.getText(language, text);
  }

  private IDesignTextManagerContext getContext() {
    return new IDesignTextManagerContext() {

      @Override
      public String getSavedText( String designTextId ) {
        IProjectSetting setting = getSetting( designTextId );
        if( setting == null ) {
          return null;
        }
        return setting.getValue();
      }

      @Override
      public void removeSavedText( IUpdateTransaction transaction, String designTextId ) {
        IProjectSetting setting = getSetting( designTextId );
        // Removing an override that was never saved does nothing.
        if( setting == null ) {
          return;
        }
        fRepoRegistry.remove( transaction, setting );
      }

      @Override
      public void saveText( IUpdateTransaction transaction, String designTextId, String text ) {
        IProjectSetting setting = getSetting( designTextId );
        // Creates a new setting for the first override; otherwise it changes the existing value
        // within the same transaction.
        if( setting == null ) {
          fObjectFactory.createSetting( transaction, designTextId, text);
        } else {
          setting.changeValue( transaction, text );
        }
      }
    };
  }

  private Language getProjectLanguage() {
    IProjectService projectService = getService( IProjectService.class );
    return projectService.getCurrentProject().getProjectLanguage();
  }

  private IProjectSetting getSetting( String designTextId ) {
    IProjectSettingRepo repo = (IProjectSettingRepo) fRepoRegistry.getRepo( "ProjectSetting" );
    return repo.getProjectSetting( designTextId );
  }

}
