/*
 * Error-level hint that remembers the resource id it was raised for, so the problem service can
 * find and withdraw it when that resource appears.
 */
package ch.peldenia.core.services.resource.problem;

import ch.peldenia.core.services.problem.Hint;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.search.IPath;

public class ResourceProblem extends Hint {

    private final int fResourceId;

    public ResourceProblem( String label,
            IPath path, int resourceId ) {

        super( ProblemType.error, label, path );
        fResourceId = resourceId;

    }

    public boolean isForResource( int id ) {

        if ( fResourceId == id ) {
            return true;
        }
        return false;
    }

}
