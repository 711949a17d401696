/*
 * Registers the device with Google Cloud Messaging on a background thread and, on success, hands
 * the caller a SyncState built from the registration id, the app version code and an expiry seven
 * days ahead. The sender id is read from string resources when the task is constructed.
 * doInBackground turns an IOException into a null id, and onPostExecute forwards to onRegistered,
 * which skips the callback entirely when the id is null, so a failure shows up only in the debug
 * log.
 */
package soldarix.bimaps.location;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.SyncState;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.Logger;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmRegisterTask extends AsyncTask<String, Void, String> {
    private String senderId;
    private Context context;
    private RegistrationCallback callback;
    private final User account;

    public GcmRegisterTask(Context context, User account, RegistrationCallback registrationCallback) {
        this.context = context;
        this.callback = registrationCallback;
        this.account = account;
        this.senderId = context.getResources().getString(R.string.gcm_sender_id);
    }

    protected String doInBackground(String... params) {

        String registrationId;

        try {
            registrationId = GoogleCloudMessaging.getInstance(context)
                    .register(senderId);

            Logger.debug("TaskRegisterGCM",
                    "Registrado en GCM");
        } catch (IOException ex) {

            Logger.debug("TaskRegisterGCM",
                    "Error registro en GCM:" + ex.getMessage());

            registrationId = null;
        }
        return registrationId;
    }

    @Override
    protected void onPostExecute(String msg) {
        onRegistered(msg);
    }

    protected void onRegistered(String registrationId) {
        super.onPostExecute(registrationId);

        if (registrationId != null) {
            int appVersion = SyncState.getAppVersionCode(this.context);

            // Seven days in milliseconds: 24*60*60*1000 is 86,400,000 per day, and times 7 gives
            // 604,800,000, which still fits in an int before it is widened to long.
            long milliseconds = 24*60*60*1000*7;
            long registrationExpiry = System.currentTimeMillis() + milliseconds;

            SyncState syncState = new SyncState(registrationId, appVersion, registrationExpiry);
            callback.onRegistrationComplete(this.account, syncState);
        }
    }
}
