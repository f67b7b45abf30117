package com.solbera.swt.composer;

import org.w3c.dom.ranges.Range;

/**
 * The transaction for range deleting.
 *
 */
public interface IDeleteRangeTransaction extends ITransaction {
    /**
     * Returns the range to be deleted.
     *
     * @return an instance of org.w3c.dom.ranges.Range
     */
    public Range getRange();
}
