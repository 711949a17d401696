/*
 * Sign-in runs as a chain of callbacks on this one object. login saves the account, which fires
 * onUserChanged, and starts GcmRegisterTask with this object as its callback.
 * onRegistrationComplete then starts the backend login, again with this object as the callback,
 * and onComplete, onResponse or onError end the chain by informing the listeners. The single
 * instance holds the application context and the listener list shared by all callers, while Realm
 * instances are always supplied by the caller.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.entities.SyncState;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.location.GcmRegisterTask;
import soldarix.bimaps.location.RegistrationCallback;
import soldarix.bimaps.location.callbacks.TaskCallback;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Keeps the app's single User in Realm and signs users in: a Google account becomes the stored
 * user, registers with GCM and then signs up at the backend. Until someone signs in, the stored
 * user is the fake user.
 */
public class AccountService implements RegistrationCallback, TaskCallback {

    private static final String TAG = "AccountService";

    private static AccountService instance;

    private final Context context;
    private final List<LoginListener> listeners = new ArrayList<>();

    public static AccountService getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the long-lived singleton does not hold on to
            // an Activity passed in by a caller.
            instance = new AccountService(context.getApplicationContext());
        }
        return instance;
    }

    private AccountService(Context context) {
        this.context = context;
    }

    /**
     * The stored user. When there is none yet, the fake user is stored and returned, so this never
     * returns null.
     */
    public User getUser(Realm realm) {
        // When no user is stored this opens a write transaction, so it must not be called while
        // the same Realm is already in one; Realm transactions do not nest.
        User user = realm.where(User.class).findFirst();
        if (user == null) {
            realm.beginTransaction();
            user = realm.copyToRealm(User.createFakeUser(context));
            realm.commitTransaction();
        }
        return user;
    }

    /**
     * Stores the user in place of the one stored before (and of its GCM state), then tells the
     * listeners that the user changed.
     */
    public void saveUser(Realm realm, User user) {
        realm.beginTransaction();
        // Both tables are emptied in the same transaction, so after the commit exactly one User is
        // stored and no SyncState from the earlier account remains.
        realm.clear(User.class);
        realm.clear(SyncState.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
        // Listeners are told only after the commit, so one that reads the user again gets the new
        // one.
        notifyUserChanged();
    }

    /**
     * Signs in the Google account: stores it as the user, registers with GCM and, once registered,
     * signs up at the backend. The outcome reaches the listeners as onLoginSuccess or onLoginError.
     */
    public void login(Context context, Realm realm, GoogleSignInAccount account) {
        User user = new User(account);
        saveUser(realm, user);
        // The user is saved before registration starts, so while it runs getUser already returns
        // this account rather than the fake user.
        new GcmRegisterTask(context, user, this).execute();
    }

    @Override
    public void onRegistrationComplete(User account, SyncState state) {
        // The sign-up sends the GCM token, so the subscription is set before it starts.
        account.setSubscription(state);
        BiMapsApiAdapter.getInstance(context).login(account, this);
    }

    @Override
    public void onComplete() {
        Logger.info(TAG, "signed up");
        AnalyticsTracker.getInstance().trackUserSignIn();
        notifyLoginSuccess();
    }

    @Override
    public void onResponse(int status, ResponseBody response) {
        // Every onResponse call becomes a sign-in failure carrying the HTTP status; the response
        // body is not read.
        notifyLoginError(new Exception("sign-up failed with HTTP status " + status));
    }

    @Override
    public void onError(Throwable error) {
        notifyLoginError(error);
    }

    public void addLoginListener(LoginListener listener) {
        listeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }

    // Every caller is on the main thread (the sign-in dialog and the backend's callbacks), so the
    // listeners, which are UI parts, are called in place.
    private void notifyUserChanged() {
        // Iterating a copy lets a listener remove itself, or add another, during the callback
        // without breaking the loop.
        for (LoginListener listener : new ArrayList<>(listeners)) {
            listener.onUserChanged();
        }
    }

    private void notifyLoginSuccess() {
        for (LoginListener listener : new ArrayList<>(listeners)) {
            listener.onLoginSuccess();
        }
    }

    private void notifyLoginError(Throwable error) {
        for (LoginListener listener : new ArrayList<>(listeners)) {
            listener.onLoginError(error);
        }
    }
}
