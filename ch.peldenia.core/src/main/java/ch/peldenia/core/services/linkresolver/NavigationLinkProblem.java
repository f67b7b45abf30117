package ch.peldenia.core.services.linkresolver;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.problem.Hint;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.search.IPath;

/**
 * Represents a problem, concerning an invalid navigation link.
 * 
 */
public class NavigationLinkProblem extends Hint {

    private final INavigationLink fNavigationLink;

    public NavigationLinkProblem(ProblemType type, INavigationLink link, IPath path) {
        // Every problem carries the same message. The path tells the user which link is affected.
        super(type, Messages.v17, path);
        fNavigationLink = link;
    }

    /**
     * @param modelId id of the navigation link
     * @return true, if the id is the one of this problem's link, false otherwise
     */
    public boolean concernsNavigationLink(int modelId) {
        // Compared with the link's id, as sent with NavigationLink change events.
        if (modelId == fNavigationLink.getId()) {
            return true;
        }
        return false;
    }

    /**
     * @param targetId id of a link target
     * @return true, if the id is the target id of this problem's link, false otherwise
     */
    public boolean concernsTargetRemoval(int targetId) {
        // Compared with the target id only, not the target type.
        if (fNavigationLink.getTargetId() == targetId) {
            return true;
        }
        return false;
    }

    /**
     * Equality depends only on the link; type and path are ignored. An error and a warning for the
     * same link are equal, so a set holds at most one problem per link.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NavigationLinkProblem other = (NavigationLinkProblem) obj;
        if (fNavigationLink == null) {
            if (other.fNavigationLink == null) {
                return true;
            }
            return false;
        }
        return fNavigationLink.equals(other.fNavigationLink);
    }

    public INavigationLink getLink() {
        return fNavigationLink;
    }

    @Override
    public int hashCode() {
        // Uses only the link, to match equals. For example, a link hash of 5 gives 11 * 1 + 5 =
        // 16.
        final int prime = 11;
        int result = 1;
        result = prime * result + ((fNavigationLink == null) ? 0 : fNavigationLink.hashCode());
        return result;
    }

}
