/*
 * Shows one vehicle's plate, tag, status, balance, queued charges and auto-reload setting, and
 * drives the dialogs and requests that change them. refreshVehicleDetails fills the screen from
 * the network service's vehicle and payment-source lists. It runs when the service connects, and
 * again on each list-changed broadcast received between onResume and onPause. User actions open
 * dialog fragments whose answers come back through the listener methods. Those answers chain by
 * dialog id (1 auto-reload suggestion, 2 queued info, 3 queued confirmation) into update, payment
 * or card-entry steps, with the vehicle, paymentSource and reloadAmount fields carrying state
 * between callbacks. With the return_immediately extra set, a plate confirmation, a queued-charge
 * post, or any dialog dismissal or cancellation ends the activity with a result.
 */
package com.elnero.bplib.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.elnero.bpbaselib.activities.CCCreditCardActivity;
import com.elnero.bpbaselib.activities.StatementActivity;

import app.dialogs.BaseDialogFragment;
import app.dialogs.CountryCodePickerDialogFragment;
import app.dialogs.OkDialogFragment;
import app.dialogs.YesNoDialogFragment;

import app.network.CreditCardSubmitRequest;
import app.network.NetworkRequest;
import app.network.UpdateVehicleRequest;

import com.elnero.bpbaselib.AnimIds;
import res.Barcodes;
import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;
import app.res.ViewIds;

import billing.PaymentSource;
import billing.Vehicle;

