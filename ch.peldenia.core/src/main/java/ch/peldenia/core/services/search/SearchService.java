/*
 * Builds entity paths by walking parent references up through the repository registry. It
 * navigates the workbench according to the root segment's type. Navigation pages open in the
 * navigation view and image usages run the design customisation action. A project root followed by
 * the FtpHost setting opens the FTP settings action. Any other root fails an assertion.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.actions.application.EditFtpSettingsAction;
import ch.peldenia.core.ui.views.navigation.NavigationView;
import ch.peldenia.core.ui.views.navigation.NavigationViewPart;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class SearchService extends AbstractService implements ISearchService {

	@Override
	public void display(IEntity entity) {
		display(getPath(entity));
	}

	@Override
	public void display(IPath path) {
		Assert.assertParamNotNull(path);
		if (path.isEmpty()) {
			return;
		}
		IEntityRef firstSegment = path.peekSegment();

		if (firstSegment.getTypeId().equals("ImageUsage")) {
			new CustomizeDesignAction().run();
		} else {
			if (firstSegment.getTypeId().equals("NavigationPage")) {
				showNavElement(path);
			} else {
				if (firstSegment.getTypeId().equals("Project")) {
					// Only a second segment that is the FtpHost setting leads anywhere; the cast
					// assumes that segment is a project setting.
					IPath newPath = path.removeFirstSegment();
					IProjectSetting setting = (IProjectSetting) newPath
							.peekSegment();
					if (setting != null
							&& setting.getSettingKey().equals("FtpHost")) {
						new EditFtpSettingsAction().run();
					}
				} else {
					Assert.failState("unknown root: "
							+ firstSegment.getTypeId());
				}
			}
		}
	}

	@Override
	public void dispose() {
		// nothing to do
	}

	@Override
	public IPath getPath(IEntity entity) {
		return getPath(entity, null);
	}

	@Override
	public IPath getPath(IEntity entity, Runnable postAction) {
		return getPath(entity, postAction, true);
	}

	@Override
	public IPath getPath(IEntity entity, Runnable postAction,
			boolean breakOnInactivePath) {
		Assert.assertParamNotNull(entity);
		Path result = new Path();
		result.setPostAction(postAction);
		entity.testIfPathIsActive(result);
		result.addParent(entity);
		IEntity current = entity;
		IRepoRegistry repoRegistry = InjectorProvider
				.getInstance(IRepoRegistry.class);
		// Climbs until a parent ref of 0. Example: entity E whose parent P has parent ref 0 gives
		// the path P / E.
		while (true) {
			int parentRef = current.getParentRef();
			if (parentRef == 0) {
				return result;
			}

			String parentTypeId = current.getParentTypeId();
			IEntity tempCurrent = repoRegistry.getRepo(parentTypeId).get(
					parentRef);

			// A missing parent is tolerated only for an EntityResolver under an ImageUsage, and
			// the path is then returned inactive. Any other missing parent throws.
			if (tempCurrent == null) {
				if (isEntityResolverToImageUsage(current, parentTypeId)) {
					result.setActiveFalse();
					return result;
				}
				throw new IllegalStateException(
						"No parent in repo - typeId of Parent:" + parentTypeId
								+ " Id of parentRef: " + parentRef
								+ " object: " + current.getTypeId() + " id: "
								+ current.getId());
			}
			current = tempCurrent;

			current.testIfPathIsActive(result);
			// When not breaking, the flag is reset after each parent's test, so the whole chain is
			// collected and ends active.
			if (!breakOnInactivePath) {
				result.setActive(true);
			}
			result.addParent(current);
			if (!breakOnInactivePath) {
				continue;
			}
			// In breaking mode the walk stops as soon as the path is inactive after adding a
			// parent, so the path starts there rather than at the root.
			if (result.isActive()) {
				continue;
			}
			return result;
		}
	}

	private NavigationView getNavigator() {
		try {
			NavigationViewPart part = (NavigationViewPart) PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("ch.peldenia.navigation.view");
			return part.getNavView();
		} catch (PartInitException e) {
			throw new RuntimeException(e);
		}
	}

	private boolean isEntityResolverToImageUsage(IEntity current,
			String parentTypeId) {
		if (parentTypeId.equals("ImageUsage")
				&& current.getTypeId().equals("EntityResolver")) {
			return true;
		}
		return false;
	}

	private boolean isNavElement(IEntityRef parent) {
		if (parent.getTypeId().equals("NavigationPage")) {
			return true;
		}
		if (parent.getTypeId().equals("NavigationPoint")) {
			return true;
		}
		return false;
	}

	private void showNavElement(IPath path) {
		// remove all Navpoints and navpages
		IEntityRef current = null;
		// Advances while the next segment is a navigation page or point. Example: page A, point B,
		// then C of another type gives current B and remaining path C.
		while (!path.isEmpty()) {
			current = path.peekSegment();
			path = path.removeFirstSegment();
			if (path.peekSegment() == null) {
				break;
			}
			if (!isNavElement(path.peekSegment())) {
				break;
			}
		}
		getNavigator().display(current, path);
	}
}
