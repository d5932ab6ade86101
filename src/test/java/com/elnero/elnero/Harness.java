/*
 * Shared static helpers for Robolectric tests that run the whole app against an account server
 * process. The process lives in one static field: startServer stops any earlier server, launches
 * AccountServer.java as a single source file with the test JVM's own java command, and waits until
 * its port answers. launch clears the network service's static state by reflection, then starts
 * the manifest's launcher activity. next starts whatever intent a screen recorded, and home chains
 * launcher, login screen, credentials and home screen, waiting for the account data. Every wait
 * idles the main looper between polls, so that posted work runs while the test waits.
 */
package com.elnero.elnero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elnero.bpbaselib.ElneRoNetworkService;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app as a user would: its launcher, its screens, and the stand-in server it talks to. */
public final class Harness {
    /**
     * Null when no server is running; only startServer and stopServer write it.
     */
    private static Process server;

    private Harness() {
    }

    /** Starts the stand-in account server on the port the app's URL names, fresh from its data. */
    public static void startServer() throws Exception {
        startServer(new File("stubs/server/accounts.xml"));
    }

    public static void startServer(File data) throws Exception {
        stopServer();
        // The test JVM's own java command runs the server, with java on the PATH as the fallback
        // when the process info has no command.
        String java = ProcessHandle.current().info().command().orElse("java");
        // Port 8089 and the data path go as arguments; output and errors go together to one log
        // file under target.
        server = new ProcessBuilder(java, "stubs/server/AccountServer.java", "8089", data.getPath())
            .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds, and returns at the first
        // connection that succeeds.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("localhost", 8089)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        fail("stand-in server did not start");
    }

    /** A copy of the server's data with one text replaced, for a server in another state. */
    public static File serverData(String from, String to) throws Exception {
        String seed = Files.readString(new File("stubs/server/accounts.xml").toPath());
        // Unlike the home helper in the details test, this throws IllegalArgumentException for a
        // text missing from the seed; replace then changes every occurrence.
        if (!seed.contains(from)) throw new IllegalArgumentException("not in the server data: " + from);
        File copy = File.createTempFile("accounts", ".xml");
        copy.deleteOnExit();
        Files.writeString(copy.toPath(), seed.replace(from, to));
        return copy;
    }

    public static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // waitFor makes sure the old process has ended before a new one tries to bind the same
            // port.
            server.waitFor();
            server = null;
        }
    }

    /**
     * The service keeps the account's lists and sync times in static fields, which last as long as
     * the app's process. All tests share one process, so each starts as a new one would.
     */
    private static void newProcess() throws Exception {
        // A renamed field makes getDeclaredField throw NoSuchFieldException. Each value must also
        // suit the field's declared type: empty ArrayLists for the lists, Long for the times and
        // Integer for totalTrips.
        for (String list : new String[] {"vehicles", "bookings", "paymentSources", "messages"}) {
            setStatic(list, new java.util.ArrayList<>());
        }
        for (String time : new String[] {"lastFullSync", "lastBalanceSync", "lastVehicleSync", "timestamp"}) {
            setStatic(time, 0L);
        }
        setStatic("totalTrips", 0);
    }

    private static void setStatic(String name, Object value) throws Exception {
        java.lang.reflect.Field field = ElneRoNetworkService.class.getDeclaredField(name);
        // setAccessible allows the write to a private field, and the null receiver targets the
        // static field.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The launcher activity the manifest declares, started as the device would. */
    public static Activity launch() throws Exception {
        // Must run before the launcher starts, so that the new screens find empty lists and zero
        // sync times.
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent for the activity the manifest declares as
        // MAIN and LAUNCHER.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    public static Activity start(Intent intent) throws Exception {
        // Loads the component's class by name; asSubclass throws ClassCastException when the class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible; idling
        // afterwards runs the work those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the screen that the given one asked to start, as the system would. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so repeated calls start recorded
        // screens one by one, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return start(intent);
    }

    /** The login screen, reached from the launcher's Login button. */
    public static Activity loginScreen() throws Exception {
        Activity start = launch();
        start.findViewById(app.res.ViewIds.buttonLogin).performClick();
        return next(start);
    }

    public static void logIn(Activity login, String email, String password) {
        ((android.widget.TextView) login.findViewById(app.res.ViewIds.editTextEmailAddress)).setText(email);
        ((android.widget.TextView) login.findViewById(app.res.ViewIds.editTextPassword)).setText(password);
        login.findViewById(app.res.ViewIds.buttonLogin).performClick();
    }

    /** Logs in from the launcher as the stand-in's driver and returns the home screen, data loaded. */
    public static Activity home() throws Exception {
        Activity login = loginScreen();
        // The credentials of the driver account in the seed data.
        logIn(login, "driver@example.com", "tollroad1");
        // peek rather than get, so the intent is still there for next(login).
        waitUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = next(login);
        ElneRoNetworkService service = ((ElneRo) home.getApplication()).getNetworkService();
        // Waits for both the loaded flag and a non-empty vehicle list, since the vehicle tests
        // open the list at row 0.
        waitUntil("data", () -> service.getDataStore().loaded && !service.getVehicles().isEmpty());
        return home;
    }

    public static ElneRoNetworkService service(Activity activity) {
        return ((ElneRo) activity.getApplication()).getNetworkService();
    }

    /** The dialog the screen shows under the tag, once the screen has handled what is pending. */
    public static androidx.fragment.app.DialogFragment dialog(Activity activity, String tag) {
        // Idles first so that pending fragment transactions commit. A tag with no fragment gives
        // null, and the cast needs the activity to be a FragmentActivity.
        ShadowLooper.idleMainLooper();
        return (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) activity)
            .getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lets the app's main thread and its requests run until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        // Up to 300 polls with 50 ms sleeps, about 15 seconds plus idling time. The condition is
        // checked right after each idle, so a result that is already posted passes without any
        // sleep.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
