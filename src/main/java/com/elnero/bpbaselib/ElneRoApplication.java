/*
 * Binds the network service once the application is created and hands it to each registered
 * activity, whether the activity registers before or after the connection. Broadcast action names
 * are built from the package name before binding, and a count of started activities tells whether
 * any is visible.
 */
package com.elnero.bpbaselib;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.util.ArrayList;

public abstract class ElneRoApplication extends Application {
    private ElneRoNetworkService networkService;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(getClass().getSimpleName(), "onServiceConnected()");
            // The cast assumes the in-process LocalBinder of ElneRoNetworkService; activities
            // registered before the connection are told here, later ones in registerActivity.
            networkService = ((ElneRoNetworkService.LocalBinder) service).getService();
            for (ElneRoActivity activity : (ArrayList<ElneRoActivity>) activities)
                activity.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here getNetworkService returns null until a new connection, so callers must
            // check it.
            networkService = null;
        }
    };
    private final ArrayList activities = new ArrayList(5);
    /**
     * Raised by activityStarted and lowered by activityStopped, so the calls must pair: A started,
     * B started, A stopped leaves 1, and the app still counts as visible.
     */
    private int visibleActivityCount = 0;

    protected ElneRoApplication() {
    }

    /**
     * These stay null until initActionNames runs in onCreate.
     */
    public static String networkActivityAction;
    public static String vehicleListChangedAction;
    public static String tripListChangedAction;
    public static String messageListChangedAction;
    public static String paymentSourcesListChangedAction;
    public static String accountInfoChangedAction;
    public static String documentsReceivedAction;
    public static String fetchVehiclesAction;
    public static String fetchTripsAction;
    public static String fetchMessagesAction;
    public static String fetchPaymentsAction;
    public static String fetchAccountAction;
    public static String pushMessageAction;

    public abstract String getActionPrefix();

    /**
     * Example: prefix com.example gives com.example.trip_list_changed; calling it again overwrites
     * every name.
     */
    public static void initActionNames(String actPrefix) {
        networkActivityAction = actPrefix + ".network_activity";

        vehicleListChangedAction = actPrefix + ".vehicle_list_changed";
        tripListChangedAction = actPrefix + ".trip_list_changed";
        messageListChangedAction = actPrefix + ".message_list_changed";
        paymentSourcesListChangedAction = actPrefix + ".payment_sources_list_changed";
        accountInfoChangedAction = actPrefix + ".account_info_changed";
        documentsReceivedAction = actPrefix + ".documents_received";
        fetchVehiclesAction = actPrefix + ".fetch_vehicles";
        fetchTripsAction = actPrefix + ".fetch_trips";
        fetchMessagesAction = actPrefix + ".fetch_messages";
        fetchPaymentsAction = actPrefix + ".fetch_payments";
        fetchAccountAction = actPrefix + ".fetch_account";
        pushMessageAction = actPrefix + ".push_message";
    }

    /**
     * Helpers.handleActionUrl starts this class for any action whose name does not start with
     * tos_view or feedback_view.
     */
    public abstract Class getActionActivityClass();

    public void activityStopped(ElneRoActivity activity) {
        --visibleActivityCount;
        Log.d(getClass().getSimpleName(), "actVisible: " + visibleActivityCount);
    }

    public void activityStarted(ElneRoActivity activity) {
        ++visibleActivityCount;
        Log.d(getClass().getSimpleName(), "actVisible: " + visibleActivityCount);
    }

    public ElneRoNetworkService getNetworkService() {
        return networkService;
    }

    public boolean isActivityVisible() {
        return visibleActivityCount > 0;
    }

    public void registerActivity(ElneRoActivity activity) {
        // The contains check keeps duplicates out of the list.
        if (!activities.contains(activity))
            activities.add(activity);
        if (networkService != null)
            activity.onServiceConnected();
    }

    public void unregisterActivity(ElneRoActivity activity) {
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(getClass().getSimpleName(), "onCreate() " + getPackageName());
        initActionNames(getPackageName());
        // Binding is asynchronous, so networkService is still null when onCreate returns;
        // BIND_AUTO_CREATE starts the service if needed.
        bindService(new Intent(this, ElneRoNetworkService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onTerminate() {
        Log.d(getClass().getSimpleName(), "onTerminate");
        // Unbinds only while connected; Android calls onTerminate only in emulated process
        // environments, not on production devices.
        if (networkService != null)
            unbindService(serviceConnection);
        super.onTerminate();
    }
}
