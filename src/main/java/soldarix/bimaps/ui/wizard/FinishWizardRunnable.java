/*
 * Default skip and finish action: it stores that the wizard was shown, so the splash opens the
 * main screen next time, then starts the main screen and closes the wizard.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.helpers.WizardPreferences;
import soldarix.bimaps.ui.main.MainActivity;

class FinishWizardRunnable implements Runnable {

    final WizardActivity activity;

    FinishWizardRunnable(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WizardPreferences prefs = WizardPreferences.getInstance(activity.getApplicationContext());
        prefs.setWizardShown(true);

        MainActivity.start(activity);
        activity.finish();
    }
}
