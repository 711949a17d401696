/*
 * Opens a new Google login dialog through the activity's support fragment manager each time the
 * bound button is clicked.
 */
package soldarix.bimaps.ui.main;

import soldarix.bimaps.ui.login.GLoginDialog;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GLoginDialog dialog = new GLoginDialog();
        // The dialog's class name serves as its fragment tag.
        dialog.show(activity.getSupportFragmentManager(), GLoginDialog.class.getName());
    }
}
