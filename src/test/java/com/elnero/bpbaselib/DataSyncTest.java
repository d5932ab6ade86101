/*
 * Robolectric tests for how the network service behaves when connectivity drops and returns. One
 * test checks that a vehicle update made while offline is held and then sent after reconnecting.
 * The other checks that a reconnect asks only for the account data whose last-sync time is old
 * enough. Going offline means clearing the shadow ConnectivityManager's active NetworkInfo, and
 * coming back means restoring it and sending CONNECTIVITY_ACTION. Server calls are read back from
 * the log file the harness server writes.
 */
package com.elnero.bpbaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnero.bplib.activities.VehicleDetailsActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import app.network.UpdateVehicleRequest;
import app.res.ViewIds;
import billing.Vehicle;

import app.network.UserDataRequest;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    @After
    public void stop() throws Exception {
        // Runs after every test, including a failed one, so each test's startServer begins without
        // a server left over from the last test.
        Harness.stopServer();
    }

    @Test
    public void plateChangedOfflineIsSentOnReconnect() throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        ElneRoNetworkService service = ((ElneRo) home.getApplication()).getNetworkService();
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(ViewIds.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        VehicleDetailsActivity details = (VehicleDetailsActivity) Harness.next(home);
        // Kept by reference so the later wait can tell a re-read by object identity (!=) rather
        // than by field values.
        Vehicle before = service.getVehicles().get(0);

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the plate change cannot go out, so it must stay queued as an
        // UpdateVehicleRequest.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        details.onPlateConfirmed("GA", "XYZ789");
        // Waiting on the retrying flag shows the offline attempt was made before the queue is
        // checked.
        Harness.waitUntil("offline attempt", () -> service.retrying);
        assertTrue("the update waits for the network", service.hasRequestOfType(UpdateVehicleRequest.class));

        // Restoring the NetworkInfo is not noticed by itself; the broadcast on the next line is
        // what tells the app the network is back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.waitUntil("vehicle re-read", () -> service.getVehicles().get(0) != before);
        assertEquals("XYZ789", service.getVehicles().get(0).plate);
        // An empty queue after the re-read shows the held update was sent and then dropped, not
        // left to send again.
        assertTrue(!service.hasRequestOfType(UpdateVehicleRequest.class));
    }

    @Test
    public void timedSyncOnReconnectAsksOnlyForWhatIsDue() throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        // Each call ages all sync stamps to the given minutes, so 0 must ask for nothing, 90 only
        // the trip list, and 150 only the user data. The test pins just these three points.
        assertEquals("[]", dataCallsOnReconnect(home, 0));
        assertEquals("[POST /trip_list.php]", dataCallsOnReconnect(home, 90));
        assertEquals("[POST /get_user_data.php]", dataCallsOnReconnect(home, 150));
    }

    /** The account data calls the app makes when the network returns, the last sync that many minutes ago. */
    private static String dataCallsOnReconnect(Activity home, int minutes) throws Exception {
        // All three stamps get the same age so one minute count describes the whole state; they
        // are static, hence set(null, ...).
        for (String time : new String[] {"lastFullSync", "lastBalanceSync", "lastVehicleSync"}) {
            Field field = ElneRoNetworkService.class.getDeclaredField(time);
            field.setAccessible(true);
            // Long arithmetic, so large values cannot overflow int; for example, 150 minutes puts
            // each stamp 9,000,000 ms before now.
            field.set(null, System.currentTimeMillis() - minutes * 60000L);
        }
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Going offline and draining the main looper first makes the later broadcast a real
        // offline-to-online change, not a repeat of an online state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The log grows across the three calls in one test, so only lines after this count belong
        // to this reconnect.
        int seen = log().size();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ElneRoNetworkService service = ((ElneRo) home.getApplication()).getNetworkService();
        // Done when no UserDataRequest is left queued. The filter then keeps only the four
        // account-data endpoints.
        Harness.waitUntil("sync done", () -> !service.hasRequestOfType(UserDataRequest.class));
        List<String> calls = log();
        // Anything after ".php" is cut, so "POST /trip_list.php?x=1" becomes "POST
        // /trip_list.php"; the List's toString gives the "[...]" form the test compares.
        return calls.subList(seen, calls.size()).stream().filter(c -> c.matches("POST /(get_user_data|trip_list|vehicle_list|payment_source_list)\\.php.*"))
            .map(c -> c.substring(0, c.indexOf(".php") + 4)).collect(Collectors.toList()).toString();
    }

    private static List<String> log() throws Exception {
        // Reads the whole file on every call, relative to the working directory the tests run in.
        return Files.readAllLines(Paths.get("target/stand-in.log"));
    }
}
