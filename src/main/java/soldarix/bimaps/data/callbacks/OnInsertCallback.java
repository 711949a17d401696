/*
 * Lets storage code tell a caller that an insert has finished, passing no data.
 */
package soldarix.bimaps.data.callbacks;

/**
 * Called once a new object has been stored.
 */
public interface OnInsertCallback {
    void onInserted();
}
