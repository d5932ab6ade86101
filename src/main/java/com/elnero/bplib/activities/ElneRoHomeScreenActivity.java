/*
 * Drawer home screen whose tabs are trips (0), vehicles (1), wallet (2) and messages (3). When the
 * network becomes ready, updateContent marks onboarding as finished. Before data has loaded it
 * requests a sync while vehicles or payment sources are empty. Otherwise it may ask once about
 * adding an email, then opens the first vehicle that has no plate. Yes/No answers for dialog ids 2
 * and 3 are stored in the "other" preferences and either start the matching setup screen or rerun
 * updateContent. The add button and activity results launch scanning or card entry and trigger
 * syncs, and logout clears credentials and those preferences.
 */
package com.elnero.bplib.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnero.bpbaselib.activities.CCCreditCardActivity;
import com.elnero.bpbaselib.activities.DrawerHomeActivity;
import com.elnero.bpbaselib.activities.PinSetupActivity;
import com.elnero.bpbaselib.activities.WebViewActivity;

import app.adapters.EmptyAwareAdapter;
import vehicles.VehicleAdapter;
import app.dialogs.YesNoDialogFragment;
import app.network.LogoutRequest;
import com.elnero.bpbaselib.StringIds;
import app.res.DrawableIds;
import com.elnero.bpbaselib.AnimIds;
import app.res.ViewIds;

import billing.Vehicle;

import java.util.ArrayList;

public class ElneRoHomeScreenActivity extends DrawerHomeActivity implements LogoutRequest.LogoutListener, YesNoDialogFragment.ResponseListener {

    /**
     * Created on the first getTabAdapter(1) call and reused after that.
     */
    private VehicleAdapter vehicleAdapter;

