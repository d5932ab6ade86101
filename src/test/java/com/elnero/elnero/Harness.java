package com.elnero.elnero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app as a user would: its launcher, its screens, and the stand-in server it talks to. */
public final class Harness {
    private static Process server;

    private Harness() {
    }

    /** Starts the stand-in account server on the port the app's URL names, fresh from its data. */
    public static void startServer() throws Exception {
        startServer(new File("stubs/server/accounts.xml"));
    }

    public static void startServer(File data) throws Exception {
        stopServer();
        String java = ProcessHandle.current().info().command().orElse("java");
        server = new ProcessBuilder(java, "stubs/server/AccountServer.java", "8089", data.getPath())
            .redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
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
        File copy = File.createTempFile("accounts", ".xml");
        copy.deleteOnExit();
        Files.writeString(copy.toPath(), Files.readString(new File("stubs/server/accounts.xml").toPath()).replace(from, to));
        return copy;
    }

    public static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** The launcher activity the manifest declares, started as the device would. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the screen that the given one asked to start, as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return start(intent);
    }

    /** Lets the app's main thread and its requests run until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
