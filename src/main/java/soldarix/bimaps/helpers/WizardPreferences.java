/*
 * Singleton over a private SharedPreferences file holding one boolean, built on the application
 * context so it holds no activity.
 */
package soldarix.bimaps.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in SharedPreferences whether the wizard was shown, so it runs only on the first launch.
 */
public class WizardPreferences {

    private static final String PREFERENCES_NAME = "wizard_preferences";
    private static final String KEY_WIZARD_SHOWN = "wizardShown";

    private static WizardPreferences instance;

    private final SharedPreferences preferences;

    public static WizardPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new WizardPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private WizardPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until setWizardShown(true) was called, that is on the first launch.
     */
    public boolean isWizardShown() {
        // A fresh install, with no stored key, reads the default false.
        return preferences.getBoolean(KEY_WIZARD_SHOWN, false);
    }

    public void setWizardShown(boolean shown) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following isWizardShown already sees the new value.
        preferences.edit().putBoolean(KEY_WIZARD_SHOWN, shown).apply();
    }
}
