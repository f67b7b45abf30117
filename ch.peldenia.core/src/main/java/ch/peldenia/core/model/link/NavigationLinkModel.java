/*
 * Editable navigation link that points at an entity by type id and entity id, plus the inherited
 * HTML target. Targets are resolved through the repository registry on each call, so
 * getTargetAnchor and getTargetNavigationPage reflect the entity's current state and may return
 * null. apply writes the target and HTML target into an INavigationLink. setLink and the explicit
 * constructor validate the type through checkTargetType.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

public class NavigationLinkModel extends AbstractLinkModel implements IGubModel<NavigationLinkModel, INavigationLink> {

    /**
     * -1 marks no target, which isInitialized tests; both constructors overwrite it.
     */
    private int fTargetId = -1;
    private String fTargetType;

    /**
     * Accepts null, "ParagraphProxy" or "NavigationPageContent"; any other string, e.g. "WebLink",
     * fails Assert.assertParam.
     */
    public static void checkTargetType(String targetType) {
        if (targetType == null)
            return;
        Assert.assertParam(
                targetType.equals("ParagraphProxy") //$NON-NLS-1$
                        || targetType.equals("NavigationPageContent"), "unexpected type: " + targetType); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Needs a current project with a root page; the type comes from the content entity and is not
     * passed through checkTargetType.
     */
    public NavigationLinkModel() {
        // default target is the root page's content in the current language
        INavigationPageContent content = InjectorProvider.getInstance(IProjectService.class)
                .getCurrentProject().getRootPage().getContentForCurrentLanguage();
        fTargetId = content.getId();
        fTargetType = content.getTypeId();
    }

    /**
     * @param targetType Valid values are: "NavigationPageContent", "ParagraphProxy"
     */
    public NavigationLinkModel(int targetId, String targetType, int htmlLinkTargetOrdinal) {
        super(htmlLinkTargetOrdinal);
        checkTargetType(targetType);

        fTargetId = targetId;
        fTargetType = targetType;
    }

    public void accept(ILinkVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void apply(IUpdateTransaction trx, INavigationLink navLink) {
        // Both values are written on every apply, whether or not they changed.
        navLink.changeTarget(trx, fTargetType, fTargetId);
        navLink.changeHtmlLinkTarget(trx, getHtmlLinkTarget());
    }

    @Override
    public NavigationLinkModel getCopy() {
        // Goes through the checking constructor, so the copy's dirty flag starts false.
        return new NavigationLinkModel(fTargetId, fTargetType, getHtmlLinkTargetOrdinal());
    }

    /**
     * could return a <code>null</code> value
     */
    public IAnchor getTargetAnchor() {
        // The cast throws ClassCastException if the entity found is not an IAnchor. A null lookup
        // result passes through, and CheckLinkVisitor treats it as invalid.
        IEntity result = InjectorProvider.getInstance(IRepoRegistry.class).getEntity(fTargetType, fTargetId);
        return (IAnchor) result;
    }

    public int getTargetId() {
        return fTargetId;
    }

    /**
     * could return a <code>null</code> value because the target entity could be missing
     */
    public INavigationPage getTargetNavigationPage() {
        IEntity entity = InjectorProvider.getInstance(IRepoRegistry.class).getEntity(fTargetType, fTargetId);
        if (entity == null)
            return null;
        return NavigationHelpers.getNavigationPage(entity);
    }

    public String getTargetTypeId() {
        return fTargetType;
    }

    @Override
    public boolean isIdentical(NavigationLinkModel other) {
        // Type ids are compared null-safely, so two models with null types and equal ids and HTML
        // targets are identical.
        if (fTargetId == other.fTargetId &&
                (fTargetType == null ? other.fTargetType == null : fTargetType.equals(other.fTargetType)) &&
                super.isIdentical(other))
            return true;
        return false;
    }

    public boolean isInitialized() {
        if (fTargetId != -1)
            return true;
        return false;
    }

    /**
     * targetId is the entity id and targetType the type id, mirroring
     * INavigationLink.changeTarget. The type is checked before the early return, so an invalid
     * type throws even when nothing would change.
     */
    public void setLink(int targetId, String targetType) {
        checkTargetType(targetType);

        // Dirty only when the id or type differs. From (42, "NavigationPageContent"), setLink(42,
        // "ParagraphProxy") marks the model dirty and stores both values, while setLink(42,
        // "NavigationPageContent") returns with no change.
        if (fTargetId == targetId && (fTargetType == null ? targetType == null : fTargetType.equals(targetType)))
            return;

        setDirty(true);
        fTargetId = targetId;
        fTargetType = targetType;
    }
}
