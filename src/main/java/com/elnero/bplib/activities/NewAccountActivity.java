/*
 * Collects a name, an email and a password for a new account, or a Google sign-in, and sends
 * either one as a multipart request through the shared network service. Every edit in the four
 * fields runs updateContinueState, which enables or disables both the Continue button and the
 * menu's go item, and both of those call submitRegistration. Google sign-in starts a Play services
 * intent, and its result comes back through onActivityResult to handleSignInResult, which posts
 * the id token with the name parts and the terms version. The GoogleApiClient is connected in
 * onStart and disconnected in onStop, and the Google session is signed out once a network result
 * arrives. A receiver is active from onResume to onPause and closes the screen when the
 * account-info-changed broadcast comes in.
 */
package com.elnero.bplib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import app.account.CreateAccountRequest;
import app.network.GooglePlusLoginRequest;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import billing.XmlDocument;

import java.util.Locale;
import java.util.regex.Pattern;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity for creating a new user account.
 */
public class NewAccountActivity extends ElneRoActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, TextWatcher {
    private EditText nameInput;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView statusView;
    private Button continueButton;
    private Menu optionsMenu;

    private GoogleApiClient googleApiClient;

    /**
     * Holds the id token from the last successful Google sign-in, or null. It is assigned even
     * when the token is null, and in that case no sign-out follows in onNetworkActivityReceived.
     */
    private String googleId;

