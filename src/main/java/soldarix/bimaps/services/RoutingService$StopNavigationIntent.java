package soldarix.bimaps.services;

import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.enums.AlarmState;
import soldarix.bimaps.entities.StationItem;
import soldarix.bimaps.helpers.Logger;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * IntentService to receive a notification by click in the notification action.
 */
public class RoutingService$StopNavigationIntent extends IntentService {
    /**
     * RoutingService registers a receiver for this action in onBind.
     */
    public static final String ACTION_NOTIFICATION = RoutingService$StopNavigationIntent.class.getName() + ".BroadcastNotification";

    /**
     * The extra keys must match those read in onHandleIntent. The state travels as its int value
     * and is mapped back with fromValue.
     */
    public static Intent createIntent(Context context, StationItem alarm) {
        Intent intent = new Intent(context, RoutingService$StopNavigationIntent.class);
        intent.putExtra("argIdAlarm", alarm.getIndex());
        intent.putExtra("argStateAlarm", alarm.getState().getValue());
        return intent;
    }

    public RoutingService$StopNavigationIntent() {
        super(RoutingService$StopNavigationIntent.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("NavitaionService", "StopNavigationIntent.onHandleIntent");
        int idAlarm = intent.getExtras().getInt("argIdAlarm");
        AlarmState stateAlarm = AlarmState.fromValue(intent.getExtras().getInt("argStateAlarm"));

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Same notification id that RoutingService uses for navigation.
        notificationManager.cancel(1);

        BiMapsApiAdapter apiAdapter = BiMapsApiAdapter.getInstance(this);
        apiAdapter.deleteAlarm(idAlarm, stateAlarm);

        Intent broadcastIntent = new Intent(ACTION_NOTIFICATION);
        LocalBroadcastManager.getInstance(this).a(broadcastIntent);
    }
}
