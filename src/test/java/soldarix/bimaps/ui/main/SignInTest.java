/*
 * Tests the drawer-header sign-in against a faked Google sign-in result, and the drawer's Settings
 * entry. signIn taps the header to open the login dialog, and answer taps its Google button, takes
 * the activity started for result and feeds back a result Intent. A missing Intent stands for a
 * cancel. The tests then check the header, the toasts, the stub server's user records and
 * Crashlytics logs.
 */
package soldarix.bimaps.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.ui.login.GLoginDialog;
import soldarix.bimaps.ui.settings.SettingsActivity;

/** Signing in from the drawer header, and the drawer's Settings entry. */
public class SignInTest extends AppTestCase {

    /**
     * Prefix of the extra keys under which the tests put the account fields of the faked sign-in
     * result.
     */
    private static final String EXTRA = "com.google.android.gms.auth.api.signin.";

    private MainActivity main;
    private NavigationView drawer;

    private void start() {
        // Sets both fields; every helper below reads main and drawer.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (NavigationView) main.findViewById(R.id.navigation_view_main);
    }

    private DialogFragment loginDialog() {
        // Runs the looper first, so a pending show or dismiss of the dialog has been applied
        // before the lookup; returns null when it is not shown.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(GLoginDialog.class.getName());
    }

    /** Taps the drawer header, then answers the sign-in as {@link #answer} does. */
    private void signIn(Intent account) {
        drawer.getHeaderView(0).findViewById(R.id.root_header).performClick();
        answer(account);
    }

    /** Taps the Google button and answers the sign-in screen with the account, or cancels it without one. */
    private void answer(Intent account) {
        loginDialog().getDialog().findViewById(R.id.sign_in_button).performClick();
        // The Google button starts an activity for result; the test takes that request and answers
        // it itself.
        Intent signIn = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        // A null account gives RESULT_CANCELED with no data; anything else gives RESULT_OK with
        // the Intent as data.
        Shadows.shadowOf(main).receiveResult(signIn, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
    }

    @Test
    public void guestSignsInFromTheDrawerHeader() {
        start();
        signIn(new Intent().putExtra(EXTRA + "id", "42").putExtra(EXTRA + "email", "ana@example.org")
                .putExtra(EXTRA + "displayName", "Ana").putExtra(EXTRA + "idToken", "token"));

        TextView name = (TextView) drawer.getHeaderView(0).findViewById(R.id.header_username);
        // The header name changes only after the server round trip, so the test polls until it
        // does.
        Phone.waitFor(() -> "Ana".equals(name.getText().toString()));
        assertNull(loginDialog());
        // The stub server keys users by email; the stored record must hold the Google id and a
        // non-empty gcm value.
        assertEquals("42", Phone.server.users().get("ana@example.org").get("google_id").getAsString());
        assertFalse(Phone.server.users().get("ana@example.org").get("gcm").getAsString().isEmpty());
        // The favourite stations entry must have a plain title, not a styled Spanned one.
        assertFalse(drawer.getMenu().findItem(R.id.fav_stations_menu).getTitle() instanceof Spanned);
    }

    @Test
    public void aCancelledSignInOrOneWithoutAnAccountFailsWithAToast() {
        start();
        signIn(null);
        assertEquals(main.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on a second, new toast.
        ShadowToast.reset();

        // Answers again through the dialog still open after the cancel; an Intent with an email
        // but no id must also be rejected.
        answer(new Intent().putExtra(EXTRA + "email", "bea@example.org"));

        assertEquals(main.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // A failed sign-in leaves the login dialog open.
        assertNotNull(loginDialog());
        assertFalse(Phone.server.users().containsKey("bea@example.org"));
    }

    @Test
    public void refusedSignUpAfterATurnOfThePhoneFailsWithOneToastAndIsReported() {
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating before sign-in runs the whole flow in a rebuilt activity, so the fields are
        // taken from the new instance.
        phone.recreate();
        main = phone.get();
        drawer = (NavigationView) main.findViewById(R.id.navigation_view_main);
        // This account has no email, which the server rejects; the assertions below expect a 400
        // error.
        signIn(new Intent().putExtra(EXTRA + "id", "42").putExtra(EXTRA + "displayName", "Ana"));

        Phone.waitFor(() -> ShadowToast.getLatestToast() != null);
        ShadowLooper.idleMainLooper();
        // Exactly one toast, even though the activity was recreated.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable.getMessage().startsWith("code: 400"));
        // The header must still show the placeholder name from R.string.fake_user_name.
        assertEquals(main.getString(R.string.fake_user_name),
                ((TextView) drawer.getHeaderView(0).findViewById(R.id.header_username)).getText().toString());
    }

    @Test
    public void drawerOpensSettings() throws Exception {
        start();
        drawer.getMenu().performIdentifierAction(R.id.drawer_settings, 0);

        // Returns the activity that main started, so its class and views can be checked.
        Activity settings = Phone.follow(main);
        assertEquals(SettingsActivity.class, settings.getClass());
        assertTrue(settings.findViewById(R.id.about_us).isShown());
    }
}