    /**
     * Is registered in onResume and unregistered in onPause, so the account-info-changed broadcast
     * only closes the screen while it is in the foreground.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requireLocation = false;

        setContentView(LayoutIds.activity_new_account);

        nameInput = findViewById(ViewIds.editTextName);
        emailInput = findViewById(ViewIds.editTextEmailAddress);
        passwordInput = findViewById(ViewIds.editTextPassword);
        confirmPasswordInput = findViewById(ViewIds.editTextConfirmPassword);
        statusView = findViewById(ViewIds.textViewStatus);

        continueButton = findViewById(ViewIds.buttonContinue);
        continueButton.setOnClickListener(v -> {submitRegistration(v);});

        nameInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        confirmPasswordInput.addTextChangedListener(this);

        // Google sign-in options using the app's OAuth client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(getString(StringIds.google_oauth_client_id))
                .build();

        // enableAutoManage ties the client to this activity, and the second "this" receives
        // failures that cannot be resolved, through onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        View buttonView = findViewById(ViewIds.buttonGoogleSignin);
        if (buttonView != null) {
            buttonView.setOnClickListener(v -> {
                startGoogleSignIn(v);
            });
        }
        else {
            Log.d(getClass().getSimpleName(), "What, no Singin?");
        }

    }

    private void startGoogleSignIn(View v) {
        // Request code 4 is the value onActivityResult checks before it passes the returned intent
        // to handleSignInResult.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        Log.d("Main", "onActivityResult " + requestCode + ":" + responseCode);

        // Result of the Google sign-in intent.
        if (requestCode == 4) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        }
    }

    /**
     * A request is built only when the sign-in succeeded and Google returned an id token. Given
     * and family names are sent only when Google supplies them, so the server may get a token with
     * no name fields.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(getClass().getSimpleName(), "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String idToken = acct.getIdToken();

            if (idToken != null) {
                XmlDocument tos = getNetworkService().getScheduler().findDocument("tos", "en");

                MultipartEntityBuilder params = MultipartEntityBuilder.create();
                params.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                params.addTextBody("google_oauth2", idToken);
                if (acct.getGivenName() != null)
                    params.addTextBody("first_name", acct.getGivenName());
                if (acct.getFamilyName() != null)
                    params.addTextBody("last_name", acct.getFamilyName());
                // The locale string has the form language_COUNTRY, for example "en_US".
                params.addTextBody("lang", Locale.getDefault().toString());
                params.addTextBody("country_code", "US");

                // TOS STUFF
                params.addTextBody("tos_version", Long.toString(tos.getVersion()));
                params.addTextBody("tos_lang", tos.getLang());
                getNetworkService().submitRequest(new GooglePlusLoginRequest(getNetworkService(), params));
            }
            googleId = idToken;
        }
    }

    /**
     * The checks run in order, and the first one that fails sets the status text and disables
     * Continue. The name must split into at least two words on whitespace: "Ann" is one word and
     * fails, "Ann Lee" is two and passes, and a blank field trims to "" and splits to one empty
     * element. The email must then be non-empty and match the pattern, and the passwords must be
     * non-empty, at least 8 characters long and equal. Only when every check passes is Continue
     * enabled.
     */
    private void updateContinueState() {
        if (nameInput.getText().toString().trim().split("\\s+").length < 2) {
            continueButton.setEnabled(false);
            statusView.setText(StringIds.error_invalid_name);
        }
        else if (emailInput.getText().toString().isEmpty()) {
            statusView.setText(StringIds.activity_newaccount_initial_status);
            continueButton.setEnabled(false);
        }
        else {
            Log.d("TEST", emailInput.getText().toString().trim());
            Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
            if (!p.matcher(emailInput.getText().toString().trim()).matches()) {
                continueButton.setEnabled(false);
                statusView.setText(StringIds.error_invalid_email);
            }
            else if (passwordInput.getText().toString().isEmpty() &&
                    confirmPasswordInput.getText().toString().isEmpty()) {
                statusView.setText(StringIds.activity_newaccount_initial_status);
                continueButton.setEnabled(false);
            } else if (passwordInput.getText().length() < 8) {
                statusView.setText(StringIds.error_password_too_short);
                continueButton.setEnabled(false);
            } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                continueButton.setEnabled(false);
                statusView.setText(StringIds.error_password_mismatch);
            }
            else {
                statusView.setText(StringIds.activity_newaccount_go_next_step);
                continueButton.setEnabled(true);
            }
        }
        // The menu's go item shows only while Continue is enabled.
        if (optionsMenu != null) optionsMenu.findItem(ViewIds.menu_go).setVisible(continueButton.isEnabled());
    }

    /**
     * Is called from the Continue button and, with a null view, from the menu's go item. Both are
     * enabled only after updateContinueState has passed, so the name here always has at least two
     * words.
     */
    private void submitRegistration(View v) {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String fullname = nameInput.getText().toString().trim();

        XmlDocument tos = getNetworkService().getScheduler().findDocument("tos", "en");

        MultipartEntityBuilder params = MultipartEntityBuilder.create();
        params.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        params.addTextBody("email", email);
        params.addTextBody("pw", password);
        params.addTextBody("country_code", "US");
        params.addTextBody("lang", Locale.getDefault().toString());

        // Two words become first and last name. With three or more, the second word is the middle
        // name and the rest are joined with spaces as the last name: "Mary Ann de Vries" gives
        // first "Mary", middle "Ann", last "de Vries".
        String[] names = fullname.split("\\s+");
        if (names.length == 2) {
            params.addTextBody("first_name", names[0]);
            params.addTextBody("last_name", names[1]);
        }
        else if (names.length >= 3) {
            StringBuilder lastName = new StringBuilder(names[2]);
            for (int i = 3; i < names.length; i++) {
                lastName.append(" ");
                lastName.append(names[i]);
            }
            params.addTextBody("first_name", names[0]);
            params.addTextBody("middle_name", names[1]);
            params.addTextBody("last_name", lastName.toString());
        }
        // TOS STUFF
        params.addTextBody("tos_version", Long.toString(tos.getVersion()));
        params.addTextBody("tos_lang", tos.getLang());


        // The response is handled outside this method. toggleSoftInput flips the keyboard's
        // current visibility instead of setting it.
        getNetworkService().submitRequest(new CreateAccountRequest(getNetworkService(), params));
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    @Override
    public void onConnectionSuspended(int reason) {
        Log.d(getClass().getSimpleName(), "SUSPENDED");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(getClass().getSimpleName(), "ONCONNECTED");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(getClass().getSimpleName(), "onConnectionFailed: " + result.getErrorMessage());
        // Only API_UNAVAILABLE hides the Google button. Other connection failures are just logged.
        // As in onCreate, a layout without the button has nothing to hide.
        if (result.getErrorCode() == ConnectionResult.API_UNAVAILABLE && findViewById(ViewIds.buttonGoogleSignin) != null) {
            findViewById(ViewIds.buttonGoogleSignin).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects every time the activity becomes visible, and onStop disconnects before
        // super.onStop runs.
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    public void onStop() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onStop();
    }

    private static void handleStatus(Status status) {

    }

    @Override
    public void onNetworkActivityReceived(Context context, Intent args) {
        super.onNetworkActivityReceived(context, args);

        // Release the Google sign-in once a network result arrives. As on the login screen, only a
        // connected client can sign out: without Play services it never connects.
        if (googleId != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(status -> {handleStatus(status);});
        }
    }

    /**
     * Saves the current time to the network service, opens the home screen with request code
     * 20486, then returns RESULT_OK to the caller and closes this screen.
     */
    @Override
    public void dismissReauthDialog() {
        super.dismissReauthDialog();

        Log.d(getClass().getSimpleName(), "onAA");
        getNetworkService().setTimestamp(System.currentTimeMillis());

        startActivityForResult(new Intent(this, com.elnero.bplib.activities.ElneRoHomeScreenActivity.class), 20486);
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Shows the email-exists toast whatever responseCode is, and leaves the screen open so the
     * user can change the input.
     */
    @Override
    public void handleAuthorizationDenied(int responseCode, Bundle responseData) {
        Log.d(getClass().getSimpleName(), "oAAD");
        Toast.makeText(this, StringIds.generic_toast_email_exists, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(app.res.LayoutIds.activity_new_account, menu);
        // Kept so onOptionsItemSelected can check the visibility of menu_go, which follows
        // Continue.
        optionsMenu = menu;
        // Sets the go item's visibility to match Continue when the menu is inflated. After that,
        // updateContinueState keeps the two in step.
        optionsMenu.findItem(ViewIds.menu_go).setVisible(continueButton.isEnabled());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
            return true;
        }
        else if (id == ViewIds.menu_go) {
            // Checking visibility again means that selecting the item while the form is invalid
            // submits nothing.
            if (optionsMenu.findItem(ViewIds.menu_go).isVisible()) {
                submitRegistration(null);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * All four fields share this watcher, so any edit in any field runs the full validation again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateContinueState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ElneRoApplication.accountInfoChangedAction);
        // RECEIVER_NOT_EXPORTED keeps apps other than this one from delivering the broadcast to
        // this receiver.
        registerReceiver(finishReceiver,  filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
