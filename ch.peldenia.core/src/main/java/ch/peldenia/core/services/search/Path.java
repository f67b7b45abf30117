/*
 * Ordered list of entity references from root to target, built by pushing each parent to the front
 * as a walk goes upward. It carries an active flag, a lazily built label and an optional post
 * action. Removing the first segment yields a new path that keeps the post action but starts
 * active and with no cached label.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.util.assertion.Assert;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Path implements IPath {

    private static final String SEPARATOR = " / ";
    private final List<IEntityRef> fParents = new LinkedList<IEntityRef>();
    private String fLabel;
    private boolean fIsActive = true;
    private Runnable fPostAction;

    public void addParent( IEntityRef parent ) {
        // Inserting at index 0 reverses the walk order, so a child-to-root walk leaves the root
        // first.
        fParents.add( 0, parent );
    }

    public void executePostAction() {
        if ( fPostAction == null )
            return;
        fPostAction.run();
    }

    public String getLabel() {
        if ( fLabel == null ) {
            // Cached on first request, so parents added later are not reflected in the label.
            fLabel = craeteLabel();
        }
        return fLabel;
    }

    public boolean isActive() {
        return fIsActive;
    }

    public boolean isEmpty() {
        return fParents.isEmpty();
    }

    public Iterator<IEntityRef> iterator() {
        return fParents.iterator();
    }

    public IEntityRef peekSegment() {
        return peekSegment( 0 );
    }

    public IEntityRef peekSegment( int index ) {
        // An index at or past the size gives null instead of throwing; callers rely on this to
        // detect the end.
        if ( fParents.size() <= index )
            return null;
        return fParents.get( index );
    }

    public IPath removeFirstSegment() {
        // Copies every segment after the first into a fresh path and leaves this path unchanged.
        Assert.assertState( !fParents.isEmpty(), "Path was empty" );
        ListIterator<IEntityRef> iter = fParents.listIterator();
        iter.next();
        Path result = new Path();
        while ( iter.hasNext() ) {
            result.fParents.add( iter.next() );
        }
        result.setPostAction( fPostAction );
        return result;
    }

    public void setActive( boolean value ) {
        fIsActive = value;
    }

    public void setActiveFalse() {
        setActive( false );
    }

    public void setPostAction( Runnable action ) {
        fPostAction = action;
    }

    public int size() {
        return fParents.size();
    }

    @Override
    public String toString() {
        return fParents.toString();
    }

    private String craeteLabel() {
        StringBuilder result = new StringBuilder();
        for ( IEntityRef parent : fParents ) {
            String label = parent.getLabel();
            // Blank labels are skipped. Example: labels Home, blank and About give Home / About.
            // If every label is blank, No label is returned.
            if ( label != null && !label.trim().isEmpty() ) {
                result.append( label );
                result.append( SEPARATOR );
            }
        }
        if ( result.length() == 0 )
            return "No label";
        // Drops the separator left after the last appended label.
        result.delete( result.length() - SEPARATOR.length(),
                result.length() );
        return result.toString();
    }
}
