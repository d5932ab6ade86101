/*
 * Central network and cache service. It keeps a queue of NetworkRequest objects, shared static
 * lists of vehicles, bookings, payment sources and messages that requests fill through the
 * setters, and the times of the last syncs. Fetch broadcasts from the app's own package become
 * UserDataRequests, and a reconnect replays the queue or triggers a sync. Requests report back
 * through onRequestFinished and onRequestFailed, which remove them from the queue, and outcomes go
 * to the app as networkActivityAction broadcasts. Push broadcasts from the messaging service lead
 * to an urgent sync and a notification, and in-process components reach the instance through
 * LocalBinder.
 */
package com.elnero.bpbaselib;

import app.res.DrawableIds;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.network.NetworkRequest;
import app.network.UpdateVehicleRequest;
import app.network.UserDataRequest;
import billing.AccountInfo;
import billing.PaymentSource;
import billing.Trip;
import billing.Vehicle;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import com.google.firebase.FirebaseApp;

public class ElneRoNetworkService extends JobIntentService {

    public static String deviceUuid;
    private ConnectionState connectionState = ConnectionState.UNKNOWN;
    /**
     * Result of the last isNetworkAvailable call; connectivityReceiver reads it before calling
     * again to detect a change from offline to online.
     */
    private boolean connected = false;
    /**
     * Set on any failure and cleared when any request finishes.
     */
    public boolean retrying = false;
    private boolean paused = false;
    private boolean refreshing = false;
    private boolean passwordChanged = false;
    private ArrayList cachedList;
    private ArrayList cachedDetails;
    /**
     * Static so cached data outlives a single service instance; the setters replace the list
     * references rather than filling the existing lists.
     */
    private static ArrayList vehicles;
    /**
     * Created in onCreate, so every method that walks or changes the queue must run after it.
     */
    private ArrayList<NetworkRequest> requests;
    private static ArrayList bookings;
    private static ArrayList paymentSources;
    private static ArrayList messages;
    private static int totalTrips;
    private final IBinder binder = new LocalBinder();
    private static AccountInfo dataStore = null;
    /**
     * Milliseconds since the epoch of the last finished UserDataRequest; scheduleSync compares
     * them with the current time.
     */
    private static long lastFullSync = 0;
    private static long lastBalanceSync = 0;
    private static long lastVehicleSync = 0;
    private static long timestamp = 0;
    private DocumentSync scheduler;
    public static NotificationManager notificationManager = null;
    /**
     * Next id handed to a notification key not seen before; it only grows during the process
     * lifetime.
     */
    private static int nextNotificationId = 65541;
    /**
     * Maps a notification key to its id, so a later push with the same key replaces the earlier
     * notification instead of adding a new one.
     */
    private static final SimpleArrayMap notificationIds = new SimpleArrayMap();
    private static File imagesDir = null;
    private static File tempDir = null;
    private String appVersion;

    static {
        // The lists are non-null and empty from class load, so the getters return a list before
        // any data arrives unless a setter passes null.
        vehicles = new ArrayList(16);
        bookings = new ArrayList(16);
        paymentSources = new ArrayList(16);
        messages = new ArrayList(16);
    }

    static void enqueueWork(Context context, Intent intent) {
        // Every enqueue to this class uses the same job id, 4096.
        JobIntentService.enqueueWork(context, ElneRoNetworkService.class, 4096, intent);
    }

