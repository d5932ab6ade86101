package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.R;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bplib.activities.ElneRoHomeScreenActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        Harness.stopServer();
    }

    static String token(Activity activity) {
        return activity.getSharedPreferences("cred", 0).getString("cred.auth_token", null);
    }

    @Test
    public void goodLoginStoresTokenSyncsAndOpensHome() throws Exception {
        Activity login = Harness.loginScreen();
        Harness.logIn(login, "driver@example.com", "tollroad1");
        Harness.waitUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(ElneRoHomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(token(login));
        ElneRoNetworkService service = ((ElneRo) login.getApplication()).getNetworkService();
        Harness.waitUntil("account data", () -> service.getDataStore().loaded);
        assertEquals("Dana", service.getDataStore().firstName);
        Activity homeScreen = Harness.start(home);
        assertEquals(View.VISIBLE, homeScreen.findViewById(ViewIds.content_frame).getVisibility());
    }

    @Test
    public void storedTokenGoesFromStartThroughLoginToHome() throws Exception {
        Activity first = Harness.loginScreen();
        Harness.logIn(first, "driver@example.com", "tollroad1");
        Harness.waitUntil("token", () -> token(first) != null);

        Activity start = Harness.launch();
        Activity login = Harness.next(start);
        assertTrue(login instanceof LoginActivity);
        assertEquals(ElneRoHomeScreenActivity.class.getName(),
            shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetRequiredLoginSetsNewPasswordAndGoesOn() throws Exception {
        Activity login = Harness.loginScreen();
        Harness.logIn(login, "reset@example.com", "oldpass12");
        Harness.waitUntil("password change", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent changeIntent = shadowOf(login).peekNextStartedActivity();
        Activity change = Harness.next(login);
        assertTrue(change instanceof ChangePasswordActivity);

        ((TextView) change.findViewById(ViewIds.editTextNewPassword1)).setText("newpass123");
        ((TextView) change.findViewById(ViewIds.editTextNewPassword2)).setText("newpass123");
        change.findViewById(ViewIds.buttonSubmit).performClick();
        Harness.waitUntil("password changed", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertNotNull(token(change));
        shadowOf(login).receiveResult(changeIntent, Activity.RESULT_OK, null);
        assertEquals(ElneRoHomeScreenActivity.class.getName(),
            shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        change.getSharedPreferences("cred", 0).edit().clear().commit();
        Activity again = Harness.loginScreen();
        Harness.logIn(again, "reset@example.com", "newpass123");
        Harness.waitUntil("home", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ElneRoHomeScreenActivity.class.getName(),
            shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPasswordChangeLeavesWithoutOpeningHome() throws Exception {
        Activity login = Harness.loginScreen();
        Harness.logIn(login, "reset@example.com", "oldpass12");
        Harness.waitUntil("password change", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent change = shadowOf(login).getNextStartedActivity();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // The start screen, still running here, asks for the same change.
        }
        shadowOf(login).receiveResult(change, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String forgotPassword(String email) throws Exception {
        Activity login = Harness.loginScreen();
        TextView error = login.findViewById(ViewIds.textViewErrorMessage);
        ((TextView) login.findViewById(ViewIds.editTextEmailAddress)).setText(email);
        login.findViewById(ViewIds.buttonForgotPassword).performClick();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
            ((androidx.fragment.app.FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("LoginActivity-EditTextDialogFragment");
        dialog.getView().findViewById(ViewIds.buttonOK).performClick();
        Harness.waitUntil("reset answer", () -> error.getText().length() > 0);
        return error.getText().toString();
    }

    @Test
    public void forgotPasswordSaysSentUnknownOrAlreadySent() throws Exception {
        Activity any = Harness.launch();
        assertEquals(any.getString(StringIds.error_unknown_email), forgotPassword("nobody@example.com"));
        assertEquals(any.getString(StringIds.activity_login_reset_sent), forgotPassword("driver@example.com"));
        assertEquals(any.getString(StringIds.activity_login_reset_already_sent), forgotPassword("driver@example.com"));
    }

    @Test
    public void logoutFromHomeClearsCredentialsAndShowsStart() throws Exception {
        Activity login = Harness.loginScreen();
        Harness.logIn(login, "driver@example.com", "tollroad1");
        Harness.waitUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = Harness.next(login);

        home.findViewById(R.id.drawer_tv_logout).performClick();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
            ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("ElneRoHomeScreenActivity-YesNoDialogFragment");
        confirm.getView().findViewById(ViewIds.yes_button).performClick();
        Harness.waitUntil("logged out", home::isFinishing);

        assertNull(token(home));
        assertEquals(StartActivity.class.getName(),
            shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String errorAfter(String email, String password, String what) throws Exception {
        Activity login = Harness.loginScreen();
        TextView error = login.findViewById(ViewIds.textViewErrorMessage);
        Harness.logIn(login, email, password);
        Harness.waitUntil(what, () -> error.getText().length() > 0);
        return error.getText().toString();
    }

    @Test
    public void loginErrorsShowOnTheLoginScreen() throws Exception {
        Activity any = Harness.launch();
        assertEquals(any.getString(StringIds.activity_login_no_email), errorAfter("", "x", "empty email"));
        assertEquals(any.getString(StringIds.activity_login_no_password), errorAfter("driver@example.com", "", "empty password"));
        assertEquals(any.getString(StringIds.error_invalid_email), errorAfter("driver.example.com", "x", "bad email"));
        assertEquals(any.getString(StringIds.error_invalid_password), errorAfter("driver@example.com", "wrong", "wrong password"));
        assertEquals(any.getString(StringIds.error_unknown_email), errorAfter("nobody@example.com", "x", "unknown email"));
    }
}
