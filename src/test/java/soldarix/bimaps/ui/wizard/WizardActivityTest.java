/*
 * Tests WizardActivity from its two entry points. The first run starts from the splash: three Next
 * clicks reach the fourth and last page. Finish then sets the WizardPreferences flag and opens
 * MainActivity. Each page is also reported as a screen view, which the Tracker writes to the log
 * under "GAv4". From Settings > Tutorial, Skip closes the wizard without starting anything. In a
 * splash run, Next and then two Backs return to the first page and then close the wizard, leaving
 * the flag unset.
 */
package soldarix.bimaps.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.Phone;
import soldarix.bimaps.R;
import soldarix.bimaps.helpers.WizardPreferences;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.ui.settings.SettingsActivity;
import soldarix.bimaps.ui.splash.SplashActivity;

/** The onboarding wizard, from the splash screen and from Settings > Tutorial. */
public class WizardActivityTest extends AppTestCase {

    /**
     * The title of the page now showing is read from the fragment at the pager's current position.
     * getView() is null until that fragment's view has been created, so call this only after the
     * looper has idled.
     */
    private static String title(WizardActivity wizard) {
        View page = wizard.pagerAdapter.getItem(wizard.viewPager.getCurrentItem()).getView();
        return ((TextView) page.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void firstRunWalksFourPagesThenOpensTheMap() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WizardActivity wizard = (WizardActivity) Phone.follow(splash);
        assertEquals(wizard.getString(R.string.wizard_title_1), title(wizard));

        // Three clicks move from the first page to the fourth. The title resources skip a number,
        // so the fourth page shows wizard_title_5.
        for (int i = 0; i < 3; i++) {
            wizard.nextFinishButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(wizard.getString(R.string.wizard_title_5), title(wizard));
        assertEquals(wizard.getString(R.string.finish_button), wizard.nextFinishButton.getText().toString());
        // On the last page the skip button is hidden and the next button reads as finish.
        assertEquals(View.INVISIBLE, wizard.skipButton.getVisibility());
        // ShadowLog keeps Log output. The Tracker logs each hit as its map's toString, in
        // key=value form, so these two substrings find a screen-view hit whose screen name is the
        // WizardFragment3 class.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("&t=screenview")
                && hit.msg.contains("&cd=soldarix.bimaps.ui.wizard.WizardFragment3")));

        wizard.nextFinishButton.performClick();
        assertTrue(wizard.isFinishing());
        // Only the finish on the last page sets the flag; the second test checks that leaving
        // early does not.
        assertTrue(WizardPreferences.getInstance(wizard).isWizardShown());
        assertEquals(MainActivity.class, Phone.follow(wizard).getClass());
    }

    @Test
    public void leavingEarlyMarksNothingAndOnlyTheSplashRunOpensTheMap() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tutorial).performClick();
        // The tutorial is opened from the Settings entry, not from the splash.
        WizardActivity tutorial = (WizardActivity) Phone.follow(settings);
        tutorial.skipButton.performClick();
        assertTrue(tutorial.isFinishing());
        // A null next activity means the skip from the tutorial finished the wizard without
        // opening the map.
        assertNull(Phone.follow(tutorial));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WizardActivity wizard = (WizardActivity) Phone.follow(splash);
        wizard.nextFinishButton.performClick();
        // The first back goes from page two to page one instead of leaving; only the second back
        // finishes the wizard.
        wizard.onBackPressed();
        assertEquals(0, wizard.viewPager.getCurrentItem());
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
        assertNull(Phone.follow(wizard));
        // Neither the skip from the tutorial nor the back from the splash run set the flag.
        assertFalse(WizardPreferences.getInstance(wizard).isWizardShown());
    }
}