    public ArrayList getBookings() {
        return bookings;
    }

    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        // Login is judged only by whether an auth token is stored.
        return prefs.getString("cred.auth_token", null) != null;
    }

    public boolean hasRequestOfType(Class typeClass) {
        for (NetworkRequest request : requests) {
            // The match is on the exact class, so subclasses of typeClass are not counted.
            if (request.getClass() == typeClass) return true;
        }
        return false;
    }

    public boolean hasPendingRequest() {
        for (NetworkRequest request : requests) {
            if (request.waitForNetwork()) return true;
        }
        return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws NullPointerException if the system returns no connectivity manager.
        Objects.requireNonNull(manager);

        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // The answer is also recorded in connected as a side effect.
        if (netInfo != null && netInfo.isConnected()) {
            connected = true;
            return true;
        }
        else {
            connected = false;
            return false;
        }
    }

    /**
     * Failed requests always leave the queue. Only an UpdateVehicleRequest in mode 1 is recreated
     * as a mode 2 upload and requeued; it runs at once only if a network is up, otherwise
     * connectivityReceiver runs it on reconnect. Any other failure broadcasts activity type 9, with
     * errorId stored under NETWORK_FAILED_REASON.
     */
    public void onRequestFailed(NetworkRequest request, int errorId) {
        // Cleared again by onRequestFinished once any request finishes.
        retrying = true;
        // The request is removed before any retry, so the queue holds only the new copy.
        requests.remove(request);
        if (request.getClass() == UpdateVehicleRequest.class &&
            request.mode == 1) {
            UpdateVehicleRequest requestAgain = new UpdateVehicleRequest(this,
                    (UpdateVehicleRequest) request);
            requests.add(requestAgain);
            if (isNetworkAvailable()) {
                requestAgain.execute();
            }
        }
        else {
            broadcastError(
                    9,
                    "NETWORK_FAILED_REASON",
                    errorId
            );
        }
    }

    public void onRequestFinished(NetworkRequest request, String response) {
        if (request.getClass() == UserDataRequest.class) {
            // Any UserDataRequest resets all three sync times, whichever items it asked for. This
            // holds back non-urgent syncs until the intervals in scheduleSync have passed again.
            long ts = System.currentTimeMillis();
            lastFullSync = ts;
            lastBalanceSync = ts;
            lastVehicleSync = ts;
        }
        retrying = false;
        requests.remove(request);
    }

    /**
     * Broadcasts a network activity event within the app's own package.
     */
    public void broadcastResult(int activityType, String errorId, int errorCode, Bundle bundle) {
        Intent intent = new Intent();
        String className = getClass().getSimpleName();
        Log.d(className, "Sending: " + ElneRoApplication.networkActivityAction);
        intent.setAction(ElneRoApplication.networkActivityAction);
        intent.putExtra("NETWORK_ACTIVITY_TYPE", activityType);
        intent.setPackage(getPackageName());
        // The error id becomes the extra key and the code its value. Bundle extras are merged
        // after it, so a bundle key with the same name wins.
        if (errorId != null) intent.putExtra(errorId, errorCode);
        if (bundle != null) intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    public void broadcastError(int activityType, String errorId, int errorCode) {
        broadcastResult(activityType, errorId, errorCode, null);
    }

    public void setDataStore(AccountInfo accountInfo) {
        dataStore = accountInfo;
    }

    public void setConfirmed(boolean state) {
        if (state) {
            connectionState = ConnectionState.CONFIRMED;
        }
        else {
            connectionState = ConnectionState.UNCONFIRMED;
        }
    }

    public void setTimestamp(long ts) {
        timestamp = ts;
    }

    public void setMessages(ArrayList list) {
        messages = list;
    }

    public void setPaymentSources(ArrayList list) {
        paymentSources = list;
    }

    public void setTotalTrips(int totalTrips) {
        Log.d(getClass().getSimpleName(), "Seeting TT to " + totalTrips);
        // totalTrips is static, so this sets the value seen by every instance.
        this.totalTrips = totalTrips;
    }

    public void setBookings(ArrayList list) {
        bookings = list;
    }

    public void setPaused(boolean state) {
        paused = state;
    }

    public void setRefreshing(boolean state) {
        refreshing = state;
    }

    public void setPasswordChanged(boolean state) {
        passwordChanged = state;
    }

    public void setCachedList(ArrayList list) {
        cachedList = list;
    }

    public void setCachedDetails(ArrayList list) {
        cachedDetails = list;
    }

    public void setVehicles(ArrayList list) {
        vehicles = list;
    }

    public void submitRequest(NetworkRequest request) {

        // A single-use request is dropped when any request of the same class is already queued.
        // Otherwise it is queued and started at once, even offline; connectivityReceiver starts
        // queued requests again when the network returns.
        if (request.isSingleUse() && hasRequestOfType(request.getClass())) {
            return;
        }
        requests.add(request);
        request.execute();
    }

    public void broadcastIdle() {
        for (NetworkRequest request : requests) {
            // Activity type 4 is broadcast only when no queued request is waiting for the network;
            // an empty queue counts as idle.
            if (request.waitForNetwork()) return;
        }
        broadcastError(4, null,0);
   }

   public void addCommonParams(MultipartEntityBuilder params) {
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        // deviceUuid is set in onCreate, which must run first.
        params.addTextBody("device_uuid", deviceUuid);
        // getToken may start a token fetch and return null, and in that case the registration
        // field is left out of this request.
        if (ElneRoFireBaseMessagingService.getToken() != null)
            //noinspection SpellCheckingInspection
            params.addTextBody("android_regid", "FIREBASE:" + ElneRoFireBaseMessagingService.getToken());
        if (isLoggedIn()) {
           // The empty default cannot apply, since isLoggedIn has just found the token.
           params.addTextBody("auth_token", prefs.getString("cred.auth_token", ""));
        }
        params.addTextBody("account_type", getResources().getString(StringIds.elnero_account_type));
        // appVersion is the installed version name, or 0.999 if the lookup in onCreate failed.
        params.addTextBody("app_version", "android-" + appVersion);
        params.addTextBody("api_version", getResources().getString(StringIds.elnero_api_version));
   }

    @Override
    protected void onHandleWork(Intent intent) {
    }

    /**
     * Every request body built here already carries the common fields from addCommonParams.
     */
    public MultipartEntityBuilder createRequestParams() {
        MultipartEntityBuilder params = MultipartEntityBuilder.create();
        params.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        addCommonParams(params);
        return params;
    }

    public void clearCredentials() {
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        SharedPreferences otherPrefs = getSharedPreferences("other", MODE_PRIVATE);
        // Removes the login and passcode data and the onboarding flag but keeps cred.uuid, so the
        // device id survives a logout.
        prefs.edit()
                .remove("cred.auth_token")
                .remove("cred.passcode")
                .remove("cred.use_passcode")
                .remove("cred.failed_attempts")
                .apply();
        otherPrefs.edit()
                .remove("finished_onboarding")
                .apply();
    }

    /**
     * Clients bound in the same process get the service object itself and call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public ElneRoNetworkService getService() {
            return ElneRoNetworkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public enum ConnectionState  {
        UNKNOWN,
        UNCONFIRMED,
        CONFIRMED
    }

    private void showNotification(Bundle args) {
        // When an activity is visible an urgent sync runs, and display_in_fg equal to false then
        // suppresses the notification. When no activity is visible, the notification is always
        // shown.
        String displayInFg = args.getString("display_in_fg");
        ElneRoApplication app = (ElneRoApplication) getApplication();
        if (app.isActivityVisible()) {
            scheduleSync(true);
            if (displayInFg != null && displayInFg.contentEquals("false")) return;
        }
        String body = args.getString("body", "Click to see");
        String title = args.getString("title", "");
        String key = args.getString("key", "unknown");
        int notificationId;
        // For example, the first key gets 65541 and a second distinct key gets 65542. A later push
        // with the first key reuses 65541, so its notification is replaced.
        if (notificationIds.containsKey(key)) {
            notificationId = (int) notificationIds.get(key);
        }
        else {
            notificationId = nextNotificationId++;
            notificationIds.put(key, notificationId);
        }
        args.putInt("ElneRo.notification_id", notificationId);
        Spanned messageTitle, messageBody;
        // Flag 0 is the legacy HTML mode; title and body may carry HTML markup from the push
        // payload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageTitle = Html.fromHtml(title, 0);
            messageBody = Html.fromHtml(body, 0);
        }
        else {
            //noinspection deprecation
            messageTitle = Html.fromHtml(title);
            messageBody = Html.fromHtml(body);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The key also serves as the channel id. The channel name comes from a string resource
            // named notification_channel_ plus the key, with a generic name when that resource
            // does not exist.
            int nameId = getResources().getIdentifier("notification_channel_" + key,
                    "string", getPackageName());
            CharSequence name;
            if (nameId == 0) {
                name = getString(StringIds.notification_channel_unknown);
            }
            else {
                name = getString(nameId);
            }
            NotificationChannel channelObject = new NotificationChannel(key, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channelObject);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, key)
                .setSmallIcon(DrawableIds.ic_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody);

        Intent intent = new Intent(this, ((ElneRoApplication) getApplication()).getActionActivityClass());
        intent.putExtras(args);
        // A random request code keeps each notification's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of another notification with the same
        // action.
        int requestCode = UUID.randomUUID().hashCode();
        intent.putExtra("ElneRo.notification_id", notificationId);
        intent.setAction(args.getString("action"));
        // SINGLE_TOP hands the intent to an existing top instance of the activity instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // notificationManager is set in onCreate, which must have run before a push arrives.
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        // The device id is generated once and persisted, so it stays the same across restarts.
        deviceUuid = prefs.getString("cred.uuid", null);
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("cred.uuid", deviceUuid);
            editor.apply();
        }
        String pkg = getPackageName();
        Context context = getApplicationContext();
        FirebaseApp.initializeApp(context);
        // The queue is created before any receiver is registered, since the receivers submit
        // requests into it.
        requests = new ArrayList(16);
        // The directories are static and resolved only once per process.
        if (imagesDir == null) {
            imagesDir = getDir("images", MODE_PRIVATE);
        }
        if (tempDir == null) {
            tempDir = getDir("temp", MODE_PRIVATE);
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "0.999";
        }

        // The action names must exist before the filters below are built from them.
        if (ElneRoApplication.pushMessageAction == null) {
            ElneRoApplication.initActionNames(pkg);
        }

        IntentFilter filter;

        filter = new IntentFilter();
        filter.addAction(ElneRoApplication.fetchVehiclesAction);
        // The fetch receivers are registered as not exported; only the receiver for the system
        // CONNECTIVITY_ACTION is exported.
        registerReceiver(vehicleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(ElneRoApplication.fetchTripsAction);
        registerReceiver(tripsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(ElneRoApplication.fetchMessagesAction);
        filter.addAction(ElneRoApplication.fetchAccountAction);
        registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(ElneRoApplication.fetchPaymentsAction);
        registerReceiver(paymentSourcesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(ElneRoApplication.pushMessageAction);
        registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter, Context.RECEIVER_EXPORTED);

        // Each new instance replaces the static data store with a fresh AccountInfo.
        dataStore = new AccountInfo(getApplicationContext(), null);

        scheduler = new DocumentSync(this);
        scheduler.sync(true);

        // While no token is cached, getToken starts a fetch and returns null, so a startup without
        // a token skips this sync; a later connectivity or push event triggers one.
        if (isLoggedIn() && ElneRoFireBaseMessagingService.getToken() != null) {
            scheduleSync(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters each of the six receivers registered in onCreate.
        unregisterReceiver(tripsReceiver);
        unregisterReceiver(vehicleReceiver);
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(paymentSourcesReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // showNotification may call scheduleSync(true) again. That second call still syncs
            // documents but submits no new UserDataRequest while one is queued.
            scheduleSync(true);
            Bundle args = intent.getExtras();
            if (args != null)
                showNotification(args);
        }
    };

    private final BroadcastReceiver vehicleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BLAH", "FETCH VEHICLES");
            // The fetch receivers differ only in the item mask they pass: 1 here, 2 for trips, 16
            // for messages and account, and 4 for payment sources.
            submitRequest(new UserDataRequest(ElneRoNetworkService.this,
                    1));
        }
    };

    private final BroadcastReceiver tripsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            submitRequest(new UserDataRequest(ElneRoNetworkService.this,
                    2));
        }
    };

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            submitRequest(new UserDataRequest(ElneRoNetworkService.this, 16));
        }
    };

    private final BroadcastReceiver paymentSourcesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            submitRequest(new UserDataRequest(ElneRoNetworkService.this,
                    4));
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // State before this change; isNetworkAvailable() updates it
            boolean connected = ElneRoNetworkService.this.connected;
            // Acts only on a change from offline to online while logged in. Queued requests are
            // started again, and with an empty queue a non-urgent sync runs instead.
            if (isNetworkAvailable() && !connected && isLoggedIn()) {
                if (requests.size() > 0) {
                    for (NetworkRequest request : requests) {
                        request.execute();
                    }
                }
                else scheduleSync(false);
            }
        }
    };

    public void scheduleSync(boolean urgent) {
        // Documents are synced on every call, before the duplicate check below.
        scheduler.sync(urgent);

        if (hasRequestOfType(UserDataRequest.class)) return;
        if (urgent) {
            // 255 sets every bit of the item mask in one request.
            submitRequest(new UserDataRequest(this, 255));
        }
        else {
            int items = 0;
            long ts = System.currentTimeMillis();
            // Example: 90 minutes after the last sync only the one-hour balance interval has
            // passed, so items is 2; after three hours all three have passed, so items is 1|4|2 =
            // 7.
            if (ts - lastFullSync > 7200000) {
                items |= 1;
            }
            if (ts - lastVehicleSync > 7200000) {
                items |= 4;
            }
            if (ts - lastBalanceSync > 3600000) {
                items |= 2;
            }
            if (items != 0) submitRequest(new UserDataRequest(this, items));
        }
    }

    public AccountInfo getDataStore() {
        return dataStore;
    }

    public DocumentSync getScheduler() {
        return scheduler;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ZonedDateTime getEarliestBookingTime() {
        // Starts at the current time in UTC, so with no booking starting earlier, or no bookings
        // at all, the current time is returned.
        ZonedDateTime earliest = ZonedDateTime.ofInstant(Instant.now(), ZoneId.of("UTC"));
        for (Trip model : (ArrayList<Trip>)bookings) {
            if (model.startTime.isBefore(earliest)) earliest = model.startTime;
        }
        return earliest;
    }

    public ArrayList getMessages() {
        return messages;
    }

    public ZonedDateTime getLatestBookingEnd() {
        // Starts at the epoch, so with no bookings the epoch is returned; the comparison uses
        // displayTime, not startTime.
        ZonedDateTime latest = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneId.of("UTC"));
        for (Trip model : (ArrayList<Trip>)bookings) {
            if (model.displayTime.isAfter(latest)) latest = model.displayTime;
        }
        return latest;
    }

    /**
     * Linear search; returns null when no payment source has this id.
     */
    public PaymentSource findPaymentSource(long id) {
        for (PaymentSource source : (ArrayList<PaymentSource>) paymentSources) {
            if (source.paymentSourceId == id) return source;
        }
        return null;
    }

    public ArrayList<PaymentSource> getPaymentSources()
    {
        return paymentSources;
    }

    public int getTotalTrips() {
        return totalTrips;
    }
}
