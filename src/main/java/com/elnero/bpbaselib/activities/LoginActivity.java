/*
 * Runs the sign-in screen: email and password login, Google sign-in, password reset requests, and
 * links to card scanning, account creation and help. Every path that succeeds opens the
 * application's action activity and finishes this one. Login and reset requests go out through
 * getNetworkService().submitRequest, and their outcomes come back later through
 * handleAuthorizationDenied, dismissReauthDialog and onNetworkActivityReceived. A Google attempt
 * leaves its ID token in googleIdToken, so that a later reason-0 denial can offer to create an
 * account; agreeing sets createAccount for the next Google request. The GoogleApiClient is built
 * in onCreate, connected in onStart and disconnected in onStop.
 */
package com.elnero.bpbaselib.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.dialogs.EditTextDialogFragment;
import app.dialogs.UpgradeRequiredDialogFragment;
import app.dialogs.YesNoDialogFragment;

import app.network.ForgotPasswordRequest;
import app.network.GooglePlusLoginRequest;
import app.network.LoginRequest;

import billing.XmlDocument;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends ElneRoActivity implements
        EditTextDialogFragment.EditTextListener,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, YesNoDialogFragment.ResponseListener
{
    /**
     * Nothing in this class resets this flag, so once the user agrees to create an account, every
     * later Google request from this activity carries create=true.
     */
    private boolean createAccount = false;

    /**
     * Checks run in a fixed order: empty email, then empty password, then email format. Only the
     * first failing check writes its message. Valid input is submitted as a LoginRequest, and the
     * outcome arrives asynchronously through the authorization callbacks rather than here.
     */
    private void attemptLogin(View v)
    {
        AppCompatEditText etEmail = findViewById(ViewIds.editTextEmailAddress);
        AppCompatEditText etPass = findViewById(ViewIds.editTextPassword);
        TextView txtErr = findViewById(ViewIds.textViewErrorMessage);

        String email = etEmail.getText().toString();
        String password = etPass.getText().toString();

        if(email.isEmpty())
        {
            txtErr.setText(StringIds.activity_login_no_email);
        }
        else if(password.isEmpty())
        {
            txtErr.setText(StringIds.activity_login_no_password);
        }
        else
        {
            Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
            Matcher m = p.matcher(email);

            if(m.matches())
            {
                getNetworkService().submitRequest(new LoginRequest(getNetworkService(), email, password));
            }
            else
            {
                txtErr.setText(StringIds.error_invalid_email);
            }
        }
    }
    /**
     * A successful result with an ID token becomes a multipart form, submitted as a
     * GooglePlusLoginRequest. A successful result without a token clears googleIdToken. A failure
     * only logs its status.
     */
    private void handleSignInResult(GoogleSignInResult result)
    {
        Log.d(getClass().getSimpleName(), "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess())
        {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null && acct.getIdToken() != null)
            {
                // The terms-of-service document found by the scheduler for "tos"/"en" supplies the
                // version and language sent with the request.
                XmlDocument tosDoc = getNetworkService().getScheduler().findDocument("tos", "en");
                MultipartEntityBuilder rp = MultipartEntityBuilder.create();
                rp.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                // The ID token is always sent; first and last names are added only when Google
                // returned them.
                rp.addTextBody("google_oauth2", acct.getIdToken());
                if (acct.getGivenName() != null)
                    rp.addTextBody("first_name", acct.getGivenName());
                if (acct.getFamilyName() != null)
                    rp.addTextBody("last_name", acct.getFamilyName());
                // The language is the default locale's toString(), such as "en_US". The country
                // code is always "US".
                rp.addTextBody("lang", Locale.getDefault().toString());
                rp.addTextBody("country_code", "US");
                rp.addTextBody("tos_version", Long.toString(tosDoc.getVersion()));
                rp.addTextBody("tos_lang", tosDoc.getLang());
                if (createAccount)
                {
                    rp.addTextBody("create", "true");
                }
                getNetworkService().submitRequest(new GooglePlusLoginRequest(getNetworkService(), rp));
                // The token is kept after the request is submitted, so that
                // handleAuthorizationDenied can tell a Google attempt from an email login and
                // onNetworkActivityReceived knows to sign out of Google.
                googleIdToken = acct.getIdToken();
            }
            else
            {
                googleIdToken = null;
            }
        }
        else
        {
            Log.d("MAIN","Failure, status is:" );
            Log.d("MAIN", result.getStatus().toString());
        }
    }

    /**
     * Only a YES answer does anything, whatever the dialog id. It sets createAccount and restarts
     * the Google sign-in flow, so the new result reaches handleSignInResult with create=true
     * added.
     */
    @Override
    public void onDialogResponse(int dialogId, YesNoDialogFragment.YesNoResponse response)
    {
        if (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)
        {
            createAccount = true;
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Called once authorization is accepted. The action activity is started and this screen
     * finishes, so Back does not return to the login form.
     */
    @Override
    public void dismissReauthDialog() {
        Log.d(getClass().getSimpleName(), "Authorization Accepted!");
        Intent intent = new Intent(this, ((ElneRoApplication)getApplication()).getActionActivityClass());
        startActivityForResult(intent, RC_ACTION);

        finish();
    }

    /**
     * Maps the denial reason to a response: -1 wrong password, 0 unknown account, -2 password
     * change required, -4 app upgrade required, and anything else a generic error.
     */
    @Override
    public void handleAuthorizationDenied(int reason, Bundle params)
    {
        TextView txtErr = findViewById(ViewIds.textViewErrorMessage);

        switch(reason)
        {
            case -1:
                txtErr.setText(StringIds.error_invalid_password);
                break;
            case 0:
                // The create-account offer appears only when the denial followed a Google attempt
                // and the application's action prefix is "PTOLL". An email login denied with
                // reason 0 gets the unknown-email message instead.
                if((googleIdToken != null) &&
                    (((ElneRoApplication)getApplication()).getActionPrefix().contentEquals("PTOLL")))
                {
                    Bundle args = new Bundle();
                    args.putInt("bpdialogfragment.title_id", StringIds.activity_login_gplus_create_acct_title);
                    args.putInt("bpdialogfragment.message_id", StringIds.activity_login_gplus_create_acct_message);
                    showDialogOfClass(YesNoDialogFragment.class, args);
                }
                else
                {
                    txtErr.setText(StringIds.error_unknown_email);
                }
                break;
            case -2:
                // The params bundle must carry CHANGE_TOKEN, which is forwarded as the reset
                // token. Its result is handled under REQUEST_CHANGE_PASSWORD in onActivityResult.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra("ChangePasswordActivity.extra_reset_token", params.getString("CHANGE_TOKEN"));
                startActivityForResult(intent, REQUEST_CHANGE_PASSWORD);
                break;

            case -4:
                showDialogOfClass(UpgradeRequiredDialogFragment.class, null);
                break;
            default:
                txtErr.setText(StringIds.error_unknown);
        }
        // The token is cleared after every denial. Accepting the create-account dialog sets it
        // again through a fresh Google sign-in.
        googleIdToken = null;

    }
    /**
     * The activity is found by class name at run time. If the class is absent, the stack trace is
     * printed and nothing opens, but the transition override still runs. A RESULT_OK returned
     * under REQUEST_AUTHENTICATE leads on to the action activity.
     */
    void openScanCards(View view)
    {
        try
        {
            Intent intent = new Intent(this, Class.forName("com.elnero.bplib.activities.ScanCardsActivity"));
            startActivityForResult(intent, REQUEST_AUTHENTICATE);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        overridePendingTransition(AnimIds.in_from_bottom, AnimIds.out_to_top);
    }

    /**
     * Marks onboarding as started and clears have_had_login in the network service's "other"
     * preferences before leaving. apply() writes asynchronously. finish() runs even when the class
     * lookup fails, so this screen closes either way.
     */
    void openNewAccount(View view)
    {
        SharedPreferences sharedPrefs = getNetworkService().getSharedPreferences("other", MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = sharedPrefs.edit();
        prefEdit.putBoolean("started_onboarding", true);
        prefEdit.putBoolean("have_had_login", false);
        prefEdit.apply();
        try
        {
            Intent intent = new Intent(this, Class.forName("com.elnero.bplib.activities.NewAccountActivity"));
            startActivity(intent);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * createAccount keeps its current value, so a plain sign-in after an accepted create-account
     * dialog still asks for account creation.
     */
    void startGoogleSignIn(View view)
    {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    /**
     * Type 6 carries the result of a forgot-password request and is handled here: 1 means sent, -1
     * unknown email, -2 already sent, and other values are ignored. Every other type goes to the
     * superclass. Afterwards, whatever the type, a held Google token with a connected client
     * triggers a Google sign-out; googleIdToken itself is not cleared here.
     */
    @Override
    public void onNetworkActivityReceived(Context context, Intent intent)
    {
        int nActivity = intent.getIntExtra("NETWORK_ACTIVITY_TYPE", 0);

        if(nActivity == 6)
        {
            // A missing RESULT extra defaults to -1 and so shows the unknown-email message.
            int result = intent.getIntExtra("RESULT", -1);
            TextView txtErr = findViewById(ViewIds.textViewErrorMessage);

            switch(result)
            {
                case 1:
                    txtErr.setText(StringIds.activity_login_reset_sent);
                    break;
                case -1:
                    txtErr.setText(StringIds.error_unknown_email);
                    break;
                case -2:
                    txtErr.setText(StringIds.activity_login_reset_already_sent);
                    break;
                default:
            }
        }
        else
            super.onNetworkActivityReceived(context, intent);
        if(googleIdToken != null)
        {
            if (googleApiClient.isConnected())
            {
                // the result is ignored
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(givenStatus -> { });
            }
        }

    }
    /**
     * Only text1, the email typed into the dialog, is used. The reply comes back as network
     * activity type 6.
     */
    @Override
    public void onSubmit(EditTextDialogFragment dialog, String text1, String text2)
    {
        getNetworkService().submitRequest(new ForgotPasswordRequest(getNetworkService(), text1));
    }

    /**
     * The dialog is prefilled with whatever is currently in the email field and uses an email
     * input type.
     */
    void showForgotPasswordDialog(View view)
    {
        AppCompatEditText etEmail = findViewById(ViewIds.editTextEmailAddress);
        String email = etEmail.getText().toString();

        Bundle args = new Bundle();
        args.putInt("bpdialogfragment.title_id", StringIds.dialog_forgotpw_title);
        args.putInt("bpdialogfragment.message_id", StringIds.dialog_forgotpw_text);
        args.putString("edittextfragment.text1", email);
        args.putInt("edittextfragment.text1_type", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        showDialogOfClass(EditTextDialogFragment.class, args);
    }

    /**
     * requireNonNull throws if the input method service is unavailable. The soft keyboard is
     * toggled before validation starts.
     */
    private void onLoginClick(View view)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(imm);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        attemptLogin(view);
    }

    private void openHelp(View view)
    {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);

        overridePendingTransition(AnimIds.in_from_bottom, AnimIds.out_to_top);
    }

    private void onBackClick(View view)
    {
        finish();
    }

    /**
     * Google sign-in results are parsed whatever the result code. Authentication continues only on
     * RESULT_OK. A change-password result that is not OK closes the login screen as well, while OK
     * proceeds to the action activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Main", "onActivityResult " + requestCode + ":" + resultCode);

        switch(requestCode)
        {
            case RC_SIGN_IN:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
            case REQUEST_AUTHENTICATE:
                if(resultCode == RESULT_OK)
                {
                    Intent intent = new Intent(this, ((ElneRoApplication) getApplication()).getActionActivityClass());
                    startActivityForResult(intent, RC_ACTION);
                    finish();
                }
                break;
            case REQUEST_CHANGE_PASSWORD:
                if(resultCode != RESULT_OK)
                {
                    finish();
                    break;
                }
                Intent intent = new Intent(this, ((ElneRoApplication) getApplication()).getActionActivityClass());
                startActivityForResult(intent, RC_ACTION);
                finish();
                break;
            default:
        }

    }

    /**
     * Stays null when onCreate returns early for a stored auth token, which is why onStart and
     * onStop check it before use.
     */
    private GoogleApiClient googleApiClient;

    private String googleIdToken;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requiresPasscode = false;

        // A stored auth token means the user is already signed in, so the form is skipped.
        // Returning before setContentView also leaves googleApiClient unbuilt.
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        if(prefs.getString("cred.auth_token", null) != null)
        {
            Intent intent = new Intent(this, ((ElneRoApplication)getApplication()).getActionActivityClass());
            startActivityForResult(intent, RC_ACTION);
            finish();
            return;
        }
        setContentView(LayoutIds.activity_login);

        // requestIdToken with the server client id is what makes acct.getIdToken() non-null in
        // handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		    .requestEmail()
            .requestProfile()
            .requestIdToken(getString(StringIds.google_oauth_client_id))
            .build();

        // enableAutoManage ties the client to this activity's lifecycle and routes unresolved
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The Google button, the no-password link and the new-account text are optional in the
        // layout and checked for null. The forgot-password, login, help and back views are assumed
        // present.
        Button signInButton = findViewById(ViewIds.buttonGoogleSignin);
        if(signInButton != null)
            signInButton.setOnClickListener(this::startGoogleSignIn);
        else
        {
            Log.d(getClass().getSimpleName(), "What, no Singin?");
        }
        TextView forgot = findViewById(ViewIds.no_password_button);
        if(forgot != null)
        {
            forgot.setPaintFlags(forgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgot.setOnClickListener(this::openScanCards);
        }
        if(findViewById(ViewIds.newAccountText) != null)
        {
            TextView newAccountText = findViewById(ViewIds.newAccountText);
            // The application name is inserted into the formatted "don't have an account" string.
            newAccountText.setText(String.format(getString(StringIds.activity_login_dont_have_account), getString(StringIds.elnero_app_name)));
            newAccountText.setOnClickListener(this::openNewAccount);
        }
        TextView txtForgotPass = findViewById(ViewIds.buttonForgotPassword);
        txtForgotPass.setPaintFlags(txtForgotPass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtForgotPass.setOnClickListener(this::showForgotPasswordDialog);

        View btnLogin = findViewById(ViewIds.buttonLogin);
        btnLogin.setOnClickListener(this::onLoginClick);

        View btnHelp = findViewById(ViewIds.buttonHelp);
        btnHelp.setOnClickListener(this::openHelp);

        View btnBack = findViewById(ViewIds.buttonBack);
        btnBack.setOnClickListener(this::onBackClick);

        onSectionSelected("login");
    }

    /**
     * Handles a link whose path ends in confirm_email_reset.php by passing its token query
     * parameter to ChangePasswordActivity. Clearing the intent data stops a later service
     * reconnection from opening the screen again.
     */
    @Override
    public void onServiceConnected()
    {
        super.onServiceConnected();
        Log.d(getClass().getSimpleName(), "onStart?");

        Intent intent = getIntent();
        Uri queryUri = intent.getData();

        if(queryUri != null)
        {
            if(queryUri.getPath().endsWith("confirm_email_reset.php"))
            {
                Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
                changePasswordIntent.putExtra("ChangePasswordActivity.extra_reset_token", queryUri.getQueryParameter("token"));
                startActivityForResult(changePasswordIntent, REQUEST_CHANGE_PASSWORD);
                intent.setData(null);
            }
        }
    }

    @Override
    public void onStart()
    {

        super.onStart();

        if (this.googleApiClient != null)
            this.googleApiClient.connect();
    }
    @Override
    public void onStop()
    {

        if (this.googleApiClient != null)
            this.googleApiClient.disconnect();
        super.onStop();
    }
    /**
     * Only API_UNAVAILABLE hides the Google button; all other error codes are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        if (connectionResult.getErrorCode() == ConnectionResult.API_UNAVAILABLE)
        {
            // hide the Google sign-in button
            View signInButton = findViewById(ViewIds.buttonGoogleSignin);
            signInButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d(getClass().getSimpleName(), "ONCONNECTED");

    }

    @Override
    public void onConnectionSuspended(int i)
    {
        Log.d(getClass().getSimpleName(), "SUSPENDED");
    }
    /**
     * Request codes must stay distinct, because onActivityResult routes on them.
     */
    private static final int REQUEST_AUTHENTICATE = 1;
    private static final int RC_ACTION = 2;
    private static final int REQUEST_CHANGE_PASSWORD = 3;

    private static final int RC_SIGN_IN = 4;
}
