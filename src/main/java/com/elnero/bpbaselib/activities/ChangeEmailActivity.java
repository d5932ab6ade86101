/*
 * Changes the account email using a new address and the current password. Each edit checks the
 * address against a simple pattern, and the OK menu item and submit button are enabled only on a
 * match. Submitting sends a ChangeEmailRequest through the network service. The outcome arrives as
 * a network-activity broadcast of type 8, whose RESULT code picks a toast; success also sends a
 * fetch-account broadcast and closes with RESULT_OK. While the network dialog shows, OK, submit
 * and the home button are disabled.
 */
package com.elnero.bpbaselib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import app.res.ViewIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;

import app.network.ChangeEmailRequest;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeEmailActivity extends ElneRoActivity
{
    private Button submitButton;
    private EditText newEmailField;
    private EditText passwordField;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_change_email);

        submitButton = this.findViewById(ViewIds.buttonSubmit);
        submitButton.setOnClickListener(this::onSubmitClicked);

        passwordField =
                findViewById(ViewIds.editTextPassword);
        newEmailField =
                findViewById(ViewIds.editTextNewEmail);

        // Validation runs after every edit, so the submit controls always follow the field's
        // current text.
        newEmailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                validateEmail(s);
            }
        });

        onSectionSelected("acct.change.eml");
    }

    private void onSubmitClicked(View view)
    {
        submitChangeEmail();
    }

    private void validateEmail(Editable s)
    {
        Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher m = p.matcher(s.toString());
        // The menu is null until onCreateOptionsMenu runs, as when restored text arrives first.
        if (menu != null) menu.findItem(ViewIds.menu_ok).setEnabled(m.matches());
        submitButton.setEnabled(m.matches());
        
    }

    private void submitChangeEmail()
    {
        ChangeEmailRequest request =
                new ChangeEmailRequest(
                        getNetworkService(), passwordField.getText()
                        .toString(),
                        newEmailField.getText().toString());
        getNetworkService().submitRequest(request);
    }

    @Override
    public void dismissNetworkDialog()
    {
        // Before onCreateOptionsMenu runs the menu is null; the controls are then left as they are
        // and only the superclass dismissal runs.
        if (menu != null)
        {
            menu.findItem(ViewIds.menu_ok).setEnabled(true);
            submitButton.setEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);

        }
        super.dismissNetworkDialog();
    }

    @Override
    public void showNetworkDialog(int id)
    {
        if (menu != null)
        {
            menu.findItem(ViewIds.menu_ok).setEnabled(false);
            submitButton.setEnabled(false);
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(false);

        }
        super.showNetworkDialog(id);
    }

    @Override
    public void onNetworkActivityReceived(Context context, Intent intent)
    {
        // Only activity type 8 is handled here; every other type goes to the superclass.
        if (intent.getIntExtra("NETWORK_ACTIVITY_TYPE", 0) == 8)
        {
            // A missing RESULT extra defaults to -1 and so shows the invalid-password toast.
            int result = intent.getIntExtra("RESULT", -1);
            // Controls are re-enabled before the switch, so every outcome leaves the form usable
            // again, including codes that match no case.
            menu.findItem(ViewIds.menu_ok).setEnabled(true);
            submitButton.setEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);

            switch (result)
            {
            case -1:
                Toast.makeText(context, StringIds.error_invalid_password, Toast.LENGTH_LONG)
                     .show();
                break;
            case 1:

            {
                Intent fetchIntent = new Intent();
                // On success, ElneRoApplication.fetchAccountAction is broadcast, limited by
                // setPackage to the network service's package.
                fetchIntent.setAction(ElneRoApplication.fetchAccountAction);
                fetchIntent.setPackage(getNetworkService().getPackageName());
                getNetworkService().sendBroadcast(fetchIntent);
                Toast.makeText(context,
                        StringIds.activity_change_email_success, Toast.LENGTH_LONG)
                     .show();

            }

                // Returns RESULT_OK to the caller, such as AccountActivity, which starts this
                // screen for a result.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case -3:
                Toast.makeText(context,
                        StringIds.error_change_email_already_used, Toast.LENGTH_LONG)
                     .show();
                break;
            case -2:
                Toast.makeText(context,
                        StringIds.error_change_email_same, Toast.LENGTH_LONG).show();
                break;
            }
        }
        else
        {
            super.onNetworkActivityReceived(context, intent);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Reads this.menu rather than the parameter, so it depends on inflateMenu storing the
        // inflated menu in that field. Both OK controls start disabled until the email matches the
        // pattern.
        inflateMenu(menu, app.res.LayoutIds.activity_menu_ok);
        this.menu.findItem(ViewIds.menu_ok).setEnabled(false);
        this.submitButton.setEnabled(false);
        return (true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            // Home cancels with RESULT_CANCELED and plays a left-to-right exit animation.
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
            return (true);
        }
        if (itemId == ViewIds.menu_ok)
        {
            submitChangeEmail();
            return (true);
        }

        return (super.onOptionsItemSelected(item));
    }
}