    /**
     * Walks the vehicles in list order and opens VehicleDetailsActivity for the first one that is
     * incomplete and has a null or empty plate. It returns after that single launch, so at most
     * one screen opens per call.
     */
    private void openFirstIncompleteVehicle() {

        // Through short-circuit, askAboutEmail() runs only for a user with data but no email. When
        // it shows the question it returns true, and no vehicle opens. A "No" answer calls
        // updateContent again, which then skips the question.
        if (getNetworkService().getDataStore() != null && !(getNetworkService().getDataStore().email == null && getNetworkService().getDataStore().loaded && askAboutEmail())) {
            if (getNetworkService().getVehicles() != null && getNetworkService().getVehicles().size() > 0) {

                for (Vehicle vehicle : getNetworkService().getVehicles()) {
                    if (!vehicle.complete && (vehicle.plate == null || vehicle.plate.length() == 0)) {
                        Intent intent = new Intent(this, VehicleDetailsActivity.class);
                        intent.putExtra("vehicledetailsactivity.vehicle_id", vehicle.id);
                        intent.putExtra("vehicledetailsactivity.return_immediately", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent, 20488);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The asked flag is written in onDialogResponse, not here. Until the user answers, each call
     * asks again, unless showDialogOfClass finds the dialog's tag still present.
     */
    private boolean askAboutEmail() {

        // skip if we've already asked
        SharedPreferences pref = getSharedPreferences("other", MODE_PRIVATE);
        boolean asked = pref.getBoolean("asked_about_email", false);

        if (asked)
            return false;

        // show a YesNoDialog
        Bundle args = new Bundle();

        args.putInt("bpdialogfragment.message_id", StringIds.activity_home_suggest_email_message);
        // Dialog id 3 sends the answer to the email branch of onDialogResponse.
        args.putInt("bpdialogfragment.dialog_id", 3);
        showDialogOfClass(YesNoDialogFragment.class, args);
        return true;
    }

    private void onLocationsClicked(View item) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page address is the app's web URL resource followed by "locations?pi=1".
        intent.putExtra("webviewactivity.url", getResources().getString(StringIds.elnero_weburl) + "locations?pi=1");
        intent.putExtra("webviewactivity.geoperm", true);
        startActivity(intent);
        overridePendingTransition(AnimIds.in_from_bottom, AnimIds.out_to_top);
    }

    @Override
    public void onDialogResponse(int id, YesNoDialogFragment.YesNoResponse reply) {

        // Id 2 is the PIN offer and id 3 the email offer. Each stores its asked flag before
        // acting, so the question is not repeated. No reruns updateContent so the onboarding flow
        // continues; any other id goes to the superclass.
        if (id == 2) {
            SharedPreferences pref = getSharedPreferences("other", MODE_PRIVATE);
            pref.edit().putBoolean("asked_about_pin", true).apply();

            if (reply == YesNoDialogFragment.YesNoResponse.ARESP_YES) {
                Intent intent = new Intent(this, PinSetupActivity.class);
                startActivityForResult(intent, 20483);
            } else
                updateContent();

        } else if (id == 3) {

            SharedPreferences pref = getSharedPreferences("other", MODE_PRIVATE);
            pref.edit().putBoolean("asked_about_email", true).apply();

            if (reply == YesNoDialogFragment.YesNoResponse.ARESP_YES) {
                Intent intent = new Intent(this, NewAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 20487);
            } else
                updateContent();

        } else
            super.onDialogResponse(id, reply);
    }

    @Override
    protected void updateContent() {

        // This returns until both the service and the UI are ready; onNetworkReady calls it again.
        if (getNetworkService() == null || !uiReady)
            return;

        SharedPreferences pref = getSharedPreferences("other", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The onboarding flag is written on every call that passes the first guard, even when the
        // network is unavailable.
        editor.putBoolean("finished_onboarding", true);
        editor.apply();

        if (!getNetworkService().isNetworkAvailable())
            return;

        // force a resync if nothing has been loaded yet
        if (!dataLoaded && (getNetworkService().getVehicles().size() == 0 || getNetworkService().getPaymentSources().size() == 0)) {
            getNetworkService().scheduleSync(false);
            return;
        }

        // The vehicle prompt runs only while the service is not retrying and its timestamp is
        // non-zero.
        if (!getNetworkService().retrying && getNetworkService().getTimestamp() != 0) {
            openFirstIncompleteVehicle();
        }
    }

    @Override
    protected void selectTab(int tab) {

        // With the drawer open, the tab is stored as pendingTab and the drawer is closed; the rest
        // of the switch still runs now.
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            pendingTab = tab;
            drawerLayout.closeDrawers();
        }

        // The new item is selected first, and the previous one is deselected only if it differs;
        // -1 means no tab has been shown yet.
        drawerItemViews.get(tab).setSelected(true);

        if (currentTab != -1 && currentTab != tab) {
            drawerItemViews.get(currentTab).setSelected(false);
        }

        invalidateOptionsMenu();

        // Tab 2 fires no section event. There is no default case, so any other tab keeps the
        // previous savedTitle.
        switch (tab) {
            case 3:
                onSectionSelected("messages");
                savedTitle = StringIds.activity_home_drawer_title_messages;
                break;
            case 1:
                onSectionSelected("vehicles");
                savedTitle = StringIds.activity_home_drawer_title_vehicles;
                break;
            case 2:
                savedTitle = StringIds.activity_home_drawer_title_wallet;
                break;
            case 0:
                onSectionSelected("trips");
                requestTripsRefresh();
                savedTitle = StringIds.activity_home_drawer_title_trips;
        }

        toolbar.setTitle(savedTitle);

        // The fragment is replaced only on a real tab change, and commitAllowingStateLoss keeps a
        // call made after state saving from throwing.
        if (!(currentTab == tab)) {
            currentTab = tab;

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(ViewIds.content_frame, fragments.get(tab));
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The vehicles item gets the problem badge as soon as any incomplete vehicle has image status
     * NOIMAGE, REJECTED or DISABLED, or has a non-null image. Otherwise -1 is passed, as for the
     * locations item in onCreate.
     */
    @Override
    protected void updateDrawerBadges() {

        super.updateDrawerBadges();

        if (drawerItemViews.get(1) == null)
            return;

        if (getNetworkService() != null) {

            ArrayList<Vehicle> vehicles = getNetworkService().getVehicles();

            if (vehicles != null) {
                for (Vehicle vehicle : vehicles) {
                    if (!vehicle.complete) {
                        if ((vehicle.imageStatus == Vehicle.VehicleState.VEHICLE_NOIMAGE ||
                                vehicle.imageStatus == Vehicle.VehicleState.VEHICLE_REJECTED ||
                                vehicle.imageStatus == Vehicle.VehicleState.VEHICLE_DISABLED) ||
                                (vehicle.image != null)) {
                            setDrawerBadge((TextView) drawerItemViews.get(1), DrawableIds.ic_drawer_problem);
                            return;
                        }
                    }
                }
            }

            setDrawerBadge((TextView) drawerItemViews.get(1), -1);
        }
    }

    @Override
    public void onNetworkReady() {
        super.onNetworkReady();
        updateContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass runs first, so PIN result 20481 is handled there. The requestCode field
        // is reset to -1 when its own request returns, which lets onAddClicked launch the scanner
        // again.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode)
            this.requestCode = -1;

        // A successful PIN setup stores the current time, so the new PIN is not requested right
        // away.
        if (requestCode == 20483) {
            if (resultCode == RESULT_OK) {
                getNetworkService().setTimestamp(System.currentTimeMillis());
            }
            return;
        }

        switch (requestCode) {
            // A successful card scan (20485) or card entry (20489) forces a sync so the new data
            // is loaded.
            case 20485:
                if (resultCode == RESULT_OK) {
                    getNetworkService().scheduleSync(true);
                }
                break;

            case 20489:
                if (resultCode == RESULT_OK) {
                    getNetworkService().scheduleSync(true);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The availability item is hidden, the header opens the profile screen, and the locations
        // item gets its click handler and a cleared badge.
        findViewById(ViewIds.drawer_tv_availability).setVisibility(View.GONE);
        findViewById(ViewIds.drawer_tv_header).setOnClickListener(v -> startActivity(new Intent(this, BPProfileActivity.class)));
        TextView locations = findViewById(ViewIds.drawer_tv_locations);
        locations.setOnClickListener(this::onLocationsClicked);
        setDrawerBadge(locations, -1);

        // The starting tab is 1, the vehicles tab in selectTab.
        startTab = 1;
    }

    // LogoutRequest.LogoutListener
    @Override
    public void onLoggedOut() {
        // Clearing all "other" preferences also resets asked_about_email, asked_about_pin and
        // finished_onboarding, so the next login sees those questions again. RESULT_FIRST_USER is
        // returned to the caller.
        getNetworkService().clearCredentials();
        SharedPreferences pref = getSharedPreferences("other", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();

        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    public void onAddClicked() {

        // While a scan request (20485) is outstanding, another tap does nothing; onActivityResult
        // clears the field when the scanner returns.
        if (currentTab == 1) {
            if (requestCode == 20485)
                return;
            requestCode = 20485;
            Intent intent = new Intent(this, ScanCardsActivity.class);
            startActivityForResult(intent, 20485);
        } else if (currentTab == 2) {
            Intent intent = new Intent(this, CCCreditCardActivity.class);
            // Card entry is opened with amount 0.0 and account id -1, and the title id comes from
            // the new-card string.
            intent.putExtra("cccreditcardactivity.extra_amount", 0.0f);
            intent.putExtra("cccreditcardactivity.extra_acctid", -1);
            intent.putExtra("editcreditcardactivity.extra_titleid", StringIds.title_activity_editcreditcard_new);
            startActivityForResult(intent, 20489);
        }
    }

    @Override
    public EmptyAwareAdapter getTabAdapter(int tab) {

        // Only the vehicles tab is handled here; the superclass supplies the adapters for all
        // other tabs.
        if (tab != 1)
            return super.getTabAdapter(tab);

        if (vehicleAdapter == null) {
            if (getNetworkService() != null)
                vehicleAdapter = new VehicleAdapter(this, getNetworkService().getVehicles());
            else
                vehicleAdapter = new VehicleAdapter(this, null);
        }
        return vehicleAdapter;
    }
}
