/*
 * Stores per-theme color and image overrides as project settings and reads them back, falling back
 * to the theme's own defaults when no override exists. Each setting key combines the current
 * language, design, theme and item id. A color setting holds the color text, while an image
 * setting holds the id of an image usage kept in the ImageUsage repository. Writes run inside a
 * caller-supplied update transaction. A changed color notifies the registered listeners, and both
 * color changes and image saves then tell the preview service that the design changed.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.api.design.v4.adapter.IV4DesignSystemAdapter;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.IImageUsageHandle;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;

public class DesignService extends AbstractService implements IDesignService {

    private final ILanguageService      fLanguageService;
    private final IRepoRegistry         fRepoRegistry;
    /**
     * Only setHtmlColor informs these listeners, and only after a setting was created or changed.
     */
    private final ListenerList<IDesignServiceListener> fDesignListeners = new ListenerList<IDesignServiceListener>();
	private final IPreviewService fPreviewService;

    /**
     * Guice supplies all three collaborators, and the language service decides the first segment
     * of every settings key.
     */
    @Inject
    public DesignService(ILanguageService languageService, IPreviewService previewService,
            IRepoRegistry repoRegistry) {
        fLanguageService = languageService;
        fPreviewService = previewService;
        fRepoRegistry = repoRegistry;
    }

    @Override
    public IDisposable addListener(IDesignServiceListener listener) {
    	return fDesignListeners.add(listener);
	}

    @Override
    public void dispose() {

    }

    @Override
    public String getHtmlColor(IDesignTheme designTheme, IThemeColor color) {
        String key = getSettingsKey(designTheme, color.getId());
        String result = getProjectSettingRepo().getStringValue(key);

        // A stored value comes back with a leading '#', so a stored "ff0000" gives "#ff0000". With
        // no setting for the key, the theme color's own HTML color is returned as it is.
        if (result == null) {
            return color.getHtmlColor();
        }
        return new StringBuilder("#").append(result).toString();
    }

    @Override
    public ImageUsageHandle getImageUsage(IDesignTheme designTheme, IThemeImage image) {
        // Without a stored usage, or when the stored one is gone, the design's own image is used.
        ImageUsageHandle result = getImageUsageFromRepo(designTheme, image);
        if (result == null) {
            return createDesignImageHandle(image);
        }
        return result;
    }

    @Override
    public ImageUsageHandle getImageUsageFromRepo(IDesignTheme designTheme, IThemeImage image) {
        String key = getSettingsKey(designTheme, image.getId());

        String id = getProjectSettingRepo().getStringValue(key);

        // Unlike getImageUsage, this returns null instead of a default handle when nothing is
        // stored or the stored usage is gone.
        if (id == null) {
            return null;
        }
        // The setting holds the usage id as decimal text, and a value that is not a parseable int
        // makes parseInt throw NumberFormatException.
        IImageUsage usage = getImageUsageRepo().get(Integer.parseInt(id));
        if (usage == null) {
            return null;
        }
        return usage.getHandle(image.getSizeHint());
    }

    @Override
    public IV4DesignSystemAdapter getV4DesignSystemAdapter() {
        // Any exception from the injector lookup is caught and turned into a null result, so
        // callers must check for null.
        try {
            return InjectorProvider.getInstance(IV4DesignSystemAdapter.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveImage(IDesignTheme designTheme, IUpdateTransaction trx, IThemeImage image, IImageUsageHandle handle) {
        String key = getSettingsKey(designTheme, image.getId());
        String imageUsageId = getProjectSettingRepo().getStringValue(key);
        IImageUsage usage = null;
        // An existing usage is reused when the key points to one that is still in the repository.
        // Otherwise a new one is created in the transaction; for example, a setting of "42" whose
        // usage was deleted leads to a fresh usage whose id replaces it.
        if (imageUsageId != null) {
            usage = getImageUsageRepo().get(Integer.parseInt(imageUsageId));
        }

        if (usage == null) {
            usage = handle.createImageUsage(trx, null);
        }
        // The setting is written even when it already held this id, and only then does the handle
        // apply its changes to the usage in the same transaction. Image saves notify no design
        // listener.
        getProjectSettingRepo().updateSetting(trx, getSettingsKey(designTheme, image.getId()), Integer.toString(usage.getId()));
        handle.applyChanges(trx, usage);
        this.signalChangeToPreviewService();
    }

    @Override
    public void saveImage(IDesignTheme designTheme, IUpdateTransaction trx, IThemeImage image, IPicModel<?,?> model) {
        // Resolves the picture model to its usage handle and runs the handle overload.
        saveImage(designTheme, trx, image, model.getUsageHandle());
    }

    @Override
    public void setHtmlColor(IUpdateTransaction transaction, IDesignTheme designTheme, IThemeColor color, String value) {
        String key = getSettingsKey(designTheme, color.getId());
        String oldValue = null;
        // Without a stored setting, the baseline for comparison is the theme color's getColor
        // value, and a setting is created only when the new value differs. With a setting, its
        // stored value is the baseline. Equal values return early, so neither listeners nor the
        // preview hear about writes that change nothing.
        IProjectSetting setting = getProjectSettingRepo().getProjectSetting(key);
        if (setting == null) {
        	oldValue = color.getColor();
        	if (oldValue.equals(value)) {
        		return;
        	}
        	InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createSetting(transaction, key, value);
        } else {
        	oldValue = setting.getValue();
        	if (oldValue.equals(value)) {
        		return;
        	}
            setting.changeValue(transaction, value);
        }
        // Listeners run before the preview is signaled, and each receives the baseline as the old
        // value.
        for (IDesignServiceListener each : fDesignListeners) {
        	each.colorChanged(color.getId(), oldValue, value);
		}
        this.signalChangeToPreviewService();
    }

    ImageUsageHandle createDesignImageHandle(IThemeImage image) {
        // Builds the fallback handle, sized by the image's size hint, with its source made from
        // the theme image by ImageSourceFactory and marked to be shown.
        ImageUsageHandle result = new ImageUsageHandle(image.getSizeHint());
        result.setSource(ImageSourceFactory.create(image));
        result.setShowImage(true);
        return result;
    }

    String getSettingsKey(IDesignTheme designTheme, String id) {
        // Joins the language index, design id, theme id and item id with dots; for example, index
        // 2, design "d", theme "t" and id "c" give "2.d.t.c". Because the language is part of the
        // key, each language keeps its own overrides.
        return fLanguageService.getCurrentLanguageIndex() + "." + designTheme.getDesignId() + "." + designTheme.getThemeId() + "." + id;
    }

    /**
     * Both repositories are fetched by name from the registry on every call and then cast, so a
     * repo of another type would raise ClassCastException.
     */
    private IImageUsageRepo getImageUsageRepo() {
        return (IImageUsageRepo) fRepoRegistry.getRepo("ImageUsage");
    }

    private IProjectSettingRepo getProjectSettingRepo() {
        return (IProjectSettingRepo) fRepoRegistry.getRepo("ProjectSetting");
    }

    private void signalChangeToPreviewService() {
        fPreviewService.designChanged();
    }

}
