/*
 * Click listener whose onClick does nothing; the activity it stores is not used.
 */
package soldarix.bimaps.ui.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MainActivity activity;

    EmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
