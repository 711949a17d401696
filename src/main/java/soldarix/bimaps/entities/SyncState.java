/*
 * Stores sync progress in Realm as a token, an integer revision and an updatedAt long. A static
 * helper also reads the installed app's version code.
 */
package soldarix.bimaps.entities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.realm.RealmObject;

public class SyncState extends RealmObject {

    private String token;
    private int revision;
    private long updatedAt;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public SyncState() {
    }

    /**
     * Values go through the setters, so any logic added to a setter also applies here.
     */
    public SyncState(String token, int revision, long updatedAt) {
        setToken(token);
        setRevision(revision);
        setUpdatedAt(updatedAt);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getRevision() {
        return revision;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Reads this package's own PackageInfo with flags 0. A NameNotFoundException is rethrown
     * unchecked with its text, so callers get either the real version code or an exception, never
     * a fallback value.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException("Error al obtener versión: " + exception);
        }
        return versionCode;
    }
}
