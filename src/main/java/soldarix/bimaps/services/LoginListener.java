/*
 * AccountService delivers each callback to every registered listener in registration order, on the
 * thread that triggered it.
 */
package soldarix.bimaps.services;

/**
 * Hears about sign-in through AccountService. A listener overrides the calls it needs:
 * onLoginSuccess and onLoginError report the outcome of a sign-in; onUserChanged tells that the
 * stored user was replaced, so anyone holding it reads it again.
 */
public interface LoginListener {

    default void onLoginSuccess() {
    }

    default void onLoginError(Throwable error) {
    }

    default void onUserChanged() {
    }
}
