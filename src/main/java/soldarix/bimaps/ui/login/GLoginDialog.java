package soldarix.bimaps.ui.login;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.services.LoginListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.w;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.d;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;

import io.realm.m;

/**
 * Google sign-in dialog. It hands the signed-in account to AccountService and reports the outcome
 * to the host activity through LoginCallback.
 */
public class GLoginDialog extends w implements
        LoginListener, View.OnClickListener,
        q, r {

    /**
     * Shared no-op callback, used while no activity is held, so callback is never null.
     */
    private static LoginCallback emptyCallback = new NoOpLoginCallback();
    @Bind(R.id.sign_in_button)
    SignInButton signInButton;
    private n googleApiClient;
    private GoogleSignInOptions signInOptions;
    private AccountService accountService;
    private m realm;
    private LoginCallback callback = emptyCallback;

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The host activity must implement LoginCallback, or this cast throws ClassCastException.
        callback = (LoginCallback) activity;
    }

    @Override
    public void g_() {
        super.g_();
        // Switches back to the no-op so later results do not reach the released activity.
        callback = emptyCallback;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.google_login_dialog, container, false);
        ButterKnife.bind(this, view);
        // The Realm opened here is closed in k_(). Keep the two calls paired.
        realm = m.l();
        // No-title has to be requested before the window gets its content.
        f().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        f().setCanceledOnTouchOutside(true);
        accountService = AccountService.getInstance(w().getApplicationContext());
        // The listener added here is removed in k_(). Keep the two calls paired.
        accountService.addListener(this);

        String serverClientIdString = c(R.string.server_client_id);
        Logger.debug(GLoginDialog.class.getSimpleName(),
                "serverClientId: " + serverClientIdString);
        d optionsBuilder = new d(GoogleSignInOptions.d);
        // The server client id and these scopes decide what sign-in grants. The button below is
        // given the same scope set.
        signInOptions = optionsBuilder.a(serverClientIdString)
            .b()
            .c()
            .a(new Scope("https://www.googleapis.com/auth/plus.login"),
                new Scope("https://www.googleapis.com/auth/plus.me"),
                new Scope("https://www.googleapis.com/auth/fitness.location.read"),
                new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                new Scope("profile"),
                new Scope("email"))
            .d();
        googleApiClient = new com.google.android.gms.common.api.o(w())
                .a(w(), this)
                .a(com.google.android.gms.auth.api.a_2.j, signInOptions)
                .a((com.google.android.gms.common.api.q) this)
                .a((com.google.android.gms.common.api.r) this)
                .b();
        signInButton.a(1, 0);
        // Uses the scopes from the built options so button and request never differ.
        signInButton.setScopes(signInOptions.b());
        signInButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void c() {
        super.c();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public void k_() {
        realm.close();
        accountService.removeListener(this);
        // Teardown releases the Realm, then the listener, then the API client, all before the
        // superclass call.
        googleApiClient.a(w());
        googleApiClient.g();
        super.k_();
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
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        StringBuilder builder = new StringBuilder();
        Logger.debug(GLoginDialog.class.getSimpleName(),
                builder.append("data[").append(requestCode).append(",")
                        .append(resultCode).append("]").toString());
        Bundle extras = data.getExtras();
        Object obj;
        for (String key : extras.keySet()) {
            obj = extras.get(key);
            Logger.debug(GLoginDialog.class.getSimpleName(),
                    String.format("%s %s (%s)", key,
                            obj.toString(), obj.getClass().getName()));
        }
        // Request code 1 must match the one passed in startSignIn. Change both together.
        if (requestCode == 1) {
            com.google.android.gms.auth.api.signin.e signInResult = com.google.android.gms.auth.api.a_2.q.a(data);
            handleSignInResult(signInResult);
        }
    }

    private void handleSignInResult(com.google.android.gms.auth.api.signin.e result) {
        Logger.debug(GLoginDialog.class.getSimpleName(), "handleSignInResult:" + result.c());
        if (result.c()) {
            GoogleSignInAccount account = result.a();
            // Logs id and email, but only whether a token id exists, never its value.
            Logger.debug(GLoginDialog.class.getSimpleName(),
                    "account={id:" + account.a()
                            + ",email:" + account.c()
                            + ",tokenId:" + (account.b() == null ? "null" : "***")
                            + "}");
            // The outcome of this login reaches the host through onLoginSuccess or onLoginError,
            // not here.
            accountService.login(v(), realm, account);
            e();
        } else {
            // A failed result goes straight to the callback and never reaches AccountService.
            Logger.error(GLoginDialog.class.getSimpleName(), "error on login. status");
            callback.onLoginFailed();
        }
    }

    @Override
    public void onLoginSuccess() {
        callback.onLoginSuccess();
    }

    @Override
    public void onLoginError(Throwable t) {
        callback.onLoginFailed();
    }

    private void startSignIn() {
        Intent signInIntent = com.google.android.gms.auth.api.a_2.q.a(googleApiClient);
        // Request code 1 is what the result handler checks for.
        a(signInIntent, 1);
    }

    // Connection callbacks are not used.
    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void a(int cause) {
    }

    @Override
    public void a(ConnectionResult connectionResult) {
        // A failed connection only logs and shows a toast. Nothing here closes the dialog.
        Logger.error(GLoginDialog.class.getSimpleName(),
                "onConnectionFailed: " + connectionResult.e());
        Toast.makeText(w(), R.string.error_network_connection, Toast.LENGTH_SHORT).show();
    }
}
