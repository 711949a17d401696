/*
 * Shows the splash layout, waits one second, then on Marshmallow or later asks for any missing
 * location, network and storage permissions before moving on. Control runs from onCreate through
 * SplashDelayRunnable into requestMissingPermissions. Once the permission dialog answers, or when
 * no request was needed, control reaches navigateNext. That opens the wizard until its shown flag
 * is stored, and the main screen after that. Both screens are opened with this activity finished,
 * so back never returns to the splash.
 */
package soldarix.bimaps.ui.splash;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.AppUtils;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.helpers.WizardPreferences;
import soldarix.bimaps.ui.main.MainActivity;
import soldarix.bimaps.ui.wizard.WizardActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements OnRequestPermissionsResultCallback {

    private static final String TAG = "SplashActivity";

    /* package */ static final int RQ_CODE_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The Handler is created on the UI thread, so the delayed runnable also runs there and may
        // call the activity's methods directly.
        Handler handler = new Handler();
        handler.postDelayed(
                new SplashDelayRunnable(this),
                1000L
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* package */ final boolean requestMissingPermissions() {
        // The list collects each of the five permissions not yet held, and all of them are asked
        // for in one request. For example, if only fine location and storage are missing, the list
        // has two entries, the dialog opens and the method returns true, so the caller waits for
        // onRequestPermissionsResult instead of navigating. If all five are held, nothing is
        // requested and false lets the caller navigate at once.
        List<String> permissions = new ArrayList<>();

        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.INTERNET)) {
            permissions.add(Manifest.permission.INTERNET);
        }
        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
            permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        Logger.log(TAG, "onRequestPermissionsResult. permission request size: " + permissions.size());

        if (!permissions.isEmpty()) {
            AppUtils.requestPermissions(permissions, this, RQ_CODE_PERMISSION);
        }
        return !permissions.isEmpty();
    }

    /**
     * A denied entry only raises a short toast. Navigation continues in every case, and the
     * request code is logged but never compared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log(TAG, "onRequestPermissionsResult. Code: " + requestCode);
        for (int grantedResult : grantResults) {
            if(grantedResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getResources().getString(R.string.cannot_accept_all_permissions), Toast.LENGTH_SHORT).show();
            }
        }

        navigateNext();
    }

    /* package */ final void navigateNext() {
        if(!showWizardIfNeeded()) { // Always returns true if wizard is shown!
            openMain();
        }
    }

    /**
     * Returns true only after starting the wizard and finishing this activity, which stops
     * navigateNext from also opening the main screen.
     */
    private boolean showWizardIfNeeded() {
        WizardPreferences prefs = WizardPreferences.getInstance(getApplicationContext());
        boolean wizardShowed = prefs.isWizardShown();

        Logger.log(TAG, "wizardShowed: " + wizardShowed);

        if(!wizardShowed) {
            Logger.log(TAG, "show wizard");
            WizardActivity.start(this, true);
            finish();
            return true;

        } else {
            return false;
        }
    }

    private void openMain() {
        Logger.log(TAG, "show main");
        MainActivity.start(this);
        finish();
    }

}