import app.reload.AutoReloadSetupFragment;
import app.reload.EditPlateFragment;
import app.reload.ReloadAmountFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class VehicleDetailsActivity extends ElneRoActivity implements BaseDialogFragment.DialogEventListener, EditPlateFragment.OnPlateConfirmedListener, ReloadAmountFragment.OnAmountEnteredListener, NetworkRequest.Callback, CountryCodePickerDialogFragment.CountryCodeSelectionListener, YesNoDialogFragment.ResponseListener {
    /**
     * Set by refreshVehicleDetails from the service's vehicle list and null until a vehicle with
     * the intent's id is found; the click handlers and dialog callbacks that read it rely on that
     * refresh having happened.
     */
    private Vehicle vehicle = null;
    /**
     * Payment source whose paymentSourceId matches the vehicle's, looked up on each refresh; it
     * feeds the auto-reload label and the display name passed to the plate editor.
     */
    private PaymentSource paymentSource;
    /**
     * Holds the reload amount between the amount dialog and the payment-source choice; 0 until an
     * amount is entered.
     */
    private float reloadAmount = 0.0f;

    private void showWhyDialog(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("bpdialogfragment.title_id", StringIds.activity_vehicle_details_why_title);
        // Only a disabled vehicle gets a message, and its own disabledMessage takes precedence
        // over the default text.
        if (vehicle.status == Vehicle.VehicleStatus.VEHICLE_DISABLED) {
            if (vehicle.disabledMessage != null) {
                bundle.putString("bpdialogfragment.message", vehicle.disabledMessage );
            } else {
                bundle.putInt("bpdialogfragment.message_id", StringIds.activity_vehicle_details_disabled_default);
            }
        }
        showDialogOfClass(OkDialogFragment.class, bundle);
    }

    private void onQueuedHelpClicked(View v) {
        showQueuedInfoDialog();
    }

    private void onBalanceHelpClicked(View v) {
        showExtBalanceInfoDialog();
    }

    private void showEditPlateDialog() {
        // A fragment already registered under the tag is reused rather than stacking a second
        // copy.
        EditPlateFragment existingFragment = (EditPlateFragment) getSupportFragmentManager().findFragmentByTag("edit_plate_dialog");
        // A vehicle of type CTIO cannot have its plate edited here, so an OK dialog explaining
        // that replaces the editor.
        if (vehicle.type == Vehicle.VehicleType.CTIO) {
            Bundle bundle = new Bundle();
            bundle.putInt("bpdialogfragment.message_id", StringIds.dialog_editplate_cannot_change_plate_ctio);
            showDialogOfClass(OkDialogFragment.class, bundle);
        } else if (existingFragment != null) {
            // Shown again only when not already attached, since showing a fragment that is already
            // added would fail.
            if (!existingFragment.isAdded()) existingFragment.show(getSupportFragmentManager(), "edit_plate_dialog");
        } else {
            EditPlateFragment fragment = new EditPlateFragment();
            Bundle bundle = new Bundle();
            // When the caller expects a result, the plate dialog is made non-cancelable so the
            // user has to confirm a plate.
            if (getIntent().getBooleanExtra("vehicledetailsactivity.return_immediately", false)) {
                bundle.putBoolean("editplatefragment.cancelable", false);
            }
            // State, plate and payment-source display name are passed only when present, so the
            // editor starts from what the vehicle already has.
            if (vehicle != null && vehicle.state != null && !vehicle.state.isEmpty()) bundle.putString("editplatefragment.current_state", vehicle.state);
            if (vehicle != null && vehicle.plate != null && !vehicle.plate.isEmpty()) bundle.putString("editplatefragment.current_plate", vehicle.plate);
            if (paymentSource != null && paymentSource.displayName != null) bundle.putString("editplatefragment.vehicle_id", paymentSource.displayName);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "edit_plate_dialog");
        }
    }

    private void showReloadAmountDialog() {
        ReloadAmountFragment existingFragment = (ReloadAmountFragment) getSupportFragmentManager().findFragmentByTag("reload_amount_dialog");
        // The entered amount comes back through onAmountEntered.
        if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "reload_amount_dialog");
        else (new ReloadAmountFragment()).show(getSupportFragmentManager(), "reload_amount_dialog");
    }

    private void showAutoReloadDialog() {
        AutoReloadSetupFragment existingFragment = (AutoReloadSetupFragment) getSupportFragmentManager().findFragmentByTag("autoreload_dialog");
        if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "autoreload_dialog");
        else {
            AutoReloadSetupFragment fragment = new AutoReloadSetupFragment();
            Bundle bundle = new Bundle();
            // The vehicle's account id is passed under the veha_id key.
            bundle.putLong("autoreloadsetupfragment.veha_id", vehicle.accountId);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "autoreload_dialog");
        }
    }

    private void showExtBalanceInfoDialog() {
        // Without an external balance agency there is nothing to explain; refreshVehicleDetails
        // hides the help icon in that case too.
        if (vehicle.extBalanceAgency == null) return;
        OkDialogFragment existingFragment = (OkDialogFragment) getSupportFragmentManager().findFragmentByTag("extbalance_info_dialog");
        if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "extbalance_info_dialog");
        else {
            OkDialogFragment fragment = new OkDialogFragment();
            Bundle bundle = new Bundle();

            // Only the exact agency string SRTA fills in a title and a message, with the external
            // balance formatted as US dollars, e.g. 12.5 shows as $12.50 in a US locale.
            if (vehicle.extBalanceAgency.contentEquals("SRTA")) {
                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
                nf.setCurrency(Currency.getInstance("USD"));
                bundle.putInt("bpdialogfragment.title_id", StringIds.dialog_extbalance_SRTA_title);
                bundle.putString("bpdialogfragment.message", String.format(getResources().getString(StringIds.dialog_extbalance_SRTA), nf.format(vehicle.extBalance)));
            }

            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "extbalance_info_dialog");
        }
    }

    private void showQueuedInfoDialog() {
        YesNoDialogFragment existingFragment = (YesNoDialogFragment) getSupportFragmentManager().findFragmentByTag("queued_info_dialog");
        if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "queued_info_dialog");
        else {
            YesNoDialogFragment fragment = new YesNoDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putInt("bpdialogfragment.title_id", StringIds.dialog_queued_title);
            bundle.putInt("bpdialogfragment.message_id", StringIds.dialog_queued_explanation);
            // Id 2 routes the yes answer to the confirmation step in onDialogResponse.
            bundle.putInt("bpdialogfragment.dialog_id", 2);

            // Posting now is disabled when queued charges exceed the balance; e.g. balance 5.00
            // with 7.50 queued disables yes, while balance 7.50 with 5.00 queued leaves it
            // enabled.
            if (vehicle.queuedBalance > vehicle.balance)
                bundle.putBoolean("yesnodialog.disable_yes", true);

            // Yes is relabelled as post-now and no as close.
            bundle.putInt("yesnodialog.yes_str_id", StringIds.dialog_queued_postnow);
            bundle.putInt("yesnodialog.no_str_id", StringIds.generic_button_close);

            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "queued_info_dialog");
        }
    }

    private void refreshVehicleDetails() {
        // -1 marks a missing vehicle id extra and leads to the placeholder branch below.
        long vehicleId = getIntent().getLongExtra("vehicledetailsactivity.vehicle_id", -1);
        TextView plateText = findViewById(ViewIds.textViewPlateNum);
        TextView tagText = findViewById(ViewIds.textViewTagId);
        TextView balanceText = findViewById(ViewIds.textViewAccountBalance);
        TextView statusText = findViewById(ViewIds.textViewStatus);
        TextView whyText = findViewById(ViewIds.textViewWhy);
        TextView autoreloadText = findViewById(ViewIds.textViewAutoreload);
        TextView queuedCharges = findViewById(ViewIds.textViewQueuedBalance);

        // Without an id or a loaded vehicle list, placeholders are shown: no plate, no tag, a zero
        // balance and a hidden auto-reload line.
        if ((vehicleId == -1) ||
                (getNetworkService().getVehicles() == null)) {
            plateText.setText(StringIds.generic_vehicle_no_plate);
            tagText.setText(StringIds.generic_vehicle_no_tag);

            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
            nf.setCurrency(Currency.getInstance("USD"));

            balanceText.setText(nf.format(0));

            autoreloadText.setVisibility(View.GONE);
        } else {
            Vehicle vehicleToShow = null;
            // Linear search by id; with no match the method returns early, leaving the views as
            // they were and the one-shot dialog extras untouched.
            for (Vehicle vehicle : getNetworkService().getVehicles()) {
                if (vehicle.id == vehicleId) {
                    vehicleToShow = vehicle;
                    break;
                }
            }
            if (vehicleToShow == null) return;

            this.vehicle = vehicleToShow;

            // An archived vehicle closes the screen instead of being shown.
            if (this.vehicle.archived) {
                finish();
                return;
            }

            // The first payment source whose id matches the vehicle's is kept.
            for (PaymentSource paymentSource : getNetworkService().getPaymentSources()) {
                if (this.vehicle.paymentSourceId == paymentSource.paymentSourceId) {
                    this.paymentSource = paymentSource;
                    break;
                }
            }

            // The reload barcode button appears only when the vehicle has a barcode to show.
            if (this.vehicle.reloadBarcode == null) {
                findViewById(ViewIds.showReloadBarCode).setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.showReloadBarCode).setVisibility(View.VISIBLE);
            }

            // A vehicle missing its state or plate sends the user straight to the plate editor.
            // This skips the rest of the display and the one-shot dialogs, and the editor's answer
            // arrives in onPlateConfirmed.
            if ((vehicle.plate == null) || vehicle.plate.isEmpty()
                    || (vehicle.state == null) || vehicle.state.isEmpty()) {
                showEditPlateDialog();
                return;
            }

            plateText.setText(vehicle.getDisplayName());

            int status, status_color;

            // Each known status picks a label and colour, and only a disabled vehicle shows the
            // why link; the default branch leaves the why link's visibility as it was.
            switch (vehicle.status) {
                case VEHICLE_ACTIVE:
                    whyText.setVisibility(View.GONE);
                    status = StringIds.generic_vehicle_status_active;
                    status_color = ColorIds.status_excellent;
                    break;
                case VEHICLE_INACTIVE:
                    whyText.setVisibility(View.GONE);
                    status = StringIds.generic_vehicle_status_inactive;
                    status_color = ColorIds.status_neutral;
                    break;
                case VEHICLE_DISABLED:
                    whyText.setVisibility(View.VISIBLE);
                    status = StringIds.generic_vehicle_status_disabled;
                    status_color = ColorIds.status_bad;
                    break;
                default:
                    status = StringIds.generic_vehicle_status_invalid;
                    status_color = ColorIds.status_bad;
                    break;
            }

            // With no tag id the tag text keeps whatever it showed before.
            if (vehicle.tagId != null) {
                tagText.setText(vehicle.tagId);
            }

            // Amounts use US dollars in the device locale, so the currency stays fixed while
            // grouping and decimal marks follow the locale.
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
            nf.setCurrency(Currency.getInstance("USD"));

            balanceText.setText(nf.format(vehicle.balance));

            // A negative balance such as -3.25 gets the bad-status colour; zero or more uses the
            // neutral colour.
            if (vehicle.balance < 0) {
                balanceText.setTextColor(ContextCompat.getColor(this, ColorIds.status_bad));
            } else {
                balanceText.setTextColor(ContextCompat.getColor(this, ColorIds.status_neutral));
            }

            if (vehicle.extBalanceAgency != null) {
                findViewById(ViewIds.imageViewAccountBalanceHelp).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.imageViewAccountBalanceHelp).setVisibility(View.GONE);
            }

            // The queued title, help icon and amount appear together only for non-zero queued
            // charges; an exact 0.0f hides all three.
            if (vehicle.queuedBalance != 0.0f) {
                findViewById(ViewIds.textViewQueuedBalanceTitle).setVisibility(View.VISIBLE);
                findViewById(ViewIds.imageViewQueuedBalanceHelp).setVisibility(View.VISIBLE);
                queuedCharges.setVisibility(View.VISIBLE);
                queuedCharges.setText(nf.format(vehicle.queuedBalance));
            } else {
                findViewById(ViewIds.textViewQueuedBalanceTitle).setVisibility(View.GONE);
                findViewById(ViewIds.imageViewQueuedBalanceHelp).setVisibility(View.GONE);
                queuedCharges.setVisibility(View.GONE);
            }

            statusText.setText(status);
            statusText.setTextColor(ContextCompat.getColor(this, status_color));

            String autoreloadString;
            // Auto-reload reads off when it is disabled, has source id -1, or no source was found.
            // A source that isn't valid shows the fix label in its own font colour. A valid one
            // shows its subtype label and display name, joined by a non-breaking space so they
            // don't wrap apart.
            if (!vehicle.autoReloadEnabled
                    || (vehicle.paymentSourceId == -1)
                    || (paymentSource == null)) {
                autoreloadString = String.format(getResources().getString(StringIds.list_vehicles_autoreload),
                        getResources().getString(StringIds.generic_off));
            } else if (paymentSource.status != PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID) {
                autoreloadString = String.format(getResources().getString(StringIds.list_vehicles_autoreload),
                        "<font color='#990000'>" + getResources().getString(StringIds.generic_payment_status_fix) + "</font>");
            } else {
                autoreloadString = String.format(getResources().getString(StringIds.list_vehicles_autoreload),
                        "<font color='#007700'>" + paymentSource.getSubtypeLabel() + "\u00a0" + paymentSource.displayName + "</font>");
            }
            // Html.fromHtml with a flags argument exists only from API 24 (N); older devices use
            // the one-argument form, so the font tags render either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                autoreloadText.setText(Html.fromHtml(autoreloadString, Html.FROM_HTML_MODE_LEGACY));
            else
                autoreloadText.setText(Html.fromHtml(autoreloadString));

            autoreloadText.setVisibility(View.VISIBLE);
        }

        // Each of these extras opens its dialog once, because it is reset to false on the intent
        // before showing, so later broadcast-driven refreshes don't reopen it; reload_cc takes
        // precedence over queued_info.
        if (getIntent().getBooleanExtra("vehicledetailsactivity.reload_cc", false)) {
            getIntent().putExtra("vehicledetailsactivity.reload_cc", false);

            showReloadAmountDialog();
        } else if (getIntent().getBooleanExtra("vehicledetailsactivity.queued_info", false)) {
            getIntent().putExtra("vehicledetailsactivity.queued_info", false);

            showQueuedInfoDialog();
        }
    }

    /**
     * Re-runs refreshVehicleDetails whenever the vehicle or payment-source list changes;
     * registered in onResume and unregistered in onPause.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshVehicleDetails();
        }
    };

    /**
     * Any code other than RESULT_OK, or a missing result intent, changes nothing.
     */
    private void onCardResult(ActivityResult result) {
        // A successful card screen marks the vehicle dirty, may suggest auto-reload, and asks the
        // app to fetch vehicles again.
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            vehicle.dirty = true;
            // The suggestion is skipped when ar_dontask is true in the other preferences; the same
            // key is handed to the dialog as its dontask setting.
            boolean ar_dontask = getNetworkService().getSharedPreferences("other", MODE_PRIVATE).getBoolean("ar_dontask", false);
            if (data.getBooleanExtra("editcreditcardactivity.card_saved", false)
                    && !ar_dontask) {
                Bundle bundle = new Bundle();
                bundle.putInt("bpdialogfragment.title_id", StringIds.activity_vehicledetails_suggest_autoreload_title);
                bundle.putInt("bpdialogfragment.message_id", StringIds.activity_vehicledetails_suggest_autoreload);
                // Dialog id 1 makes a yes answer open the auto-reload setup in onDialogResponse.
                bundle.putInt("bpdialogfragment.dialog_id", 1);
                bundle.putString("yesnodialog.dontask_setting", "ar_dontask");
                showDialogOfClass(YesNoDialogFragment.class, bundle);
            }
            // The fetch request is broadcast only within this package.
            Intent intent = new Intent();
            intent.setAction(ElneRoApplication.fetchVehiclesAction);
            intent.setPackage(getPackageName());
            this.sendBroadcast(intent);
        }
    }

    private void onAutoReloadClicked(View v){
        // Unlike onCardResult, this shows the suggestion without checking ar_dontask first.
        Bundle bundle = new Bundle();
        bundle.putInt("bpdialogfragment.title_id", StringIds.activity_vehicledetails_suggest_autoreload_title);
        bundle.putInt("bpdialogfragment.message_id", StringIds.activity_vehicledetails_suggest_autoreload);
        bundle.putInt("bpdialogfragment.dialog_id", 1);
        bundle.putString("yesnodialog.dontask_setting", "ar_dontask");
        showDialogOfClass(YesNoDialogFragment.class, bundle);
    }

    private void onEditPlateClicked(View v) {
        showEditPlateDialog();
    }

    private void onChangeAutoReloadClicked(View v) {
        showAutoReloadDialog();
    }

    private void onShowReloadBarcodeClicked(View v) {
        // Barcodes.show receives the vehicle set by the last refresh.
        Barcodes.show(VehicleDetailsActivity.this, vehicle);
    }

    private void onPayWithCcClicked(View v) {
        showReloadAmountDialog();
    }

    @Override
    public void onDialogResponse(int dialogId, YesNoDialogFragment.YesNoResponse response) {
        // Dialog ids chain the flows: yes on 1 opens auto-reload setup, yes on 2 opens a
        // confirmation with id 3, and yes on 3 posts the queued charges. No answers and other ids
        // do nothing.
        if ((dialogId == 1) && (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)) {
            showAutoReloadDialog();
        } else if ((dialogId == 2) && (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)) {
            YesNoDialogFragment existingFragment = (YesNoDialogFragment) getSupportFragmentManager().findFragmentByTag("queued_confirm_dialog");
            if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "queued_confirm_dialog");
            else {
                YesNoDialogFragment fragment = new YesNoDialogFragment();
                Bundle bundle = new Bundle();

                bundle.putInt("bpdialogfragment.title_id", StringIds.dialog_queued_confirm_title);

                NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
                nf.setCurrency(Currency.getInstance("USD"));

                // The confirmation shows the queued amount in US dollars, e.g. 7.5 becomes $7.50
                // in a US locale.
                bundle.putString("bpdialogfragment.message", String.format(getResources().getString(StringIds.dialog_queued_confirm), nf.format(vehicle.queuedBalance)));
                bundle.putInt("bpdialogfragment.dialog_id", 3);

                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "queued_confirm_dialog");
            }
        } else if ((dialogId == 3) && (response == YesNoDialogFragment.YesNoResponse.ARESP_YES)) {
            // The post is submitted without a callback from here; in return_immediately mode the
            // activity ends with RESULT_OK straight after submitting, without waiting for the
            // outcome.
            UpdateVehicleRequest req = new UpdateVehicleRequest(
                    getNetworkService(),
                    vehicle,
                    UpdateVehicleRequest.VehicleAction.ACTION_POST_QUEUED);
            getNetworkService().submitRequest(req);
            if (getIntent().getBooleanExtra("vehicledetailsactivity.return_immediately", false)) {
                this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onDialogDismissed(BaseDialogFragment dialog) {
        // In return_immediately mode any dismissed dialog ends the activity with RESULT_CANCELED.
        if (getIntent().getBooleanExtra("vehicledetailsactivity.return_immediately", false)) {
            this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onAmountEntered(String amount) {
        // Only sources with status FIX or VALID count as selectable; with none of those, or an
        // empty list, the user goes to add a card instead.
        if (!getNetworkService().getPaymentSources().isEmpty()) {
            int selectable = 0;
            for (PaymentSource paymentSource: getNetworkService().getPaymentSources()) {
                if ((paymentSource.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_FIX) || (paymentSource.status == PaymentSource.PaymentStatus.PAYMENT_SOURCE_VALID)) selectable++;
            }
            if (selectable > 0) {
                // Kept for onPaymentSourceSelected, which runs later. For example, "2.50" becomes
                // 2.5f. Non-numeric text throws NumberFormatException.
                reloadAmount = Float.parseFloat(amount);

                // The picker reuses an existing fragment by tag; otherwise a new one is created
                // with this activity as its selection listener.
                CountryCodePickerDialogFragment existingFragment = (CountryCodePickerDialogFragment) getSupportFragmentManager().findFragmentByTag("cc_picker_dialog");
                if (existingFragment != null) existingFragment.show(getSupportFragmentManager(), "cc_picker_dialog");
                else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bpdialogfragment.title_id", StringIds.dialog_cc_picker_title);

                    CountryCodePickerDialogFragment cc_picker = new CountryCodePickerDialogFragment();
                    cc_picker.setArguments(bundle);
                    cc_picker.setSelectionListener(this);
                    cc_picker.show(getSupportFragmentManager(), "cc_picker_dialog");
                }
                // Returning here keeps the card-entry fallback below from running.
                return;
            }
        }
        // force user to add a credit card
        Intent intent = new Intent(VehicleDetailsActivity.this, CCCreditCardActivity.class);
        // The amount is parsed again here, e.g. "10" is passed as 10.0f along with the vehicle's
        // account id, and the outcome returns through cardLauncher to onCardResult.
        intent.putExtra("cccreditcardactivity.extra_amount", Float.parseFloat(amount));
        intent.putExtra("cccreditcardactivity.extra_acctid", vehicle.accountId);
        cardLauncher.launch(intent);
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        // Same rule as a dismissal: cancelling any dialog in return_immediately mode ends with
        // RESULT_CANCELED.
        if (getIntent().getBooleanExtra("vehicledetailsactivity.return_immediately", false)) {
            this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The service lists are only reachable once connected, so the first refresh happens here.
        refreshVehicleDetails();
    }

    /**
     * Registered in a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; each result goes to onCardResult.
     */
    ActivityResultLauncher<Intent> cardLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onCardResult(result));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and click handlers are set before the base onCreate runs.
        setContentView(LayoutIds.activity_vehicle_details);
        findViewById(ViewIds.textViewAutoreload).setOnClickListener(this::onAutoReloadClicked);
        findViewById(ViewIds.editVehicleInfo).setOnClickListener(this::onEditPlateClicked);
        findViewById(ViewIds.changeAutoReload).setOnClickListener(this::onChangeAutoReloadClicked);
        findViewById(ViewIds.showReloadBarCode).setOnClickListener(this::onShowReloadBarcodeClicked);
        findViewById(ViewIds.payWithCC).setOnClickListener(this::onPayWithCcClicked);
        findViewById(ViewIds.textViewWhy).setOnClickListener(this::showWhyDialog);
        findViewById(ViewIds.imageViewQueuedBalanceHelp).setOnClickListener(this::onQueuedHelpClicked);
        findViewById(ViewIds.imageViewAccountBalanceHelp).setOnClickListener(this::onBalanceHelpClicked);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One extra item with id Menu.FIRST opens the statement.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, StringIds.activity_vehicledetails_statement);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            // Leaving through the home button plays the slide-out-to-the-right animation.
            this.overridePendingTransition(AnimIds.in_from_left, AnimIds.out_to_right);
            return true;
        }
        if (id == Menu.FIRST) {
            Intent intent = new Intent(this, StatementActivity.class);
            // The vehicle id is passed on under the statement's own key, -1 if this screen had
            // none.
            intent.putExtra("reloadhistoryactivity.vehicle_id", getIntent().getLongExtra("vehicledetailsactivity.vehicle_id", -1));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that isn't
        // registered throws.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onPreDraw() {
        // Screen width in pixels from the system display metrics is compared with the help icon's
        // right edge.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        TextView plateText = findViewById(ViewIds.textViewPlateNum);
        TextView accountBalanceText = findViewById(ViewIds.textViewAccountBalance);
        TextView accountBalanceTitleText = findViewById(ViewIds.textViewAccountBalanceTitle);
        ImageView helpImage = findViewById(ViewIds.imageViewAccountBalanceHelp);

        // getTextSize returns pixels; dividing by scaledDensity gives sp, the unit
        // setTextSize(float) expects.
        float plateSize = plateText.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        float balanceSize = accountBalanceText.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        // Truncated to whole sp, then reduced by 2 on each pass that doesn't fit.
        int sizeTry = (int) balanceSize;

        // Shrink the balance text until the help icon fits on screen
        Rect location = new Rect();
        // If the icon's right edge reaches the screen width, the text shrinks by 2 sp and false
        // cancels this draw so the next pre-draw pass measures again. E.g. 24 sp with the icon
        // ending at 1085 on a 1080-pixel screen becomes 22 sp, then 20 sp if it still overflows.
        // Once the edge is inside the screen, true lets drawing go ahead.
        helpImage.getGlobalVisibleRect(location);
        if (location.right >= width) {
            sizeTry -= 2;
            // The balance title shrinks with the balance so the two keep the same size.
            accountBalanceText.setTextSize(sizeTry);
            accountBalanceTitleText.setTextSize(sizeTry);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either list changing triggers a refresh; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ElneRoApplication.vehicleListChangedAction);
        filter.addAction(ElneRoApplication.paymentSourcesListChangedAction);
        registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onComplete(NetworkRequest request) {
        // Only credit-card submissions are handled; other requests completing here are ignored.
        if (request instanceof CreditCardSubmitRequest) {
            CreditCardSubmitRequest ccRequest = (CreditCardSubmitRequest) request;

            // An error shows the request's own message; any other result thanks the user and
            // broadcasts a vehicle fetch to this package.
            if (ccRequest.getResult() == CreditCardSubmitRequest.PaymentStatus.ERROR) {
                // show error toast
                Toast.makeText(VehicleDetailsActivity.this, ccRequest.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(VehicleDetailsActivity.this, getResources().getString(StringIds.generic_toast_thankyou), Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.setAction(ElneRoApplication.fetchVehiclesAction);
                intent.setPackage(getPackageName());
                this.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onPaymentSourceSelected(long id) {
        // Ids -1 and -2 both open card entry with the stored reload amount. Any other id is
        // charged directly for reloadAmount against the vehicle's account, and the result reports
        // back through onComplete.
        if ((id == -2) || (id == -1)) {
            // start the "add card" activity
            Intent intent = new Intent(VehicleDetailsActivity.this, CCCreditCardActivity.class);
            intent.putExtra("cccreditcardactivity.extra_amount", reloadAmount);
            intent.putExtra("cccreditcardactivity.extra_acctid", vehicle.accountId);
            cardLauncher.launch(intent);
        } else {
            CreditCardSubmitRequest reloadReq = new CreditCardSubmitRequest(getNetworkService(), reloadAmount, id, vehicle.accountId);
            reloadReq.setCallback(this);
            getNetworkService().submitRequest(reloadReq);
        }
    }

    @Override
    public void onPlateConfirmed(String state, String plate) {
        // The vehicle is changed in place before the update request is built from it.
        vehicle.state = state;
        vehicle.plate = plate;
        UpdateVehicleRequest req = new UpdateVehicleRequest(getNetworkService(), vehicle);
        // The service's cached list and details are replaced with empty lists before the update is
        // submitted.
        getNetworkService().setCachedList(new ArrayList<>());
        getNetworkService().setCachedDetails(new ArrayList<>());
        getNetworkService().submitRequest(req);
        // In return_immediately mode the activity ends with RESULT_OK as soon as the update is
        // submitted.
        if (getIntent().getBooleanExtra("vehicledetailsactivity.return_immediately", false)) {
            this.setResult(RESULT_OK);
            finish();
        }
    }
}
