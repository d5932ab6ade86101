/*
 * Shows the signed-in user's name and email, and offers PIN setup, email change, password change
 * and logout. Account details are read from the network service's data store when the service
 * connects. They are read again on each account-info-changed broadcast while the screen is
 * resumed. Logout is confirmed in a yes/no dialog and then sent as a LogoutRequest; its callback
 * clears credentials and the "other" preferences, then closes with result code 2.
 */
package com.elnero.bpbaselib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elnero.bpbaselib.ElneRoApplication;
import app.res.ViewIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;

import app.dialogs.YesNoDialogFragment;

import app.network.LogoutRequest;

import billing.AccountInfo;

public class AccountActivity extends ElneRoActivity
        implements View.OnClickListener, LogoutRequest.LogoutListener, YesNoDialogFragment.ResponseListener
{
    private TextView setPinView;
    private TextView changePasswordView;
    private TextView changeEmailView;
    private TextView logoutView;
    private TextView nameView;
    private TextView emailView;

    /**
     * Registered in onResume and unregistered in onPause, so account updates arrive only while the
     * screen is in the foreground.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            refreshAccountInfo();
        }};

    /**
     * Looks up a TextView and routes its clicks to this activity's onClick, which tells the views
     * apart by object identity.
     */
    private TextView findClickableView(int resId)
    {
        TextView view = findViewById(resId);
        view.setOnClickListener(this);
        view.getCompoundDrawables();
        return (view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The settings layout must hold every id looked up below; a missing clickable id makes
        // findClickableView throw when it sets the listener on null.
        setContentView(LayoutIds.activity_settings);

        setPinView = findClickableView(ViewIds.textViewSetPin);
        changeEmailView = findClickableView(ViewIds.textViewChangeEmail);
        changePasswordView = findClickableView(ViewIds.textViewChangePassword);
        logoutView = findClickableView(ViewIds.textViewLogout);

        nameView = findViewById(ViewIds.textViewName);
        emailView = findViewById(ViewIds.textViewEmail);
    }

    private void refreshAccountInfo()
    {
        // Needs a connected network service; the first call comes from onServiceConnected. A null
        // name part shows as "null" in the text.
        AccountInfo info = getNetworkService().getDataStore();
        nameView.setText(info.firstName + " " + info.lastName);
        emailView.setText(info.email);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    /**
     * DIALOG_LOGOUT tags the logout dialog so onDialogResponse ignores answers from any other
     * dialog.
     */
    private static final int DIALOG_LOGOUT = 1;
    private static final int REQ_CHANGE_EMAIL = 20498;

    @Override
    protected void onResume()
    {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ElneRoApplication.accountInfoChangedAction);

        // RECEIVER_NOT_EXPORTED keeps the receiver from getting this action from other apps.
        registerReceiver(refreshReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v)
    {
        // The four checks are separate ifs; since the views differ, each click matches at most
        // one.
        if (v == logoutView)
        {
            Bundle args = new Bundle();
            args.putInt("bpdialogfragment.title_id", StringIds.activity_settings_logout);
            args.putInt("bpdialogfragment.message_id", StringIds.activity_home_logout);
            args.putInt("bpdialogfragment.dialog_id", DIALOG_LOGOUT);
            showDialogOfClass(YesNoDialogFragment.class, args);
        }
        if (v == setPinView)
        {
            Intent startIntent = new Intent(this, PinSetupActivity.class);
            startActivity(startIntent);
        }
        if (v == changeEmailView)
        {
            Intent intent = new Intent(AccountActivity.this, ChangeEmailActivity.class);
            // Started for a result under REQ_CHANGE_EMAIL; ChangeEmailActivity returns RESULT_OK
            // on success and RESULT_CANCELED from the home button.
            this.startActivityForResult(intent, REQ_CHANGE_EMAIL);
        }
        if (v == changePasswordView)
        {
            Intent intent = new Intent(AccountActivity.this, ChangePasswordActivity.class);
            this.startActivity(intent);
        }
    }

    @Override
    public void onDialogResponse(int dialogId, YesNoDialogFragment.YesNoResponse result)
    {
        if (dialogId == DIALOG_LOGOUT)
        {
            if (result == YesNoDialogFragment.YesNoResponse.ARESP_YES)
            {
                // The listener set here makes the request call onLoggedOut when logout completes.
                LogoutRequest request = new LogoutRequest(getNetworkService());
                request.setListener(this);
                getNetworkService().submitRequest(request);
            }
        }
    }

    @Override
    public void onLoggedOut()
    {
        // Clears stored credentials and empties the "other" preferences file before finishing;
        // apply writes the cleared file in the background. The caller then receives result code 2.
        getNetworkService().clearCredentials();
        SharedPreferences p = this.getSharedPreferences("other",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.clear();
        e.apply();
        setResult(2);
        AccountActivity.this.finish();
    }

    @Override
    public void onServiceConnected()
    {
        // The network service is usable only from this point, so the name and email views are
        // first filled on connect rather than in onCreate.
        super.onServiceConnected();
        refreshAccountInfo();
    }
}
