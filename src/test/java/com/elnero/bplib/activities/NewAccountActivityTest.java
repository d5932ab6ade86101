/*
 * Robolectric tests for account creation, Google sign-in and the password-reset link, run against
 * a server that Harness starts before each test and stops after it. signUpFromStart reaches the
 * sign-up form the same way the start screen does, fill types the four form fields and reads back
 * the status line, and opensHomeWithData waits for the home screen and the loaded account data.
 * Results are checked through the data store that Harness.service exposes, the "cred" shared
 * preferences, toasts and the screens' own text views.
 */
package com.elnero.bplib.activities;

import static com.elnero.elnero.Harness.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ChangePasswordActivity;
import com.elnero.bpbaselib.activities.LoginActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NewAccountActivityTest {
    /**
     * Every test begins with a running server. One test calls startServer again with its own data.
     */
    @Before
    public void server() throws Exception {
        Harness.startServer();
    }

    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** The sign-up screen as the start screen's button opens it, through the manifest's alias. */
    private static Activity signUpFromStart() throws Exception {
        // The start screen's button starts an intent whose component is a manifest alias.
        // targetActivity is read from the package manager to find the class that actually runs.
        Activity start = Harness.launch();
        start.findViewById(ViewIds.buttonNewAccount).performClick();
        Intent signup = shadowOf(start).getNextStartedActivity();
        String target = start.getPackageManager().getActivityInfo(signup.getComponent(), 0).targetActivity;
        assertEquals(NewAccountActivity.class.getName(), target);
        // The copied intent keeps the original's action and extras but names the target class
        // directly, so Harness.start builds the sign-up activity itself.
        return Harness.start(new Intent(signup).setClassName(start, target));
    }

    /**
     * The status line is read right after the last field is set, so callers expect it to reflect
     * all four values at once.
     */
    private static String fill(Activity form, String name, String email, String password, String confirm) {
        ((TextView) form.findViewById(ViewIds.editTextName)).setText(name);
        ((TextView) form.findViewById(ViewIds.editTextEmailAddress)).setText(email);
        ((TextView) form.findViewById(ViewIds.editTextPassword)).setText(password);
        ((TextView) form.findViewById(ViewIds.editTextConfirmPassword)).setText(confirm);
        return ((TextView) form.findViewById(ViewIds.textViewStatus)).getText().toString();
    }

    /** Waits for the screen to open home, then for the new account's data. */
    private static void opensHomeWithData(Activity screen) throws Exception {
        // Screens started before (such as Google's chooser) are passed over.
        Harness.waitUntil("home", () -> {
            // Peeking leaves the intent in the queue. Only a non-home intent is taken off, so the
            // next poll sees whatever was started after it.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && !ElneRoHomeScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(screen).getNextStartedActivity();
                return false;
            }
            // This is true only once the home intent is next. The home intent is never consumed,
            // so a later test step can still inspect it.
            return next != null;
        });
        // A null data store is checked first, because the service may not have created one yet.
        Harness.waitUntil("account data", () -> service(screen).getDataStore() != null && service(screen).getDataStore().loaded);
    }

    @Test
    public void newAccountFromStartScreenLogsInAndOpensHome() throws Exception {
        Activity form = signUpFromStart();
        // Worked example: "Mary Ann de la Cruz" splits into first "Mary", middle "Ann" and last
        // "de la Cruz", as asserted below.
        fill(form, "Mary Ann de la Cruz", "mary@example.com", "secret123", "secret123");
        form.findViewById(ViewIds.buttonContinue).performClick();

        opensHomeWithData(form);
        // The login after sign-up must leave an auth token in the "cred" preferences.
        assertNotNull(form.getSharedPreferences("cred", 0).getString("cred.auth_token", null));
        assertEquals("mary@example.com", service(form).getDataStore().email);
        assertEquals("Mary", service(form).getDataStore().firstName);
        assertEquals("Ann", service(form).getDataStore().middleName);
        assertEquals("de la Cruz", service(form).getDataStore().lastName);
    }

    @Test
    public void formRulesInOrderThenAddressInUseThenTwoWordName() throws Exception {
        Activity login = Harness.loginScreen();
        login.findViewById(ViewIds.newAccountText).performClick();
        Activity form = Harness.next(login);
        TextView go = form.findViewById(ViewIds.buttonContinue);

        // Each call changes one field so that the named rule is the first one broken. A one-word
        // name fails, and with a two-word name the empty email gives only the initial status.
        assertEquals(form.getString(StringIds.error_invalid_name), fill(form, "Sam", "x", "", ""));
        assertEquals(form.getString(StringIds.activity_newaccount_initial_status), fill(form, "Sam Lee", "", "", ""));
        assertEquals(form.getString(StringIds.error_invalid_email), fill(form, "Sam Lee", "sam@example", "", ""));
        assertEquals(form.getString(StringIds.activity_newaccount_initial_status), fill(form, "Sam Lee", "sam@example.com", "", ""));
        // The seven-character "short12" is too short, but the nine-character "secret123" passes.
        // After that, only the mismatched confirmation is left to fail.
        assertEquals(form.getString(StringIds.error_password_too_short), fill(form, "Sam Lee", "sam@example.com", "short12", "short12"));
        assertEquals(form.getString(StringIds.error_password_mismatch), fill(form, "Sam Lee", "sam@example.com", "secret123", "secret124"));
        // While the form is invalid, both the button and the menu's go item must leave no
        // CreateAccountRequest queued.
        assertFalse(go.isEnabled());
        shadowOf(form).clickMenuItem(ViewIds.menu_go);
        assertFalse(service(form).hasRequestOfType(app.account.CreateAccountRequest.class));
        assertEquals(form.getString(StringIds.activity_newaccount_go_next_step), fill(form, "Sam Lee", "driver@example.com", "secret123", "secret123"));
        assertTrue(go.isEnabled());

        go.performClick();
        Harness.waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(StringIds.generic_toast_email_exists), ShadowToast.getTextOfLatestToast());

        // Worked example: a two-word name leaves middleName null, with "Sam" as first and "Lee" as
        // last.
        fill(form, "Sam Lee", "sam@example.com", "secret123", "secret123");
        go.performClick();
        opensHomeWithData(form);
        assertEquals("Sam", service(form).getDataStore().firstName);
        assertNull(service(form).getDataStore().middleName);
        assertEquals("Lee", service(form).getDataStore().lastName);
    }

    @Test
    public void homeAsksAnAccountWithoutAddressToSignUpAndKeepsItsData() throws Exception {
        // Harness.serverData receives the driver's email_address element and an empty string. The
        // test expects the account to have no address, so home offers sign-up through its yes/no
        // dialog.
        Harness.startServer(Harness.serverData("<email_address>driver@example.com</email_address>", ""));
        Activity home = Harness.home();
        ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
            .findFragmentByTag("ElneRoHomeScreenActivity-YesNoDialogFragment")).getView().findViewById(ViewIds.yes_button).performClick();
        Activity form = Harness.next(home);
        fill(form, "Dana Driver", "dana@example.com", "secret123", "secret123");
        form.findViewById(ViewIds.buttonContinue).performClick();

        opensHomeWithData(form);
        // The address is awaited separately, because the data store can report loaded before the
        // new address arrives.
        Harness.waitUntil("address", () -> "dana@example.com".equals(service(form).getDataStore().email));
        // Signing up from home keeps the account's existing single vehicle.
        assertEquals(1, service(form).getVehicles().size());
    }

    /** What Google's account chooser hands back for the given address. */
    private static Intent googleAccount(String email, String given, String family) throws Exception {
        // The claims carry only sub and email, which are enough for the account built below.
        String claims = "{\"sub\":\"1\",\"email\":\"" + email + "\"}";
        // The token is three dot-separated parts. The middle part is the claims in URL-safe Base64
        // without line wraps or padding, as JWT segments are written.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes(),
            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".c2ln";
        // GoogleSignInAccount has no public constructor: this is the library's own JSON reader
        // (what its sign-in Storage restores an account with).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"tokenId\":\"" + idToken
            + "\",\"email\":\"" + email + "\",\"givenName\":\"" + given + "\",\"familyName\":\"" + family
            + "\",\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
        // The account rides in the "googleSignInAccount" extra of the chooser's result intent.
        return new Intent().putExtra("googleSignInAccount", account);
    }

    /** Taps the screen's Google button and answers Google's chooser with the given account. */
    private static void signInWithGoogle(Activity screen, String email) throws Exception {
        screen.findViewById(ViewIds.buttonGoogleSignin).performClick();
        // The button starts the chooser for a result. The assert makes sure it is Google's
        // SignInHubActivity before a result is returned.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), chooser.getComponent().getClassName());
        // The given and family names are always "Dana" and "Driver". Only the address varies.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, googleAccount(email, "Dana", "Driver"));
    }

    @Test
    public void googleSignInLogsInAKnownAccountAndRefusesAnUnknownOne() throws Exception {
        Activity login = Harness.loginScreen();
        TextView error = login.findViewById(ViewIds.textViewErrorMessage);
        // An address the server doesn't know leaves the user on the login screen with the
        // unknown-email error.
        signInWithGoogle(login, "nobody@example.com");
        Harness.waitUntil("refusal", () -> error.getText().length() > 0);
        assertEquals(login.getString(StringIds.error_unknown_email), error.getText().toString());

        // The same screen then accepts a known address. The earlier refusal must not block a
        // second attempt.
        signInWithGoogle(login, "driver@example.com");
        opensHomeWithData(login);
        assertEquals("Dana", service(login).getDataStore().firstName);
    }

    @Test
    public void googleSignUpOnTheNewAccountScreenLogsInAKnownAccount() throws Exception {
        Activity form = signUpFromStart();
        // On the sign-up screen, the first address is answered with the email-exists toast rather
        // than an inline error.
        signInWithGoogle(form, "nobody@example.com");
        Harness.waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(StringIds.generic_toast_email_exists), ShadowToast.getTextOfLatestToast());

        signInWithGoogle(form, "driver@example.com");
        opensHomeWithData(form);
    }

    @Test
    public void resetLinkOpensThePasswordChangeWithItsToken() throws Exception {
        Activity login = Harness.loginScreen();
        ((TextView) login.findViewById(ViewIds.editTextEmailAddress)).setText("reset@example.com");
        // The reset dialog opens only after an address has been typed, and its OK button sends the
        // request.
        login.findViewById(ViewIds.buttonForgotPassword).performClick();
        ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) login)
            .getSupportFragmentManager().findFragmentByTag("LoginActivity-EditTextDialogFragment"))
            .getView().findViewById(ViewIds.buttonOK).performClick();
        // The stand-in prints the e-mailed link; the user opens it.
        Pattern printed = Pattern.compile("http://\\S*confirm_email_reset\\.php\\?token=\\w+");
        // A one-element array lets the lambda store the matcher that found the link, so the link
        // can be read after the wait.
        Matcher[] link = new Matcher[1];
        // The log is reread on every poll until the link appears.
        Harness.waitUntil("reset link", () -> (link[0] = printed.matcher(log())).find());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0].group()));
        // The activity that claims this VIEW URL is looked up and set explicitly, so Harness.start
        // can build it.
        view.setComponent(login.getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
        Activity linked = Harness.start(view);
        // The link lands on LoginActivity, which then passes the token on to
        // ChangePasswordActivity.
        assertTrue(linked instanceof LoginActivity);
        Activity change = Harness.next(linked);
        assertTrue(change instanceof ChangePasswordActivity);
        ((TextView) change.findViewById(ViewIds.editTextNewPassword1)).setText("newpass123");
        ((TextView) change.findViewById(ViewIds.editTextNewPassword2)).setText("newpass123");
        change.findViewById(ViewIds.buttonSubmit).performClick();
        Harness.waitUntil("password changed", change::isFinishing);
        // A successful change finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    /**
     * Any read failure gives "", for example when the file doesn't exist yet. A waitUntil poll
     * therefore keeps trying instead of throwing.
     */
    private static String log() {
        try {
            return Files.readString(new File("target/stand-in.log").toPath());
        } catch (Exception e) {
            return "";
        }
    }
}
