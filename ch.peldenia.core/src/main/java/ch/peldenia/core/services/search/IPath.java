/*
 * Path from a root entity down to a target, with an active flag, a display label and an optional
 * action to run after navigation.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.model.IEntityRef;

public interface IPath extends Iterable<IEntityRef> {

    public abstract boolean isActive();

    public abstract String getLabel();

    public abstract void executePostAction();

    public abstract boolean isEmpty();

    public abstract int size();

    public abstract IPath removeFirstSegment();

    public abstract IEntityRef peekSegment();

    public abstract IEntityRef peekSegment( int i );

}
