/*
 * Opens a new GLoginDialog, tagged with its class name in the given FragmentManager, from either a
 * menu-item click or a view click.
 */
package soldarix.bimaps.entities;

import soldarix.bimaps.ui.login.GLoginDialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

public class LoginDialogLauncher implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private final Context context;
    private final FragmentManager fragmentManager;

    public LoginDialogLauncher(final Context context, final FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.showLoginDialog();
        // Returning false leaves the menu click unconsumed, so Android's normal menu-item handling
        // still runs after the dialog is shown.
        return false;
    }

    @Override
    public void onClick(View v) {
        this.showLoginDialog();
    }


    private void showLoginDialog() {
        final GLoginDialog dialog = new GLoginDialog();
        dialog.show(fragmentManager, GLoginDialog.class.getName());
    }
}
