/*
 * Turns a resource id stored in the import store into the id of a project resource. It reads the
 * stored ResourceExportInformation and resolves the file under the import directory, rejecting
 * paths that lead outside it. It imports the file through IResourceService and falls back to an
 * existing resource at the same URL. Results are cached per information object, so each exported
 * resource is imported once. setTransaction must be called before handle.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.expimp.data.ResourceExportInformation;
import ch.peldenia.core.services.resource.DialogDecisionContext;
import ch.peldenia.core.services.resource.IDecisionContext;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.PeldeniaException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;

public class ImportResourceHandler implements IRessourceExportImportHandler {

    private final File fParentFile;
    private final MemoriaStore fMemoriaStore;
    private final IResourceService fService;
    private IUpdateTransaction fTransaction;
    private final Map<ResourceExportInformation, Integer> fHandledResources=new HashMap<ResourceExportInformation, Integer>();

    public ImportResourceHandler(final File parentFile,
            final MemoriaStore memoriaStore) {
        this.fParentFile = parentFile;
        this.fMemoriaStore = memoriaStore;
        fService=InjectorProvider.getInstance(IResourceService.class);
    }

    @Override
    public int handle(final int imageId) {
        // Only -1 passes unchanged; other negative ids are looked up in the store.
        if (imageId==-1) {
            return -1;
        }

        ResourceExportInformation info=(ResourceExportInformation) fMemoriaStore.getObject(imageId);

        if (fHandledResources.containsKey(info)) {
            return fHandledResources.get(info);
        }
        // If the import returns no resource, an existing resource for the URL is used. If there is
        // none, the call fails with IllegalStateException.
        IDecisionContext decisionContext=new DialogDecisionContext(IDialogConstants.SKIP_LABEL);
        // The stored filename is appended to the directory path. A name such as "../a.png"
        // resolves outside the directory and is rejected by the next check.
        String location=fParentFile.getAbsolutePath()+"/"+info.getFilename();
        checkInsideParent(location);
        URL url=createResourceURL(location);
        IProjectResource resource=fService.importResource(fTransaction, url, decisionContext, null);
        if (resource==null) {
             resource = fService.getExistingResourceFromURL(url);
             if (resource==null) {
                 throw new IllegalStateException("Resource not found "+url);
             }
        }

        fHandledResources.put(info, resource.getId());
        return resource.getId();
    }

    public void setTransaction(final IUpdateTransaction transaction) {
        this.fTransaction = transaction;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. The trailing separator keeps
     * a sibling from passing: with base "/data/imp/", the path "/data/imp2/a.png" is rejected.
     */
    private void checkInsideParent(String location) {
        try {
            String basePath=fParentFile.getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath=basePath+File.separator;
            }
            String targetPath=new File(location).getCanonicalFile().getPath();
            if (!targetPath.startsWith(basePath)) {
                throw new IllegalStateException("Resource outside import directory "+location);
            }
        }
        catch (IOException e) {
            // Failure to resolve a canonical path aborts the import as a PeldeniaException.
            throw new PeldeniaException(e);
        }
    }

    /**
     * A malformed location also aborts as a PeldeniaException.
     */
    private URL createResourceURL(String location) {
        try {
            return new URL("file:///"+location);
        }
        catch (MalformedURLException e) {
            throw new PeldeniaException(e);
        }
    }
}
