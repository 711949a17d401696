/*
 * Login callback that ignores both events, used while no host is attached.
 */
package soldarix.bimaps.ui.login;

final class NoOpLoginCallback  implements LoginCallback {
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed() {

    }
}
