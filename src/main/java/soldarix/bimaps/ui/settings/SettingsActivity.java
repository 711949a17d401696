package soldarix.bimaps.ui.settings;

import soldarix.bimaps.R;
import soldarix.bimaps.ui.settings.fragments.FragmentAboutUs;
import soldarix.bimaps.ui.settings.fragments.MainSettingsFragment;
import soldarix.bimaps.ui.settings.fragments.SettingsListener;

import android.os.Bundle;
import android.support.v4.app.av;
import android.support.v7.a.ag;

import butterknife.ButterKnife;

/**
 * Hosts the settings screens in R.id.container and handles About us requests coming from its
 * fragments.
 */
public class SettingsActivity extends ag implements SettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        showMainSettings();
    }

    /**
     * Shown once from onCreate as the first screen of the container.
     */
    public void showMainSettings(){
        av transaction = m().a();
        transaction.b(R.id.container, MainSettingsFragment.newInstance());
        transaction.a();
    }

    public void showAboutUs() {
        av transaction = m().a();
        transaction.a("");
        transaction.a(R.anim.enter_anim, R.anim.exit_anim, R.anim.enter_anim, R.anim.exit_anim);
        transaction.b(R.id.container, FragmentAboutUs.newInstance());
        transaction.a();
    }

    /**
     * MainSettingsFragment uses this activity as its listener because it implements
     * SettingsListener, so About us clicks arrive here.
     */
    @Override
    public void openAboutUs() {
        showAboutUs();
    }
}
