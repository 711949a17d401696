/*
 * Stores a user account in Realm: profile fields copied from Google Sign-In, setting flags, an
 * optional home position and accuracy, and a linked SyncState subscription. Static helpers create
 * and detect a placeholder user, which is recognized only by its fixed email, and check for a
 * non-placeholder user with a photo. StationClusterRenderer reads isLocationEnabled to decide
 * whether cluster labels count bikes or free slots.
 */
package soldarix.bimaps.entities;

import soldarix.bimaps.R;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.realm.RealmObject;

public class User extends RealmObject {

    private String email; // Email del usuario.
    private String displayName; // Nombre del usuario.
    private String photoUrl; // Dirección de la foto de Google.
    private String accountId; // Id de la cuenta.
    private String idToken; // Id token de la cuenta.
    private boolean synced;
    private boolean notificationsEnabled;
    private boolean locationEnabled;
    private boolean admin;
    private boolean guest;
    /**
     * The home position and accuracy are boxed types, so they stay null until set.
     */
    private Double homeLatitude;
    private Double homeLongitude;
    private Float accuracy;
    /**
     * Links to a separate SyncState object holding token, revision and update time.
     */
    private SyncState subscription;

    /**
     * Compares only the email, so a user with a null email makes this call throw
     * NullPointerException.
     */
    public static boolean isFakeUser(final User user) {
        return user.getEmail().equals("fakeuser@main.com");
    }

    /**
     * Returns an unmanaged User that is not saved in Realm. It is an admin with notifications and
     * location on, unsynced and not a guest. Its photoUrl, idToken, accountId, home position and
     * subscription stay null.
     */
    public static User createFakeUser(Context context) {
        // Get the name from string resources
        String fakeName = context.getResources().getString(R.string.fake_user_name);
        // Create the User
        User fakeUser = new User();
        fakeUser.setEmail("fakeuser@main.com");
        fakeUser.setDisplayName(fakeName);
        fakeUser.setSynced(false);
        fakeUser.setNotificationsEnabled(true);
        fakeUser.setLocationEnabled(true);
        fakeUser.setAdmin(true);
        fakeUser.setGuest(false);
        return fakeUser;
    }

    /**
     * This is true only for a non-placeholder user with a photoUrl. A placeholder user stays false
     * even if a photoUrl is set on it.
     */
    public static boolean isRegisteredUserWithPhoto(User user) {
        return !isFakeUser(user) && user.getPhotoUrl() != null;
    }

    /**
     * Realm needs this public no-argument constructor.
     */
    public User() {
        super();
    }

    /**
     * A signed-in account starts unsynced, not an admin and not a guest, with notifications and
     * location on. Home position, accuracy and subscription stay null.
     */
    public User(GoogleSignInAccount account) {
        super();
        this.email = account.getEmail();
        this.displayName = account.getDisplayName();
        // photoUrl stays null when getPhotoUrl() returns null; isRegisteredUserWithPhoto relies on that.
        if (account.getPhotoUrl() != null)
            this.photoUrl = account.getPhotoUrl().toString();
        this.idToken = account.getIdToken();
        this.accountId = account.getId();
        this.synced = false;
        this.notificationsEnabled = true;
        this.locationEnabled = true;
        this.admin = false;
        this.guest = false;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Double getHomeLatitude() {
        return homeLatitude;
    }

    public void setHomeLatitude(Double homeLatitude) {
        this.homeLatitude = homeLatitude;
    }

    public Double getHomeLongitude() {
        return homeLongitude;
    }

    public void setHomeLongitude(Double homeLongitude) {
        this.homeLongitude = homeLongitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public SyncState getSubscription() {
        return subscription;
    }

    public void setSubscription(SyncState subscription) {
        this.subscription = subscription;
    }
}
