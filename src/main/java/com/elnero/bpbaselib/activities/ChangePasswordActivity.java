/*
 * Lets a user set a new password either by typing the old one or by using a reset token. The token
 * arrives as an intent extra or as the "t" query parameter of a "/forgot-password" link. onCreate
 * builds the screen and attaches this activity as the text watcher, so each edit re-runs
 * onTextChanged, which enables the menu OK item and the submit button together only when the
 * inputs pass its checks. Submitting sends a ChangePasswordRequest through the network service,
 * and onNetworkActivityReceived reads the result broadcast, re-enables the controls and acts on
 * the result code. onTextChanged and onNetworkActivityReceived use the menu without a null check.
 */
package com.elnero.bpbaselib.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.network.ChangePasswordRequest;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.EditTextPassword;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

public class ChangePasswordActivity extends ElneRoActivity implements TextWatcher {

    /**
     * When non-null, this replaces the old password in the request and satisfies the old-password
     * check in onTextChanged.
     */
    private String resetToken = null;
    /**
     * Set only by a forgot-password link; on success it makes the activity launch the
     * application's action activity before finishing.
     */
    private boolean fromForgotPassword = false;

    private EditTextPassword oldPasswordField;
    private EditTextPassword newPasswordField;
    private EditTextPassword confirmPasswordField;
    private Button submitButton;

    private void onSubmitClicked(View view) {
        this.submitPasswordChange();
    }

    private void submitPasswordChange() {
        // Exactly one of the old password or the reset token is passed, and the other argument is
        // null.
        if(this.resetToken == null) {
            getNetworkService().submitRequest(new ChangePasswordRequest(getNetworkService(), oldPasswordField.getText().toString(), null, newPasswordField.getText().toString()));
        } else {
            getNetworkService().submitRequest(new ChangePasswordRequest(getNetworkService(), null, this.resetToken, newPasswordField.getText().toString()));
        }
    }

    @Override
    public void dismissNetworkDialog() {
        // The menu may not exist yet when a dialog is dismissed early, so the controls are only
        // re-enabled once it does.
        if(menu != null) {
            menu.findItem(ViewIds.menu_ok).setEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            this.submitButton.setEnabled(true);
        }
        super.dismissNetworkDialog();
    }

    @Override
    public void showNetworkDialog(int level) {
        // Disabling OK, home and submit while a request is in flight blocks a second submission
        // and leaving mid-request.
        if(menu != null) {
            menu.findItem(ViewIds.menu_ok).setEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            this.submitButton.setEnabled(false);
        }
        super.showNetworkDialog(level);
    }

    @Override
    public void onNetworkActivityReceived(Context context, Intent intent) {

        int request;

        request = intent.getIntExtra("NETWORK_ACTIVITY_TYPE", 0);

        // 7 is the change-password request
        if(request == 7) {
            // A missing RESULT defaults to -1 and is reported as an invalid password; codes other
            // than 1, -2 and -1 only re-enable the controls.
            int result = intent.getIntExtra("RESULT", -1);
            this.menu.findItem(ViewIds.menu_ok).setEnabled(true);
            this.submitButton.setEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            switch(result) {
                case 1:
                    Toast.makeText(context, "Password Changed!", Toast.LENGTH_LONG).show();
                    getNetworkService().setPasswordChanged(true);
                    if(this.fromForgotPassword) {
                        Class<?> actionActivityClass = ((ElneRoApplication) getApplication()).getActionActivityClass();
                        startActivityForResult(new Intent(this, actionActivityClass), 0);
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case -2:
                    Toast.makeText(context, "Authorization invalid or already used.", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    Toast.makeText(context, "Invalid Password", Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            super.onNetworkActivityReceived(context, intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A forgot-password link read further down overrides this extra.
        this.resetToken = getIntent().getStringExtra("ChangePasswordActivity.extra_reset_token");

        if(this.resetToken == null) {
            setContentView(LayoutIds.activity_change_password);
        } else {
            setupToolbar(LayoutIds.activity_change_password, false);
        }

        oldPasswordField = findViewById(ViewIds.editTextOldPassword);
        newPasswordField = findViewById(ViewIds.editTextNewPassword1);
        confirmPasswordField = findViewById(ViewIds.editTextNewPassword2);
        submitButton = findViewById(ViewIds.buttonSubmit);

        submitButton.setOnClickListener(view -> onSubmitClicked(view));

        Uri data = getIntent().getData();

        // For a link with path "/forgot-password" the token comes from "t"; if "t" is absent,
        // getQueryParameter gives null, so the token stays null while fromForgotPassword is still
        // true.
        if(data != null && data.getPath() != null && data.getPath().equals("/forgot-password")) {
            this.resetToken = data.getQueryParameter("t");
            this.fromForgotPassword = true;
        }

        if(this.resetToken == null) {
            oldPasswordField.addTextChangedListener(this);
        } else {
            // With a token, the old-password field only displays it: it is disabled, hides its
            // control and gets no text listener because its content is never checked.
            oldPasswordField.setEnabled(false);
            oldPasswordField.setText(resetToken);
            oldPasswordField.setShowControl(false);
        }
        newPasswordField.addTextChangedListener(this);
        confirmPasswordField.addTextChangedListener(this);
        onSectionSelected("acct.change.pwd");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        inflateMenu(menu, app.res.LayoutIds.activity_menu_ok);

        // With a token the home button stays off, so the screen can only be left through a
        // successful change.
        if(this.resetToken != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        // Both controls start disabled and are enabled only by the first validating text change.
        this.menu.findItem(ViewIds.menu_ok).setEnabled(false);
        this.submitButton.setEnabled(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if(itemId == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
            return true;
        }
        if(itemId == ViewIds.menu_ok) {
            this.submitPasswordChange();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean enabled;

        // Example: with no token, old "abc" and both new fields "secret12" give enabled; new
        // "secret1" (seven characters) or unequal new fields give disabled.
        enabled = ((oldPasswordField.getText().length() != 0) || (this.resetToken != null))
                  && newPasswordField.getText().length() >= 8 && newPasswordField.getText().toString().contentEquals(confirmPasswordField.getText().toString());

        menu.findItem(ViewIds.menu_ok).setEnabled(enabled);
        this.submitButton.setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(Editable editable) { }

}
