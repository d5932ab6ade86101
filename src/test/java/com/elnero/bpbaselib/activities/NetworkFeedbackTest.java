package com.elnero.bpbaselib.activities;

import static com.elnero.elnero.Harness.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import app.network.DocumentVersionsRequest;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkFeedbackTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    @Test
    public void waitingRequestShowsItsMessageAndAFailedOneTheConnectionError() throws Exception {
        Harness.stopServer();
        Activity login = Harness.loginScreen();
        ElneRoNetworkService service = ((ElneRo) login.getApplication()).getNetworkService();
        Harness.waitUntil("start-up requests over", () -> !service.hasRequestOfType(DocumentVersionsRequest.class));
        ShadowToast.reset();
        try (ServerSocket silent = new ServerSocket(8089)) {
            Harness.logIn(login, "driver@example.com", "tollroad1");
            ShadowLooper.idleMainLooper();
            DialogFragment progress = dialog(login, "network_activity");
            assertNotNull("progress dialog", progress);
            // The server takes the call and never answers, then goes away.
            Socket call = silent.accept();
            assertEquals(login.getString(StringIds.generic_login),
                shadowOf((ProgressDialog) progress.getDialog()).getMessage().toString());
            call.close();
        }
        Harness.waitUntil("failure", () -> dialog(login, "network_activity") == null);
        assertEquals(String.format(login.getString(StringIds.error_connection_app1), login.getString(StringIds.elnero_app_name)),
            ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoWaitMessagesInARowShowOneProgressDialog() throws Exception {
        Activity login = Harness.loginScreen();
        ElneRoNetworkService service = ((ElneRo) login.getApplication()).getNetworkService();
        Harness.waitUntil("start-up requests over", () -> !service.hasRequestOfType(DocumentVersionsRequest.class));
        service.broadcastError(3, "NETWORK_WAIT_REASON", StringIds.generic_login);
        service.broadcastError(3, "NETWORK_WAIT_REASON", StringIds.generic_login);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((FragmentActivity) login).getSupportFragmentManager().getFragments().stream()
            .filter(fragment -> "network_activity".equals(fragment.getTag())).count());
    }

    @Test
    public void tooOldAppGetsTheUpgradeDialog() throws Exception {
        Harness.startServer(Harness.serverData("min_api_version=\"1\"", "min_api_version=\"2\""));
        Activity login = Harness.loginScreen();
        Harness.logIn(login, "driver@example.com", "tollroad1");
        Harness.waitUntil("upgrade dialog", () -> dialog(login, "LoginActivity-UpgradeRequiredDialogFragment") != null);
        assertNull(LoginActivityTest.token(login));
    }
}
