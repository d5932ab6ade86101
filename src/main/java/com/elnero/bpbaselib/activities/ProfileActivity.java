/*
 * Shows the signed-in account's details from the network service's AccountInfo. The view is
 * refreshed whenever the service connects, a network dialog is dismissed, or the account-changed
 * broadcast arrives while the screen is resumed. Tapping the email or password opens the matching
 * change screen, and an OK result from a screen opened for a result schedules a sync.
 */
package com.elnero.bpbaselib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

import billing.AccountInfo;

public class ProfileActivity extends ElneRoActivity
{
    /**
     * Registered in onResume and unregistered in onPause, so broadcast refreshes happen only while
     * the screen is in the foreground.
     */
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ProfileActivity.refreshFromBroadcast(ProfileActivity.this);
        }
    };
    static void refreshFromBroadcast(ProfileActivity activity)
    {
        activity.populateProfile();
    }

    private void onPasswordClick(View view)
    {
        openChangePassword();
    }
    private void onEmailClick(View view)
    {
        openChangeEmail();
    }



    /**
     * Any null value falls back to the no-email string, whichever field it is.
     */
    private void setFieldText(int id, CharSequence text)
    {
        TextView textView = findViewById(id);
        if(text != null)
        {
            textView.setText(text);
        }
        else
        {
            textView.setText(StringIds.activity_profile_no_email);
        }
    }

    /**
     * Returns without changes until the data store is available.
     */
    private void populateProfile()
    {
        AccountInfo accountInfo = getNetworkService().getDataStore();
        if(accountInfo == null)
        {
            return;
        }

        if(accountInfo.email != null)
        {
            String emailText = accountInfo.email.replace("@", "<br><b>@") + "</b>";
            // FROM_HTML_MODE_LEGACY exists from API 24 (N) onward; older devices use the
            // single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                setFieldText(ViewIds.textEmailAddress, Html.fromHtml(emailText, Html.FROM_HTML_MODE_LEGACY));
            else
                setFieldText(ViewIds.textEmailAddress, Html.fromHtml(emailText));
        }
        else
        {
            setFieldText(ViewIds.textEmailAddress, getResources().getString(StringIds.activity_profile_no_email));
        }
        // String concatenation never produces null, so the fallback text never applies to the name
        // field.
        setFieldText(ViewIds.textName, accountInfo.firstName + " " + accountInfo.lastName);
        setFieldText(ViewIds.textPhoneNum, accountInfo.contactPhone);
        setFieldText(ViewIds.textAddr1, accountInfo.addressLine1);
        setFieldText(ViewIds.textAddr2, accountInfo.addressLine2);
        setFieldText(ViewIds.textZip, accountInfo.postalCode);
    }
    /**
     * Refreshes the fields from the service, when one is bound, before the dialog is dismissed.
     */
    @Override
    public void dismissNetworkDialog()
    {
        if(getNetworkService() != null)
        {
            onServiceConnected();
        }
        super.dismissNetworkDialog();
    }

    @Override
    public void onServiceConnected()
    {
        populateProfile();
    }

    protected void openChangeEmail()
    {
        Intent changeEmailIntent = new Intent(this, ChangeEmailActivity.class);
        startActivityForResult(changeEmailIntent, REQUEST_CHANGE_EMAIL);
    }

    protected void openChangePassword()
    {
        Intent changePasswordIntent = new Intent(this, ChangePasswordActivity.class);
        startActivity(changePasswordIntent);
    }

    /**
     * Only ChangeEmailActivity is started for a result here; the password screen uses
     * startActivity. A sync is therefore scheduled after an email change that returns OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            getNetworkService().scheduleSync(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_profile);

        TextView txtPassword = findViewById(ViewIds.textPassword);
        txtPassword.setOnClickListener(this::onPasswordClick);

        TextView txtEmail = findViewById(ViewIds.textEmailAddress);
        txtEmail.setOnClickListener(this::onEmailClick);
    }

    /**
     * The home button closes the screen with a slide transition. Every other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if(menuItem.getItemId() == android.R.id.home)
        {
            finish();
            overridePendingTransition(AnimIds.in_from_right, AnimIds.out_to_left);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
	    unregisterReceiver(profileReceiver);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
	    final IntentFilter filter = new IntentFilter();
	    filter.addAction(ElneRoApplication.accountInfoChangedAction);
	    registerReceiver(profileReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Request code for the change-email screen; any OK result triggers a sync in onActivityResult.
     */
    private static final int REQUEST_CHANGE_EMAIL = 32;
}
