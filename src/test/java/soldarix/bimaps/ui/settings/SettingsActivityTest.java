/*
 * Tests drive SettingsActivity under Robolectric. The first test opens the about-us screen and
 * recreates the activity as a phone rotation would. It then checks the version text and the
 * collaborator list, the browser intent sent by a member entry, and that back returns to
 * MainSettingsFragment. The second test checks that the terms entry sends a VIEW intent. Each test
 * builds its own activity with setup(), which creates, starts and resumes it, and idles the main
 * looper after a click so that posted fragment transactions run before views are looked up.
 */
package soldarix.bimaps.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.R;
import soldarix.bimaps.ui.settings.fragments.MainSettingsFragment;

/** About us and the terms. */
public class SettingsActivityTest extends AppTestCase {

    @Test
    public void aboutUsShowsVersionCollaboratorsAndOpensMemberLinksAndStaysOnATurnOfThePhone() {
        ActivityController<SettingsActivity> phone = Robolectric.buildActivity(SettingsActivity.class).setup();
        phone.get().findViewById(R.id.about_us).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds a new one from its saved state, so the
        // about-us screen must come back from that state. The old instance is stale after this,
        // which is why every later lookup goes through settings.
        SettingsActivity settings = phone.recreate().get();
        ShadowLooper.idleMainLooper();

        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version_name)).getText().toString());
        ListView collaborators = (ListView) settings.findViewById(R.id.lv_collaborators);
        // One row per collaborator title: the adapter's count must equal the length of the title
        // array.
        assertEquals(settings.getResources().getStringArray(R.array.about_us_data_collaborators_title).length,
                collaborators.getAdapter().getCount());
        settings.findViewById(R.id.about_us_pau).performClick();
        // Robolectric records the started intent instead of launching anything; if nothing was
        // started this returns null and the next line throws.
        Intent browser = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://profiles.example/in/member-two", browser.getDataString());

        // Back must pop the about-us fragment and leave MainSettingsFragment in the container,
        // even after the recreation above.
        settings.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainSettingsFragment);
    }

    @Test
    public void termsOpenTheBrowser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.terms).performClick();

        Intent browser = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/terms-and-conditions", browser.getDataString());
    }
}
