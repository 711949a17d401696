/*
 * Static helpers over the Android framework: permission checks and requests through the support
 * library's compat classes, an SDK level check for runtime permissions, the debuggable flag, and a
 * Base64 SHA-1 of the signing certificates.
 */
package soldarix.bimaps.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Permission, build and signature helpers.
 */
public class AppUtils {

    private AppUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Any answer other than PERMISSION_GRANTED, denied included, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions through ActivityCompat, so the answer reaches the activity's
     * onRequestPermissionsResult with the given request code.
     */
    public static void requestPermissions(List<String> permissions, Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }

    /**
     * Runtime permissions exist from API 23 (Marshmallow) on.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebugMode(Context context) {
        // FLAG_DEBUGGABLE is one bit of flags, so it is masked out rather than compared.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * SHA-1 digest of the certificates the app is signed with, Base64 encoded on one line. The
     * backend receives it as the hash header of every call.
     */
    public static String getSigningHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // All certificates go into one digest in the order the package manager lists them, so
            // an app with several signers gets one hash over their concatenated bytes.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // A package with no recorded signatures gives the digest of no data.
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    digest.update(signature.toByteArray());
                }
            }
            // SHA-1 gives 20 bytes, which Base64 turns into 28 characters, ending in one '=' of
            // padding.
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException exception) {
            // Both checked exceptions become an unchecked one, so callers need no try block and a
            // failure ends the call.
            throw new RuntimeException("Error reading the signing certificates: " + exception, exception);
        }
    }
}
