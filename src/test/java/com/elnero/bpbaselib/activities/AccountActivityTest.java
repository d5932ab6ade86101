/*
 * Robolectric tests for the account screens: showing the account, logging out, changing email and
 * password, resetting a password from a link, and the profile screen. Each test starts the harness
 * server and logs in through home() (or, for the link test, only starts the server) and moves
 * between screens with Harness.next. The stored auth token from the "cred" preferences shows
 * whether a change issued a new token. Form answers are read as toasts: ShadowToast is reset
 * before each submission and the test waits for a new toast.
 */
package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.StringIds;
import com.elnero.bplib.activities.BPProfileActivity;
import com.elnero.elnero.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.YesNoDialogFragment;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** Logs in and opens the account screen from the home screen's drawer. */
    static Activity account(Activity home) throws Exception {
        // Harness.next takes the activity the click started, so the click must come first.
        home.findViewById(ViewIds.drawer_tv_account).performClick();
        return Harness.next(home);
    }

    /**
     * The server must be up before Harness.home so the login has something to answer it.
     */
    static Activity home() throws Exception {
        Harness.startServer();
        return Harness.home();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String token(Activity activity) {
        // Returns null when no token is stored, which is how the logout test sees the credentials
        // cleared.
        return activity.getSharedPreferences("cred", 0).getString("cred.auth_token", null);
    }

    @Test
    public void accountShowsNameAndEmailAndLogsOutToTheStartScreen() throws Exception {
        Activity home = home();
        home.findViewById(ViewIds.drawer_tv_account).performClick();
        // Peeked, not taken, so Harness.next can still start it; the same Intent is later used to
        // deliver the account screen's result back to home.
        Intent opened = shadowOf(home).peekNextStartedActivity();
        Activity account = Harness.next(home);
        assertEquals("Dana Driver", text(account, ViewIds.textViewName));
        assertEquals("driver@example.com", text(account, ViewIds.textViewEmail));
        // Plants a flag in the "other" preferences so the logout can be checked to clear them
        // entirely.
        account.getSharedPreferences("other", 0).edit().putBoolean("asked_about_pin", true).commit();

        account.findViewById(ViewIds.textViewLogout).performClick();
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) account).getSupportFragmentManager()
            .findFragmentByTag("AccountActivity-YesNoDialogFragment");
        // The confirmation is found by its fragment tag, and tapping yes starts the logout.
        confirm.getView().findViewById(ViewIds.yes_button).performClick();
        Harness.waitUntil("logged out", account::isFinishing);
        // Result code 2 is what home treats as "logged out"; delivering it back makes home finish
        // and open the start screen.
        assertEquals(2, shadowOf(account).getResultCode());
        assertNull(token(account));
        assertTrue(account.getSharedPreferences("other", 0).getAll().isEmpty());

        // receiveResult needs the original Intent, saved earlier by peekNextStartedActivity.
        shadowOf(home).receiveResult(opened, 2, null);
        assertTrue(home.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends the change-email form and returns the toast it brings. */
    private static String changeEmail(Activity change, String password, String email) throws Exception {
        // Without the reset, the previous submission's toast would satisfy the wait at once and
        // its text would be returned.
        ShadowToast.reset();
        type(change, ViewIds.editTextPassword, password);
        type(change, ViewIds.editTextNewEmail, email);
        change.findViewById(ViewIds.buttonSubmit).performClick();
        Harness.waitUntil("change email answer", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changeEmailStoresTheNewTokenAndRefreshesTheAccount() throws Exception {
        Activity account = account(home());
        account.findViewById(ViewIds.textViewChangeEmail).performClick();
        Activity change = Harness.next(account);
        String before = token(change);
        // Three refusals in turn: wrong password, the address already on the account, and an
        // address another account uses.
        assertEquals(change.getString(StringIds.error_invalid_password), changeEmail(change, "wrong", "dana@example.com"));
        assertEquals(change.getString(StringIds.error_change_email_same), changeEmail(change, "tollroad1", "driver@example.com"));
        assertEquals(change.getString(StringIds.error_change_email_already_used), changeEmail(change, "tollroad1", "reset@example.com"));
        // None of the refusals may close the screen, so the successful attempt below runs on the
        // same activity.
        assertFalse(change.isFinishing());

        assertEquals(change.getString(StringIds.activity_change_email_success), changeEmail(change, "tollroad1", "dana@example.com"));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // A changed token shows the email change stored the new token the server returned.
        assertNotEquals(before, token(change));
        // The fetch_account broadcast brings the account again, with the new address.
        Harness.waitUntil("account refreshed", () -> text(account, ViewIds.textViewEmail).equals("dana@example.com"));
    }

    /** Sends the change-password form and returns the toast it brings. */
    private static String changePassword(Activity change, String old, String password) throws Exception {
        ShadowToast.reset();
        type(change, ViewIds.editTextOldPassword, old);
        type(change, ViewIds.editTextNewPassword1, password);
        type(change, ViewIds.editTextNewPassword2, password);
        change.findViewById(ViewIds.buttonSubmit).performClick();
        Harness.waitUntil("change password answer", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changePasswordWithTheOldPassword() throws Exception {
        Activity account = account(home());
        account.findViewById(ViewIds.textViewChangePassword).performClick();
        Activity change = Harness.next(account);
        String before = token(change);
        // These texts are compared as written rather than through string resources.
        assertEquals("Invalid Password", changePassword(change, "wrong", "newpass123"));
        assertFalse(change.isFinishing());

        assertEquals("Password Changed!", changePassword(change, "tollroad1", "newpass123"));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertNotEquals(before, token(change));
    }

    @Test
    public void usedResetTokenIsRefused() throws Exception {
        Harness.startServer();
        // The link's t parameter is the reset token; the screen opened this way shows it in the
        // old-password field.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://localhost:8089/forgot-password?t=used"));
        link.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ChangePasswordActivity.class.getName());
        Activity change = Harness.start(link);
        assertEquals("used", text(change, ViewIds.editTextOldPassword));
        // A token the server knows as already used must be refused with its message, not accepted.
        assertEquals("Authorization invalid or already used.", changePassword(change, "used", "newpass123"));
    }

    @Test
    public void logoutQuestionLeftWithoutAnAnswerIsReportedOnceAndNotAtARotation() throws Exception {
        ActivityController<AccountActivity> controller =
            Robolectric.buildActivity(AccountActivity.class, new Intent(home(), AccountActivity.class)).setup();
        List<YesNoDialogFragment.YesNoResponse> answers = new ArrayList<>();
        // The first pass cancels the dialog and the second recreates the activity; exactly one
        // CANCELED answer shows a rotation is not reported as an answer.
        for (boolean rotate : new boolean[] {false, true}) {
            controller.get().findViewById(ViewIds.textViewLogout).performClick();
            YesNoDialogFragment confirm = (YesNoDialogFragment) Harness.dialog(controller.get(), "AccountActivity-YesNoDialogFragment");
            // The listener goes on the dialog instance just found, so an answer from a recreated
            // dialog would still land in the list.
            confirm.setResponseListener((id, answer) -> answers.add(answer));
            if (rotate) controller.recreate();
            else confirm.getDialog().cancel();
            // Draining the looper delivers the cancel callback before the next pass or the final
            // assertion.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(YesNoDialogFragment.YesNoResponse.ARESP_CANCELED), answers);
    }

    @Test
    public void changeEmailKeepsATypedAddressThroughARotation() throws Exception {
        ActivityController<ChangeEmailActivity> email =
            Robolectric.buildActivity(ChangeEmailActivity.class, new Intent(home(), ChangeEmailActivity.class)).setup();
        type(email.get(), ViewIds.editTextNewEmail, "dana@example.com");
        // recreate() runs the save and restore cycle, so the typed address must survive it.
        email.recreate();
        assertEquals("dana@example.com", text(email.get(), ViewIds.editTextNewEmail));
    }

    @Test
    public void emailAndPasswordFieldsEnableSubmitOnlyWhenValid() throws Exception {
        Activity account = account(home());
        account.findViewById(ViewIds.textViewChangeEmail).performClick();
        Activity email = Harness.next(account);
        TextView submit = email.findViewById(ViewIds.buttonSubmit);
        // Each bad address keeps submit disabled: no "@", no dot in the domain, no name part, and
        // an upper-case ending.
        for (String bad : new String[] {"dana", "dana@example", "@example.com", "dana@example.COM"}) {
            type(email, ViewIds.editTextNewEmail, bad);
            assertFalse(bad, submit.isEnabled());
        }
        type(email, ViewIds.editTextNewEmail, "dana@example.com");
        assertTrue(submit.isEnabled());

        account.findViewById(ViewIds.textViewChangePassword).performClick();
        Activity password = Harness.next(account);
        submit = password.findViewById(ViewIds.buttonSubmit);
        // Cases: an empty old password, a seven-character new password, and confirmation not
        // matching; the ten-character "newpass123" is accepted below.
        String[][] cases = {{"", "newpass123", "newpass123"}, {"old", "short12", "short12"}, {"old", "newpass123", "newpass124"}};
        for (String[] c : cases) {
            type(password, ViewIds.editTextOldPassword, c[0]);
            type(password, ViewIds.editTextNewPassword1, c[1]);
            type(password, ViewIds.editTextNewPassword2, c[2]);
            assertFalse(String.join(",", c), submit.isEnabled());
        }
        // Only the confirmation is fixed; the fields keep "old" and "newpass123" from the last
        // case, which makes the form valid.
        type(password, ViewIds.editTextNewPassword2, "newpass123");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void profileShowsTheAccountAndOpensChangeEmailAndPassword() throws Exception {
        Activity home = home();
        Activity profile = Harness.start(new Intent(home, BPProfileActivity.class));
        assertEquals("Dana Driver", text(profile, ViewIds.textName));
        // The email is shown broken before the "@", so the expected text holds a line break.
        assertEquals("driver\n@example.com", text(profile, ViewIds.textEmailAddress));
        assertEquals("4045550100", text(profile, ViewIds.textPhoneNum));
        assertEquals("12 Main Street", text(profile, ViewIds.textAddr1));
        assertEquals("30301", text(profile, ViewIds.textZip));

        profile.findViewById(ViewIds.textEmailAddress).performClick();
        // getNextStartedActivity removes the Intent it returns, so the second check sees only what
        // the second click started.
        assertEquals(ChangeEmailActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(ViewIds.textPassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Drains pending work so nothing queued by the clicks runs after the test.
        ShadowLooper.idleMainLooper();
    }
}
