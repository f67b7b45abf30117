/*
 * Keeps project settings in a key-to-setting map that is filled lazily from all alive settings in
 * the data service. The map is dropped when a project is about to close, so the next access
 * rebuilds it from the data then present. Key reads, the existence check and updates go through
 * this map, while save and remove change the map and the transaction together. A listener
 * registered in the constructor ties the map's lifetime to the project service.
 */
package ch.peldenia.core.repository.projectsettings;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.model.project.internal.ProjectSetting;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectSettingRepo extends AbstractRepo<IProjectSetting> implements IProjectSettingRepo {

    private final IDataService fDataService;
    /**
     * Null means not yet loaded or cleared on project close; only getCache fills it, so read it
     * through getCache.
     */
    private Map<String, IProjectSetting> fCache;
    private final IProjectService fProjectService;

    @Inject
    public ProjectSettingRepo(IDataService dataService, IProjectService projectService) {
        fDataService = dataService;
        fProjectService = projectService;
        // Only the pre-close event acts: clearing the map keeps settings of a closed project from
        // being served once another project is open.
        fProjectService.add(new IProjectServiceListener() {
            
            @Override
            public void postProjectOpened(IProject project) {
                // ignore
            }
            
            @Override
            public void preProjectClosed() {
                fCache = null;
            }
        });
    }
    
    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#dispose()
     */
    @Override
    public void dispose() {
        // NOP
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#get(int)
     */
    @Override
    public IProjectSetting get(int id) {
        return fDataService.get(ProjectSetting.class, id);
    }

    @Override
    public int getIntValue(String settingKey) {
        // A missing key makes getProjectSetting return null, so getValue throws
        // NullPointerException; a stored value of "42" yields 42, while "abc" throws
        // NumberFormatException.
        String value = getProjectSetting(settingKey).getValue();
        return Integer.parseInt(value);
    }

    @Override
    public IProjectSetting getProjectSetting(String settingKey) {
        // Answers from the map only; a setting that reaches the data service without passing
        // through save is not seen until the map is rebuilt.
        return getCache().get( settingKey);
    }

    @Override
    public String getStringValue(String settingKey) {
        IProjectSetting setting = getProjectSetting(settingKey);
        
        // Unlike getIntValue, a missing key yields null instead of an exception.
        if (setting==null) {
            return null;
        }
        else {
            return setting.getValue();
        }
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#getTypeId()
     */
    @Override
    public String getTypeId() {
        return "ProjectSetting";
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#remove(ch.peldenia.core.services.data.IUpdateTransaction,
     * ch.peldenia.core.model.IModelObject)
     */
    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, IProjectSetting element) {
        // The map entry goes together with the delete, so later lookups by this key return null.
        getCache().remove(element.getSettingKey());

        transaction.delete(element);

        // The returned handle cannot restore the setting; its undo reports the operation as
        // unsupported.
        return new IUndoHandle() {

            @Override
            public Object undo(IUpdateTransaction transaction) {
                Assert.notSupported();
                return null;
            }
        };
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#save(ch.peldenia.core.services.data.IUpdateTransaction,
     * java.lang.Object)
     */
    @Override
    public void save(IUpdateTransaction transaction, IProjectSetting element) {
        Map<String, IProjectSetting> cache = getCache();
        // Keys are unique in the map: saving a second setting with a key already present throws
        // before anything reaches the transaction.
        if (cache.containsKey(element.getSettingKey())) {
            throw new IllegalArgumentException("ProjectSetting is already saved: " + element.getSettingKey());
        }
        cache.put(element.getSettingKey(), element);

        transaction.save(element);
    }

    @Override
    public boolean settingExists(String settingKey) {
        if (getProjectSetting(settingKey) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void updateSetting(IUpdateTransaction trx, String settingKey, String value) {
        IProjectSetting projectSetting = getProjectSetting(settingKey);
        // With no setting under the key, a new one is created through the factory; otherwise the
        // existing setting's value is changed in place within the transaction.
        if (projectSetting == null) {
            IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
            factory.createSetting(trx, settingKey, value);
        } else {
            projectSetting.changeValue(trx, value);
        }
    }

    private Map<String, IProjectSetting> getCache() {
        
        if (fCache != null) {
            return fCache;
        }
        
        // Building the map selects every alive setting once; if two share a key, the one iterated
        // last wins.
        fCache = new HashMap<String, IProjectSetting>();

        for (IProjectSetting setting : selectAllProjectSettings()) {
            fCache.put(setting.getSettingKey(), setting);
        }

        return fCache;
    }

    private List<IProjectSetting> selectAllProjectSettings() {
        return fDataService.select(new SelectAllAlive(ProjectSetting.class));
    }
}
