/*
 * Hosts the settings screens in one container view, starting on the main settings fragment and
 * swapping in the about screen on request. The main fragment reaches this activity through the
 * SettingsListener callback, which forwards to showAboutUs.
 */
package soldarix.bimaps.ui.settings;

import soldarix.bimaps.R;
import soldarix.bimaps.ui.settings.fragments.FragmentAboutUs;
import soldarix.bimaps.ui.settings.fragments.MainSettingsFragment;
import soldarix.bimaps.ui.settings.fragments.SettingsListener;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public class SettingsActivity extends AppCompatActivity implements SettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // After a rotation the fragment manager has already restored the screen that was shown.
        if (savedInstanceState == null) {
            showMainSettings();
        }
    }

    /**
     * Replaces without a back stack entry, so pressing back from main settings leaves the
     * activity.
     */
    public void showMainSettings(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, MainSettingsFragment.newInstance());
        transaction.commit();
    }

    public void showAboutUs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back stack entry lets back, or the about screen's toolbar arrow, return to main
        // settings.
        transaction.addToBackStack("");
        // The same enter and exit animations serve both the forward change and its pop.
        transaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, R.anim.enter_anim, R.anim.exit_anim);
        transaction.replace(R.id.container, FragmentAboutUs.newInstance());
        transaction.commit();
    }

    @Override
    public void openAboutUs() {
        showAboutUs();
    }
}
