/*
 * Hooks for the host: the login dialog calls them when a login succeeds or fails.
 */
package soldarix.bimaps.ui.login;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFailed();

}
