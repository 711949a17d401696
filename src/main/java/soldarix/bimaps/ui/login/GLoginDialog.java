/*
 * Shows a dialog with a Google sign-in button and turns a successful sign-in into an account
 * login. Creating the view opens a Realm, registers the dialog as a login listener and builds the
 * sign-in options and an auto-managed API client, and destroying the view undoes each of these. A
 * click starts the sign-in activity with request code 1, and onActivityResult passes that result
 * to handleSignInResult. On success the account goes to the account service with the open Realm
 * and the dialog dismisses itself. Failed sign-ins and the login outcomes the service reports are
 * forwarded to the host through the callback field.
 */
package soldarix.bimaps.ui.login;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.LoginListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

import io.realm.Realm;

public class GLoginDialog extends DialogFragment implements
        LoginListener, View.OnClickListener,
        ConnectionCallbacks, OnConnectionFailedListener {

    /**
     * Shared no-op target, so callback calls made while the dialog is detached need no null check.
     */
    private static LoginCallback emptyCallback = new NoOpLoginCallback();
    @Bind(R.id.sign_in_button)
    SignInButton signInButton;
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions signInOptions;
    private AccountService accountService;
    private Realm realm;
    /**
     * Holds the host activity only between onAttach and onDetach; at all other times it is the
     * no-op callback.
     */
    private LoginCallback callback = emptyCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement LoginCallback, or this cast throws ClassCastException
        // when the dialog attaches.
        callback = (LoginCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = emptyCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.google_login_dialog, container, false);
        // Binding has to run before signInButton is used below, because it is what fills that
        // field from the inflated view.
        ButterKnife.bind(this, view);
        // The Realm opened here is closed in onDestroyView(). Keep the two calls paired.
        realm = Realm.getDefaultInstance();
        // Requesting no title works here because the dialog fragment sets the dialog's content
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        accountService = AccountService.getInstance(getActivity().getApplicationContext());
        // The listener added here is removed in onDestroyView(). Keep the two calls paired.
        accountService.addLoginListener(this);

        String serverClientIdString = getString(R.string.server_client_id);
        Logger.debug(GLoginDialog.class.getSimpleName(),
                "serverClientId: " + serverClientIdString);
        Builder optionsBuilder = new Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Asks for an ID token issued for the server client ID read above, plus email, profile and
        // the listed scopes; the same options object configures both the API client and the
        // button.
        signInOptions = optionsBuilder.requestIdToken(serverClientIdString)
            .requestEmail()
            .requestProfile()
            .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"),
                new Scope("https://www.googleapis.com/auth/plus.me"),
                new Scope("https://www.googleapis.com/auth/fitness.location.read"),
                new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                new Scope("profile"),
                new Scope("email"))
            .build();
        // Auto-management ties the client's connect and disconnect to the activity and routes
        // unresolved connection errors to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        signInButton.setStyle(1, 0);
        // Gives the button the same scope list the sign-in options request.
        signInButton.setScopes(signInOptions.getScopeArray());
        signInButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public void onDestroyView() {
        realm.close();
        accountService.removeLoginListener(this);
        // Releasing auto-management frees the activity's managed client, so a dialog opened later
        // on the same activity can call enableAutoManage again.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                startSignIn();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(GLoginDialog.class.getSimpleName(), "data[" + requestCode + "," + resultCode + "]");
        // A cancelled sign-in may return no intent or one without extras.
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : Bundle.EMPTY;
        Object obj;
        // Logs every extra with its value and runtime class, so the sign-in activity's returned
        // data can be inspected.
        for (String key : extras.keySet()) {
            obj = extras.get(key);
            Logger.debug(GLoginDialog.class.getSimpleName(),
                    String.format("%s %s (%s)", key,
                            obj.toString(), obj.getClass().getName()));
        }
        // Code 1 is the one startSignIn uses; results with any other request code are only logged.
        if (requestCode == 1) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(signInResult);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Logger.debug(GLoginDialog.class.getSimpleName(), "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            Logger.debug(GLoginDialog.class.getSimpleName(),
                    "account={id:" + account.getId()
                            + ",email:" + account.getEmail()
                            + ",tokenId:" + (account.getIdToken() == null ? "null" : "***")
                            + "}");
            // The dialog dismisses right after handing the account over; the login outcome comes
            // back through onLoginSuccess or onLoginError below.
            accountService.login(getContext(), realm, account);
            dismiss();
        } else {
            Logger.error(GLoginDialog.class.getSimpleName(), "error on login. status");
            // A failed or cancelled sign-in leaves the dialog open and reports the failure to the
            // host.
            callback.onLoginFailed();
        }
    }

    @Override
    public void onLoginSuccess() {
        callback.onLoginSuccess();
    }

    @Override
    public void onLoginError(Throwable t) {
        // The throwable is not passed on; the host only learns that the login failed.
        callback.onLoginFailed();
    }

    private void startSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The request code must match the check in onActivityResult, or the result is never
        // handled.
        startActivityForResult(signInIntent, 1);
    }

    // Connection callbacks are not used.
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.error(GLoginDialog.class.getSimpleName(),
                "onConnectionFailed: " + connectionResult.getErrorMessage());
        // Besides logging the error, the user sees a short toast about the network connection.
        Toast.makeText(getActivity(), R.string.error_network_connection, Toast.LENGTH_SHORT).show();
    }
}
