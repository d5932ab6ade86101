/*
 * Base activity that ties every screen to the application's network service and its PIN lock.
 * While resumed it listens for the application's network-activity broadcast and routes each
 * intent, by its type code, to progress dialogs, reauth dismissal, authorization handling or
 * failure toasts. Once the service is available, in onResume or later in onServiceConnected, it
 * starts PinActivity if passcodes are enabled and the service timestamp is more than 15 minutes
 * old. onActivityResult then either refreshes the timestamp or cancels the screen. setContentView
 * installs the toolbar and progress views. The start, stop, resume and pause callbacks report this
 * activity to ElneRoApplication.
 */
package com.elnero.bpbaselib.activities;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.ElneRoNetworkService;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.StyleIds;

import app.dialogs.BaseDialogFragment;
import app.dialogs.NetworkProgressDialogFragment;
import app.dialogs.OkDialogFragment;
import app.dialogs.ReauthDialogFragment;
import app.dialogs.UpgradeRequiredDialogFragment;

import app.network.ChangePasswordRequest;
import app.network.LoginRequest;

import java.util.Objects;

public abstract class ElneRoActivity extends AppCompatActivity  implements ReauthDialogFragment.ReauthListener, BaseDialogFragment.DialogEventListener, ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * Read by startPasscodeIfNeeded; when a subclass sets it to false, that screen never launches
     * PinActivity.
     */
    protected boolean requiresPasscode = true;
    protected boolean requireLocation;
    /**
     * Set to true just before PinActivity starts and cleared when result 20481 returns, so at most
     * one PIN request is outstanding per activity.
     */
    private boolean passcodePending = false;
    protected Toolbar toolbar;
    /**
     * Stays null until inflateMenu runs.
     */
    protected Menu menu = null;
    boolean showUp = true;
    private final String logTag;

    /**
     * Forwards to onNetworkActivityReceived so subclasses can override the handling. It is
     * registered in onResume and unregistered in onPause, so broadcasts arrive only while this
     * screen is resumed.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkActivityReceived(context, intent);
        }
    };
    /**
     * Both bars are looked up in setupToolbar and stay null when the layout lacks them;
     * setProgressValue checks for that.
     */
    ProgressBar progressBar;
    private ProgressBar spinner;


    /**
     * getClass() returns the runtime subclass even inside this constructor, so each screen logs
     * under its own tag, e.g. "ElneRoActivity:BPProfileActivity".
     */
    public ElneRoActivity() {
        this.logTag = "ElneRoActivity:" + getClass().getSimpleName();
    }

    /**
     * Any earlier dialog under the "error_dialog" tag is dismissed first, so a new error replaces
     * the old one instead of stacking on top of it.
     */
    private void showErrorDialog(int messageId, int titleId) {

        OkDialogFragment frag = (OkDialogFragment) getSupportFragmentManager().findFragmentByTag("error_dialog");
        if (frag != null)
            frag.dismissAllowingStateLoss();

        frag = new OkDialogFragment();
        Bundle args = new Bundle();
        args.putInt("bpdialogfragment.message_id", messageId);
        args.putInt("bpdialogfragment.title_id", titleId);
        frag.setArguments(args);
        frag.show(getSupportFragmentManager(), "error_dialog");
    }

    /**
     * Reason 1 picks the connection message and any other value, including -1 for a missing extra,
     * picks the generic one. The chosen string is formatted with the app name, and the progress
     * dialog is closed so it does not stay up after the failure.
     */
    private void showNetworkFailure(int reason) {

        int messageid;
        // 1 = network connection failure

        if (reason == 1)
            messageid = StringIds.error_connection_app1;
        else
            messageid = StringIds.error_generic_app1;

        Toast.makeText(this, String.format(getResources().getString(messageid), getResources().getString(StringIds.elnero_app_name)), Toast.LENGTH_SHORT).show();
        dismissNetworkDialog();
    }

    /**
     * The guards run in this order: passcode must be enabled, the activity must require it, and no
     * PIN request may already be outstanding. onResume and onServiceConnected both call this, so
     * passcodePending is what stops a second PinActivity from starting.
     */
    private void startPasscodeIfNeeded() {

        // The default is false, so the PIN check stays off until "cred.use_passcode" has been
        // stored as true.
        SharedPreferences pref = getSharedPreferences("cred", MODE_PRIVATE);
        boolean usepass = pref.getBoolean("cred.use_passcode", false);

        if (!usepass)
            return;

        if (!requiresPasscode)
            return;

        if (passcodePending)
            return;

        // timeout before requiring passcode
        long latestActivity = getNetworkService().getTimestamp();
        long now = System.currentTimeMillis();

        // 15 minutes in milliseconds is 15 * 60 * 1000 = 900000. The comparison is strict: 900001
        // ms since the last activity starts the PIN, while exactly 900000 does not. A timestamp of
        // 0 always exceeds the timeout.
        long timeout = 15 * 60 * 1000;

        if (now - latestActivity > timeout) {
            // Setting the flag before starting the activity makes a second call, from onResume or
            // onServiceConnected, return early.
            passcodePending = true;
            Intent intent = new Intent(this, PinActivity.class);
            Log.d(logTag, "Starting PIN: " + getClass().getName());
            startActivityForResult(intent, 20481);
        }
    }

    /**
     * A dismissal is handled as a cancellation, so subclasses only need to override
     * onDialogCancelled to cover both.
     */
    @Override
    public void onDialogDismissed(BaseDialogFragment dialog) { onDialogCancelled(dialog); }
    public void onReloadRequested() { }

    protected void showErrorDialogById(int messageId) {
        showErrorDialog(messageId, StringIds.dialog_error_title);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {}

    /**
     * The cast requires the application class to be ElneRoApplication. onResume allows for the
     * returned service still being null.
     */
    public ElneRoNetworkService getNetworkService() {
        ElneRoApplication application = (ElneRoApplication) getApplication();
        return application.getNetworkService();
    }

    /**
     * The menu is kept in a field so subclasses can change its items later.
     */
    void inflateMenu(Menu menu, int menuId) {

        getMenuInflater().inflate(menuId, menu);
        this.menu = menu;
    }

    /**
     * This uses the framework fragment manager, not the support one, because onCredentials looks
     * up the same "reauth_fragment" tag there.
     */
    public void dismissReauthDialog() {

        // see if the reauth dialog is still up
        DialogFragment reauth = (ReauthDialogFragment) getFragmentManager().findFragmentByTag("reauth_fragment");
        if (reauth != null)
            reauth.dismissAllowingStateLoss();
        else
            Log.d(logTag, "reauth_frag was null!");
    }

    /**
     * Reason -4 shows the upgrade dialog, only if none is tagged yet. Reason -2 opens
     * ChangePasswordActivity with the "CHANGE_TOKEN" extra. Any other reason drops the stored auth
     * token, relaunches the app's launch activity and finishes this screen.
     */
    protected void handleAuthorizationDenied(int reason, Bundle extras) {
        Log.d(logTag, "Authorization Denied!");

        if (reason == -4) {
            UpgradeRequiredDialogFragment fragment = (UpgradeRequiredDialogFragment) getSupportFragmentManager().findFragmentByTag("tooold_frag");
            if (fragment == null) {
                UpgradeRequiredDialogFragment frag = new UpgradeRequiredDialogFragment();
                frag.show(getSupportFragmentManager(), "tooold_frag");
            }
            // Running the transaction now registers the tag at once, so a second -4 denial that
            // arrives right after finds the dialog and does not add another one.
            getSupportFragmentManager().executePendingTransactions();
            return;
        }

        if (reason == -2) {
            Intent i = new Intent(this, ChangePasswordActivity.class);
            i.putExtra("ChangePasswordActivity.extra_reset_token", extras.getString("CHANGE_TOKEN"));
            startActivity(i);
            return;
        }

        SharedPreferences pref = getSharedPreferences("cred", MODE_PRIVATE);
        pref.edit().remove("cred.auth_token").apply();

        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // requireNonNull throws if the package has no launch intent. CLEAR_TOP clears the
        // activities above an existing launch activity in the task.
        Objects.requireNonNull(i).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void dismissNetworkDialog() {

        NetworkProgressDialogFragment dlg = (NetworkProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("network_activity");
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
        }
    }

    /**
     * If a dialog tagged "network_activity" already exists, it is only shown again and keeps the
     * message id it was created with; the new reason applies only to a newly created dialog.
     */
    public void showNetworkDialog(int reason) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        NetworkProgressDialogFragment networkfrag = (NetworkProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("network_activity");
        if (networkfrag != null) {
            transaction.show(networkfrag);
            transaction.commit();
            return;
        }

        NetworkProgressDialogFragment frag = new NetworkProgressDialogFragment();

        Bundle args = new Bundle();
        args.putInt("networkactfrag.extra_message_id", reason);
        frag.setArguments(args);

        frag.show(transaction, "network_activity");
        // The tag is registered immediately, so a following dismissNetworkDialog or
        // showNetworkDialog call finds this dialog.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The reauth dialog's mode picks the request: mode 1 sends a login, and mode 2 sends a
     * password change with the entered password as both values and null as the first argument. Any
     * other mode sends nothing.
     */
    @Override
    public void onCredentials(String email, String password) {

        ReauthDialogFragment fragment = (ReauthDialogFragment) getFragmentManager().findFragmentByTag("reauth_fragment");

        if (fragment.getMode() == 1) {
            getNetworkService().submitRequest(new LoginRequest(getNetworkService(), email, password));
        } else if (fragment.getMode() == 2) {
            getNetworkService().submitRequest(new ChangePasswordRequest(getNetworkService(), null, password, password));
        }
    }

    /**
     * Type codes: 3 shows the progress dialog with the wait reason, 1 dismisses the reauth dialog,
     * 2 handles a denial, 4 dismisses the progress dialog and 9 shows the failure toast. Any other
     * type, including the default 0 when the extra is missing, is only logged.
     */
    public void onNetworkActivityReceived(Context context, Intent intent) {

        int type = intent.getIntExtra("NETWORK_ACTIVITY_TYPE", 0);
        Log.d(logTag, "ReceiveNetworkActivity: " + intent.getAction() + ": " + type);
        switch (type) {
            case 3:
                int reason = intent.getIntExtra("NETWORK_WAIT_REASON", -1);
                showNetworkDialog(reason);
                break;

            case 1:
                dismissReauthDialog();
                break;

            case 2:
                int denied_reason = intent.getIntExtra("DENIED_REASON", -1);
                Log.d(logTag, "Denied " + denied_reason);
                handleAuthorizationDenied(denied_reason, intent.getExtras());
                break;
            case 4:
                dismissNetworkDialog();
                break;
            case 9: {
                int failedReason = intent.getIntExtra("NETWORK_FAILED_REASON", -1);
                showNetworkFailure(failedReason);
                break;
            }
        }
    }

    /**
     * This performs the same two steps as onResume, for the case where the service was still null
     * when the screen resumed.
     */
    public void onServiceConnected() {
        Log.d(logTag, "onServiceConnected(): " + getClass().getName());
        startPasscodeIfNeeded();
        getNetworkService().broadcastIdle();
    }

    /**
     * Empty hooks for subclasses to override; ElneRoHomeScreenActivity overrides onNetworkReady to
     * refresh its content.
     */
    public void onNetworkReady() { }
    public void onFieldsChanged(String p1, String p2, String p3) { }

    public void onSectionSelected(String section) {

    }

    public void onActionLaunched() {}

    public void logEvent(String p1, String p2, String p3) {}

    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * This calls super.setContentView directly because this class's setContentView calls
     * setupToolbar, and going through it would recurse. The toolbar is optional, and without it no
     * action bar is set.
     */
    protected void setupToolbar(int layout, boolean enableUp) {

        super.setContentView(layout);
        toolbar = findViewById(ViewIds.toolbarInner);

        if (toolbar != null) {
            toolbar.setTitleTextAppearance(this, StyleIds.ToolBarTextAppearance);

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(enableUp);
            }
        }

        progressBar = findViewById(ViewIds.toolbar_progress);
        spinner = findViewById(ViewIds.toolbar_spinner);

    }

    /**
     * For example, setProgressValue(3, 10) makes the bar visible and determinate and fills it to
     * 30%. Visibility and the indeterminate mode only change on the first call that needs them.
     */
    protected void setProgressValue(int value, int total) {

        if (progressBar == null) {
            Log.d("TEST", "NO PROGRESS");
            return;
        }

        if (progressBar.getVisibility() != View.VISIBLE)
            progressBar.setVisibility(View.VISIBLE);

        if (progressBar.isIndeterminate())
            progressBar.setIndeterminate(false);

        progressBar.setMax(total);
        progressBar.setProgress(value);
    }

    /**
     * shows a dialog fragment with optional bundle params
     * @param frag The fragment to show
     * @param args null or optional bundle (see accepted parameters of classes)
     */
    protected void showDialogFragment(BaseDialogFragment frag, Bundle args) {

        // The default tag is "<Activity>-<Dialog>", e.g.
        // "ElneRoHomeScreenActivity-YesNoDialogFragment". A "bpdialogfragment.tag" argument
        // overrides it. This method does not check for an existing dialog with the same tag.
        String tag;

        if (args != null) {
            tag = args.getString("bpdialogfragment.tag", this.getClass().getSimpleName() + "-" + frag.getClass().getSimpleName());
        } else {
            tag = this.getClass().getSimpleName() + "-" + frag.getClass().getSimpleName();
        }

        // Null args are passed through as they are, so the fragment then has no arguments.
        frag.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(frag, tag);
        ft.commit();

        // The add runs now, so showDialogOfClass finds this tag on its next call and does not add
        // a duplicate.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Shows a dialog of the given class, unless a dialog with the same tag is already showing.
     * @param dialogClass the class of the dialog
     * @param args the arguments to pass to the dialog
     */
    protected void showDialogOfClass(Class dialogClass, Bundle args) {

        BaseDialogFragment frag;
        String tag;

        if (args != null) {
            tag = args.getString("bpdialogfragment.tag", this.getClass().getSimpleName() + "-" + dialogClass.getSimpleName());
        } else {
            tag = this.getClass().getSimpleName() + "-" + dialogClass.getSimpleName();
        }

        // If a fragment with this tag exists, nothing further happens and the new args are
        // ignored.
        frag = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);

        if (frag == null) {
            try {
                // newInstance needs an accessible no-argument constructor on dialogClass.
                frag = (BaseDialogFragment) dialogClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            } finally {
                showDialogFragment(frag, args);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(logTag, "onActivityResult(): " + getClass().getName());

        // Only the PIN request uses code 20481. A result other than OK, for example backing out of
        // the PIN screen, finishes this screen with RESULT_CANCELED. OK restarts the 15-minute
        // window by storing the current time.
        if (requestCode == 20481) {
            passcodePending = false;

            if (resultCode != RESULT_OK) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                getNetworkService().setTimestamp(System.currentTimeMillis());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up button finishes the screen, just like Back, and plays a slide-to-the-right exit
        // animation.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause(): " + getClass().getName());
        // This unregister pairs with the register in onResume. Without it the next onResume would
        // register the same receiver again while it is still registered.
        unregisterReceiver(networkReceiver);
        ((ElneRoApplication) getApplication()).activityStopped(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Log.d(logTag, "onPostResume(): " + getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume(): " + getClass().getName());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ElneRoApplication.networkActivityAction);
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // The service can still be null here. In that case onServiceConnected performs these two
        // steps later.
        if (getNetworkService() != null) {
            startPasscodeIfNeeded();
            getNetworkService().broadcastIdle();
        }
        ((ElneRoApplication) getApplication()).activityStarted(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(logTag, "onStart(): " + getClass().getName() + "  " + Process.myTid());
        ((ElneRoApplication) getApplication()).registerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "onStop(): " + getClass().getName());
        ((ElneRoApplication) getApplication()).unregisterActivity(this);
    }

    /**
     * Cancelling reauthentication closes the whole screen.
     */
    @Override
    public void onCancelled() {
        finish();
    }

    /**
     * Every layout gets the toolbar with Up enabled. If the layout has ViewIds.mainLayout, this
     * activity is added as its pre-draw and global-layout listener; the empty handlers below let
     * subclasses react.
     */
    @Override
    public void setContentView(int layout) {
        setupToolbar(layout, true);

        ViewGroup lay = findViewById(ViewIds.mainLayout);
        if (lay != null) {
            ViewTreeObserver vto = lay.getViewTreeObserver();
            vto.addOnPreDrawListener(this);
            vto.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    /**
     * Returning true lets the pending draw pass go ahead; false would cancel that frame.
     */
    @Override
    public boolean onPreDraw() {
        return true;
    }

}
