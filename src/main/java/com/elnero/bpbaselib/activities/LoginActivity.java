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
import com.elnero.bpbaselib.ResourceIds;
import com.elnero.bpbaselib.StringIds;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import app.dialogs.EditTextDialogFragment;
import app.dialogs.UpgradeRequiredDialogFragment;
import app.dialogs.YesNoDialogFragment;

import app.network.ForgotPasswordRequest;
import app.network.GooglePlusLoginRequest;
import app.network.LoginRequest;

import billing.XmlDocument;

import http.RequestMode;
import http.RequestParams;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import u1.f_2;

public class LoginActivity extends ElneRoActivity implements
        EditTextDialogFragment.EditTextListener,f_2.b_2,
        f_2.c_2, YesNoDialogFragment.ResponseListener
{
    private boolean createAccount = false;

    private void attemptLogin(View v)
    {
        AppCompatEditText etEmail = findViewById(ResourceIds.editTextEmailAddress);
        AppCompatEditText etPass = findViewById(ResourceIds.editTextPassword);
        TextView txtErr = findViewById(ResourceIds.textViewErrorMessage);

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
                getNetworkService().sendRequest(new LoginRequest(getNetworkService(), email, password));
            }
            else
            {
                txtErr.setText(StringIds.error_invalid_email);
            }
        }
    }
    private void handleSignInResult(p1.b_2 result)
    {
        Log.d(getClass().getSimpleName(), "handleSignInResult:" + result.b());

        if (result.b())
        {
            GoogleSignInAccount acct = result.a();
            if (acct != null && acct.X() != null)
            {
                XmlDocument tosDoc = getNetworkService().getDocuments().getDocument("tos", "en");
                RequestParams rp = RequestParams.create();
                rp.setMode(RequestMode.BROWSER_COMPATIBLE);
                rp.put("google_oauth2", acct.X());
                if (acct.V() != null)
                    rp.put("first_name", acct.V());
                if (acct.U() != null)
                    rp.put("last_name", acct.U());
                rp.put("lang", Locale.getDefault().toString());
                rp.put("country_code", "US");
                rp.put("tos_version", Long.toString(tosDoc.getVersion()));
                rp.put("tos_lang", tosDoc.getLang());
                if (createAccount)
                {
                    rp.put("create", "true");
                }
                getNetworkService().sendRequest(new GooglePlusLoginRequest(getNetworkService(), rp));
                googleIdToken = acct.X();
            }
            else
            {
                googleIdToken = null;
            }
        }
        else
        {
            Log.d("MAIN","Failure, status is:" );
            Log.d("MAIN", result.C().toString());
        }
    }

    @Override
    public void onDialogAnswer(int dialogId, YesNoDialogFragment.YesNoResponse response)
    {
        if (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)
        {
            createAccount = true;
            Intent signInIntent = m1.a_2.d.a(googleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void dismissReauthDialog() {
        Log.d(getClass().getSimpleName(), "Authorization Accepted!");
        Intent intent = new Intent(this, ((ElneRoApplication)getApplication()).getActionActivityClass());
        startActivityForResult(intent, RC_ACTION);

        finish();
    }

    @Override
    public void handleAuthorizationDenied(int reason, Bundle params)
    {
        TextView txtErr = findViewById(ResourceIds.textViewErrorMessage);

        switch(reason)
        {
            case -1:
                txtErr.setText(StringIds.error_invalid_password);
                break;
            case 0:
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
        googleIdToken = null;

    }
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

    void openNewAccount(View view)
    {
        SharedPreferences sharedPrefs = getNetworkService().getSharedPreferences("other", MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = sharedPrefs.edit();
        prefEdit.putBoolean("started_onboarding", true);
        prefEdit.putBoolean("have_had_login", false);
        prefEdit.apply();
        try
        {
            Intent intent = new Intent(this, Class.forName("com.elnero.ptolllib.activities.NewAccountActivity"));
            startActivity(intent);
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finish();
    }

    void startGoogleSignIn(View view)
    {
        Intent signInIntent = m1.a_2.d.a(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    @Override
    public void onNetworkActivityReceived(Context context, Intent intent)
    {
        int nActivity = intent.getIntExtra("NETWORK_ACTIVITY_TYPE", 0);

        if(nActivity == 6)
        {
            int result = intent.getIntExtra("RESULT", -1);
            TextView txtErr = findViewById(ResourceIds.textViewErrorMessage);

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
            if (googleApiClient.l())
            {
                // the result is ignored
                m1.a_2.d.c(googleApiClient).c(givenStatus -> { });
            }
        }

    }
    @Override
    public void onSubmit(EditTextDialogFragment dialog, String text1, String text2)
    {
        getNetworkService().sendRequest(new ForgotPasswordRequest(getNetworkService(), text1));
    }

    void showForgotPasswordDialog(View view)
    {
        AppCompatEditText etEmail = findViewById(ResourceIds.editTextEmailAddress);
        String email = etEmail.getText().toString();

        Bundle args = new Bundle();
        args.putInt("bpdialogfragment.title_id", StringIds.dialog_forgotpw_title);
        args.putInt("bpdialogfragment.message_id", StringIds.dialog_forgotpw_text);
        args.putString("edittextfragment.text1", email);
        args.putInt("edittextfragment.text1_type", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        showDialogOfClass(EditTextDialogFragment.class, args);
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Main", "onActivityResult " + requestCode + ":" + resultCode);

        switch(requestCode)
        {
            case RC_SIGN_IN:
                p1.b_2 result = m1.a_2.d.b(data);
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
                }
                Intent intent = new Intent(this, ((ElneRoApplication) getApplication()).getActionActivityClass());
                startActivityForResult(intent, RC_ACTION);
                finish();
                break;
            default:
        }

    }

    private f_2 googleApiClient;

    private String googleIdToken;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requiresPasscode = false;

        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        if(prefs.getString("cred.auth_token", null) != null)
        {
            Intent intent = new Intent(this, ((ElneRoApplication)getApplication()).getActionActivityClass());
            startActivityForResult(intent, RC_ACTION);
            finish();
            return;
        }
        setContentView(LayoutIds.activity_login);

        GoogleSignInOptions gso = new GoogleSignInOptions
            .a_2(GoogleSignInOptions.u)
		    .b()
            .e()
            .d(getString(StringIds.google_oauth_client_id))
            .a();

        googleApiClient = new f_2.a_2(this)
                .d(this, this)
                .a(m1.a_2.b, gso)
                .b();

        Button signInButton = findViewById(ResourceIds.buttonGoogleSignin);
        if(signInButton != null)
            signInButton.setOnClickListener(this::startGoogleSignIn);
        else
        {
            Log.d(getClass().getSimpleName(), "What, no Singin?");
        }
        TextView forgot = findViewById(ResourceIds.no_password_button);
        if(forgot != null)
        {
            forgot.setPaintFlags(forgot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgot.setOnClickListener(this::openScanCards);
        }
        if(findViewById(ResourceIds.newAccountText) != null)
        {
            TextView newAccountText = findViewById(ResourceIds.newAccountText);
            newAccountText.setText(String.format(getString(StringIds.activity_login_dont_have_account), getString(StringIds.elnero_app_name)));
            newAccountText.setOnClickListener(this::openNewAccount);
        }
        TextView txtForgotPass = findViewById(ResourceIds.buttonForgotPassword);
        txtForgotPass.setPaintFlags(txtForgotPass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtForgotPass.setOnClickListener(this::showForgotPasswordDialog);

        View btnLogin = findViewById(ResourceIds.buttonLogin);
        btnLogin.setOnClickListener(this::onLoginClick);

        View btnHelp = findViewById(ResourceIds.buttonHelp);
        btnHelp.setOnClickListener(this::openHelp);

        View backDrawer = findViewById(ResourceIds.buttonBack);
        backDrawer.setOnClickListener(this::onBackClick);

        onSectionSelected("login");
    }

    @Override
    public void onServiceConnected2()
    {
        super.onServiceConnected2();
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
            this.googleApiClient.d();
    }
    @Override
    public void onStop()
    {

        if (this.googleApiClient != null)
            this.googleApiClient.e();
        super.onStop();
    }
    @Override
    public void r(ConnectionResult connectionResult)
    {
        if (connectionResult.S() == 16)
        {
            // hide the Google sign-in button
            View signInButton = findViewById(ResourceIds.buttonGoogleSignin);
            signInButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void u(Bundle bundle)
    {
        Log.d(getClass().getSimpleName(), "ONCONNECTED");

    }

    @Override
    public void o(int i)
    {
        Log.d(getClass().getSimpleName(), "SUSPENDED");
    }
    private static final int REQUEST_AUTHENTICATE = 1;
    private static final int RC_ACTION = 2;
    private static final int REQUEST_CHANGE_PASSWORD = 3;

    private static final int RC_SIGN_IN = 4;
}
