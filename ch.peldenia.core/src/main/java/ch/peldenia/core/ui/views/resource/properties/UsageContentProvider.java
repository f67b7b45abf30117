/*
 * Supplies a JFace structured viewer with the places where a media element is used. getElements
 * treats its input as an IMediaElement, and a local visitor picks the matching resource-service
 * lookup: by name for an icon element, by resource for a resource element. Each entity found is
 * then mapped to its search path. Paths that are not active are dropped, so the returned array
 * holds only active paths, in the order the service listed the entities.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.IMediaElementVisitor;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Zeigt alle Verwendungen der Resource an.
 */
public class UsageContentProvider implements IStructuredContentProvider {

  /**
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
  }

  /**
   * The viewer input must be an IMediaElement; any other input type fails the cast with a
   * ClassCastException.
   */
  public Object[] getElements(final Object inputElement) {
    return fetchAllReferences((IMediaElement)inputElement);
  }

  /**
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
   *      java.lang.Object, java.lang.Object)
   */
  public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
  }

  private Object[] fetchAllReferences(final IMediaElement mediaElement) {
    List<IEntity> usageList = getUsageList(mediaElement);

    // Sized to the usage count, which is the upper bound, since inactive paths are skipped.
    List<IPath> result = new ArrayList<IPath>(usageList.size());

    ISearchService searchService = InjectorProvider.getInstance(ISearchService.class);
    for (IEntity element : usageList) {
      IPath path = searchService.getPath(element);
      // For example, three usages where one path is inactive give a two-element array.
      if (!path.isActive()) {
        continue;
      }
      result.add(path);
    }
    return result.toArray();
  }

  private List<IEntity> getUsageList(final IMediaElement mediaElement) {
    // The visit methods return nothing, so the visitor keeps the looked-up list in a field that is
    // read after accept.
    class UsageVisitor implements IMediaElementVisitor {

      private List<IEntity> fUsageList;

      public List<IEntity> getList() {
        return fUsageList;
      }

      public void visit(final IconElement element) {
        fUsageList = InjectorProvider.getInstance(IResourceService.class).getUsagesList(element.getName());
      }

      public void visit(final ResourceElement element) {
        fUsageList = InjectorProvider.getInstance(IResourceService.class).getUsagesList(element.getResource());
      }
    }

    // accept hands the visitor back, so its list can be read in the same expression.
    return mediaElement.accept(new UsageVisitor()).getList();
  }
}
