/*
 * Receives the account and its new SyncState after GCM registration returns a non-null id.
 */
package soldarix.bimaps.location;

import soldarix.bimaps.entities.SyncState;
import soldarix.bimaps.entities.User;

public interface RegistrationCallback {
    public void onRegistrationComplete(User account, SyncState state);
}
