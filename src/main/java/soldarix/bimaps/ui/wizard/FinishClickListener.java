/*
 * On the last wizard page, runs the same skip action as the skip button.
 */
package soldarix.bimaps.ui.wizard;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final WizardActivity activity;

    FinishClickListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skip();
    }
}
