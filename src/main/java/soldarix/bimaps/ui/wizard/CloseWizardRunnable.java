/*
 * Skip action for a wizard opened with fromSplash false: it only closes the wizard.
 */
package soldarix.bimaps.ui.wizard;

class CloseWizardRunnable implements Runnable {

    final WizardActivity activity;

    CloseWizardRunnable(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
