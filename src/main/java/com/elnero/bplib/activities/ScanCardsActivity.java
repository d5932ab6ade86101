/*
 * Identifies a reload card by barcode scan or typed number and, if the server asks for it, a
 * vehicle tag, then checks them with a VerifyByTagRequest. scanState decides what a scanned code
 * means and which instruction dialog appears. pendingState records which state's instructions were
 * last shown, so applyScanState does not show them twice. Decoding runs one read at a time: a
 * closed instruction dialog or a rejected code schedules one new decode a second later. onComplete
 * maps each verification result to finishing, an error dialog, a return to the card step, a switch
 * to the tag step, or a TempCodeActivity launch whose result can lead to a terms dialog.
 */
package com.elnero.bplib.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;
import com.elnero.bpbaselib.activities.TempCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import app.dialogs.BaseDialogFragment;
import app.dialogs.EditTextDialogFragment;
import app.dialogs.ImageInstructionDialogFragment;
import app.dialogs.OkDialogFragment;
import app.dialogs.TermsOfServiceDialogFragment;

import app.network.NetworkRequest;
import app.network.VerifyByTagRequest;

import app.res.DrawableIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import java.util.EnumSet;
import java.util.List;

public class ScanCardsActivity extends ElneRoActivity implements BaseDialogFragment.DialogEventListener,
        NetworkRequest.Callback, EditTextDialogFragment.EditTextListener
{
    private CompoundBarcodeView barcodeView;
    private Handler handler;
    private BeepManager beepManager;

    /**
     * In STATE_PHONE_NUMBER scans are ignored and no instructions are shown, and typed text fills
     * phoneNumber. In STATE_EXIT, advanceScanState finishes the screen with RESULT_CANCELED.
     */
    private enum ScanState
    {
        STATE_START,
        STATE_RELOAD_CARD,
        STATE_PHONE_NUMBER,
        STATE_STANDALONE,
        STATE_EXIT
    }

    /**
     * Starts at the card step with pendingState set to START. Because the two differ, the first
     * applyScanState shows the card instructions.
     */
    private ScanState scanState = ScanState.STATE_RELOAD_CARD;
    private ScanState pendingState = ScanState.STATE_START;
    private String reloadId = null;
    /**
     * Is set only through onSubmit in the phone state. When both it and reloadId are present,
     * applyScanState submits at once and shows no instructions.
     */
    private String phoneNumber = null;
    private String tagId = null;
    /**
     * Stays empty until a STANDALONE_RELOAD result fills it. The value "SRTA" selects the matching
     * transition dialog and, after TempCodeActivity succeeds, the terms dialog.
     */
    private String affinity = "";
    private Button cantScanButton = null;

    private boolean flashOn = false;

    /**
     * Runs once for each decodeSingle. A code is accepted only in the card or tag state. Each
     * rejection shows a short status message and schedules another decode, and an accepted code
     * goes to submitScan, which stops scanning until something schedules it again.
     */
    private final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result)
        {
            if (result.getText() != null)
            {
                beepManager.playBeepSoundAndVibrate();

                switch (scanState)
                {
                    case STATE_RELOAD_CARD:
                        if (result.getText().length() == 30)
                        {
                            // From a 30-character code this keeps the last 16 characters, starting
                            // at index 14. The card is accepted only if they start with one of the
                            // two listed prefixes.
                            String id = result.getText().substring(14);
                            if (id.startsWith("637500") || id.startsWith("310602")) {
                                reloadId = id;
                                submitScan();
                                // Leaving the switch here skips the not-a-reload message and the
                                // rescan below. A 30-character code without a matching prefix
                                // falls through to them.
                                break;
                            }
                        }
                        else
                        {
                            Log.d("SSCAN","'" + result.getText() + "'");
                        }
                        barcodeView.setStatusText(getResources()
                                .getString(StringIds.activity_scancards_not_reload_short));
                        scheduleDecode();
                        break;
                    case STATE_PHONE_NUMBER:
                        break;
                    case STATE_STANDALONE:
                        Log.d("SCA", "Standalone");

                        // A code of exactly 8 or 12 characters is taken as the tag id. It is sent
                        // together with the reloadId kept from the card step.
                        if ( result.getText().length() == 8 || result.getText().length() == 12 )
                        {
                            tagId = result.getText();
                            submitScan();
                        } else {
                            barcodeView.setStatusText(getResources()
                                    .getString(StringIds.activity_scancards_not_transponder_short));
                            scheduleDecode();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void possibleResultPoints(List resultPoints)
        {

        }
    };

    /**
     * Is set when onResume finds no network service, so that onServiceConnected runs the
     * applyScanState that was put off.
     */
    private boolean waitingForService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_scan_cards);

        barcodeView = findViewById(ViewIds.zxing_barcode_scanner);

        handler = new Handler();

        // The flashlight button works only on devices that report a camera flash, and is hidden on
        // all others.
        final ImageView button = findViewById(ViewIds.buttonFlashlight);

        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            button.setOnClickListener(v -> { toggleFlashlight(button, v); });
        } else {
            button.setVisibility(View.GONE);
        }

        cantScanButton = findViewById(ViewIds.buttonCantScan);
        cantScanButton.setVisibility(View.GONE);
        cantScanButton.setOnClickListener(v -> {onCantScanClicked(v);});

        beepManager = new BeepManager(this);

        // Only CODE_128 and CODE_39 are decoded, and 20% of the preview on each side is left
        // outside the scan frame.
        EnumSet<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setMarginFraction(.20);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats, null, null, 0));

        // Restores a card id saved in the "other" preferences. onComplete removes it again on each
        // result that ends the flow or returns it to the card step.
        SharedPreferences settings = getSharedPreferences("other", MODE_PRIVATE);
        reloadId = settings.getString("scanned_reloadid", null);
    }

    /**
     * onResume calls checkCameraPermission each time, including after the permission prompt
     * closes, so this flag limits the system request to once per activity instance.
     */
    private boolean cameraPermissionRequested = false;

    /**
     * Checks that camera permissions have been granted, and requests them if needed.
     */
    private void checkCameraPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            barcodeView.resume();
        } else {
            if (!cameraPermissionRequested) {
                String[] permissions = { Manifest.permission.CAMERA };
                // Request code 291 is the value onRequestPermissionsResult matches, and other
                // codes go to the superclass.
                ActivityCompat.requestPermissions(this, permissions, 291);
                cameraPermissionRequested = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 291)
        {
            // An empty grantResults counts as a denial and leads to the manual entry dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeView.resume();
            } else {
                // Without the camera, let the user type the card number instead.
                EditTextDialogFragment dialog = new EditTextDialogFragment();
                Bundle extras = new Bundle();
                extras.putInt("bpdialogfragment.message_id", StringIds.activity_scancards_cantscan_card_message);
                extras.putInt("edittextfragment.text1_type", InputType.TYPE_CLASS_NUMBER);
                dialog.setArguments(extras);
                // Uses the same tag and arguments as the "can't scan" dialog, so both feed
                // onSubmit.
                dialog.show(getSupportFragmentManager(), "edit_plate_dialog");
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runtime permissions exist only from API 23. On older versions the camera permission is
        // granted at install, so the preview resumes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();
        }
        else
        {
            barcodeView.resume();
        }

        // The network service may not be bound yet. applyScanState is then deferred to
        // onServiceConnected.
        if (getNetworkService() == null)
        {
            waitingForService = true;
        }
        else
        {
            applyScanState();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first, and keys it does not handle go to the normal
        // activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * When both reloadId and phoneNumber are known, the scan is submitted straight away. Otherwise
     * instructions are shown only if the state changed since they were last shown: on the first
     * resume RELOAD_CARD differs from START and the card dialog appears, and later resumes find
     * the two equal and show nothing.
     */
    private void applyScanState()
    {
        if (reloadId != null && phoneNumber != null)
        {
            submitScan();
        }
        else if (pendingState != scanState)
        {
            pendingState = scanState;
            showScanInstructions();
        }
    }

    @Override
    public void onServiceConnected()
    {
        super.onServiceConnected();
        if (waitingForService)
        {
            waitingForService = false;
            applyScanState();
        }
    }

    /**
     * Cancelling an instruction dialog starts decoding again. Cancelling typed entry shows the
     * current state's instructions again. Any other dialog, such as an error message, goes through
     * advanceScanState, which finishes the screen if a result set STATE_EXIT.
     */
    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        if (dialog.getClass() == ImageInstructionDialogFragment.class ||
            dialog.getClass() == OkDialogFragment.class)
        {
            scheduleDecode();
        }
        else if (dialog.getClass() == EditTextDialogFragment.class) {
            pendingState = scanState;
            showScanInstructions();
        }
        else
        {
            advanceScanState();
        }
    }

    /**
     * Dismissing the text entry dialog does nothing here, because typed input arrives through
     * onSubmit. Dismissing the terms dialog ends the flow with RESULT_OK.
     */
    @Override
    public void onDialogDismissed(BaseDialogFragment dialog) {
        if (dialog.getClass() == ImageInstructionDialogFragment.class ||
                dialog.getClass() == OkDialogFragment.class)
        {
            scheduleDecode();
        }
        else if (dialog.getClass() == EditTextDialogFragment.class)
        {
        }
        else if (dialog.getClass() == TermsOfServiceDialogFragment.class)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            advanceScanState();
        }
    }

    /**
     * Any dialog still under the "scan_instructions" tag is dismissed first, so at most one
     * instruction dialog stays open. START and PHONE_NUMBER show nothing, but pendingState is
     * still updated at the end.
     */
    private void showScanInstructions()
    {
        DialogFragment oldDialog = (BaseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("scan_instructions");
        if (oldDialog != null)
            oldDialog.dismiss();

        Bundle extrasBundle = new Bundle();

        switch (scanState)
        {
            case STATE_RELOAD_CARD:
            {
                ImageInstructionDialogFragment dialog = new ImageInstructionDialogFragment();
                cantScanButton.setText(StringIds.activity_scancards_cantscan_card);
                barcodeView.setStatusText(
                        getResources().getString(StringIds.activity_scancards_scan_reload_short));

                extrasBundle.putInt("bpdialogfragment.message_id", StringIds.activity_scancards_scan_reload);
                extrasBundle.putInt("imageinstruction.image", DrawableIds.sample_reload_card);

                dialog.setArguments(extrasBundle);
                dialog.show(getSupportFragmentManager(), "scan_instructions");

                break;
            }
            case STATE_PHONE_NUMBER:
                break;
            case STATE_STANDALONE:
            {
                OkDialogFragment dialog = new OkDialogFragment();

                // The "SRTA" affinity gets its own title, message, image and status text. Any
                // other value, including the empty default, gets the generic versions without an
                // image.
                if (affinity.contentEquals("SRTA"))
                {
                    extrasBundle.putInt("bpdialogfragment.title_id", StringIds.dialog_transition_title_SRTA);
                    extrasBundle.putInt("bpdialogfragment.message_id", StringIds.dialog_transition_message_SRTA);
                    extrasBundle.putInt("bpdialogfragment.image_id", DrawableIds.srta_transition);
                    barcodeView.setStatusText(getResources().getString(StringIds.activity_scancards_scan_vehicle_tag_short_SRTA));
                }
                else
                {
                    extrasBundle.putInt("bpdialogfragment.title_id", StringIds.dialog_transition_title_);
                    extrasBundle.putInt("bpdialogfragment.message_id", StringIds.dialog_transition_message_);
                    barcodeView.setStatusText(getResources().getString(StringIds.activity_scancards_scan_vehicle_tag_short));
                }

                dialog.setArguments(extrasBundle);
                dialog.show(getSupportFragmentManager(), "scan_instructions");

                break;
            }
            case STATE_START:
                break;
        }

        pendingState = scanState;
    }

    /**
     * The typed text becomes the card id or the phone number, depending on the state. In any other
     * state the scan is submitted with the current ids unchanged.
     */
    @Override
    public void onSubmit(EditTextDialogFragment dialog, String string1, String string2)
    {
        switch (scanState)
        {
            case STATE_RELOAD_CARD:
                reloadId = string1;
                break;

            case STATE_PHONE_NUMBER:
                phoneNumber = string1;
                break;

            default:
                break;
        }

        submitScan();
    }

    /**
     * decodeSingle stops after one result, so every rejection or closed instruction dialog must
     * start it again. The restart happens after a delay of 1000 ms.
     */
    private void scheduleDecode() {
        Log.d("SCA", "Starting Decode");
        handler.postDelayed(this::startDecoding, 1000);
    }

    private void startDecoding()
    {
        barcodeView.decodeSingle(barcodeCallback);
    }

    /**
     * Sends whatever reloadId and tagId hold right now, and either may be null: before the tag
     * step tagId is still null. Setting this activity as the callback sends the result to
     * onComplete.
     */
    private void submitScan()
    {
        NetworkRequest request = new VerifyByTagRequest(getNetworkService(), reloadId, tagId, null);
        request.setCallback(this);
        getNetworkService().submitRequest(request);
    }

    /**
     * Leaves the screen once the scan has reached its exit state, otherwise shows the
     * instructions for the current state again.
     */
    private void advanceScanState()
    {
        if (scanState == ScanState.STATE_EXIT)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        else
        {
            pendingState = scanState;
            showScanInstructions();
        }
    }

    /**
     * Toggles the flashlight via a click handler.
     *
     * @param button ImageView that serves as the button.
     * @param v View that was clicked, which should match the button's view.
     */
    private void toggleFlashlight(ImageView button, View v)
    {
        // flashOn is the only record of the torch state, and the icon shows what the next tap will
        // do: it shows the "off" icon while the light is on.
        if (flashOn) {
            barcodeView.setTorchOff();
            flashOn = false;
            button.setImageResource(DrawableIds.ic_action_light_on);
        } else {
            barcodeView.setTorchOn();
            flashOn = true;
            button.setImageResource(DrawableIds.ic_action_light_off);
        }
    }

    /**
     * Handler for can't scan button.
     */
    private void onCantScanClicked(View v)
    {
        // The button acts only in the card state. It opens the same manual entry dialog, with the
        // same tag, as a denied camera permission.
        switch (scanState) {
            case STATE_RELOAD_CARD: {

                EditTextDialogFragment dialog = new EditTextDialogFragment();
                Bundle extras = new Bundle();

                extras.putInt("bpdialogfragment.message_id",  StringIds.activity_scancards_cantscan_card_message);
                extras.putInt("edittextfragment.text1_type", InputType.TYPE_CLASS_NUMBER);

                dialog.setArguments(extras);
                dialog.show(getSupportFragmentManager(), "edit_plate_dialog");
                break;
            }
        }
    }

    /**
     * Handles the result of the tag verification request.
     *
     * @param request The completed NetworkRequest.
     */
    @Override
    public void onComplete(NetworkRequest request)
    {
        // The cast relies on submitScan being the only place that sets this callback, and it
        // always sends a VerifyByTagRequest.
        VerifyByTagRequest vtRequest = (VerifyByTagRequest) request;
        SharedPreferences settings =
                getSharedPreferences("other", MODE_PRIVATE);

        switch (vtRequest.getResult())
        {
            case SUCCESS:
                reloadId = null;
                setResult(RESULT_OK);
                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                finish();
                break;

            // Setting STATE_EXIT means that if closing the error dialog reaches advanceScanState,
            // the screen finishes with RESULT_CANCELED.
            case ERROR:
                reloadId = null;
                scanState = ScanState.STATE_EXIT;

                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_error);
                break;

            // Returns to the card step with pendingState reset to START, so a later applyScanState
            // shows the card instructions again. Both ids are cleared for the next card.
            case INVALID_TAG:
                scanState = ScanState.STATE_RELOAD_CARD;
                pendingState = ScanState.STATE_START;
                reloadId = null;
                tagId = null;
                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_invalid_tag);
                break;

            case UNPURCHASED_TAG:
                scanState = ScanState.STATE_RELOAD_CARD;
                pendingState = ScanState.STATE_START;
                reloadId = null;
                tagId = null;
                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_unpurchased_tag);
                break;

            case STARTER_KIT:
                scanState = ScanState.STATE_RELOAD_CARD;
                pendingState = ScanState.STATE_START;
                reloadId = null;
                tagId = null;
                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_starter_kit);
                break;

            case ALREADY_USED:
                reloadId = null;
                scanState = ScanState.STATE_EXIT;

                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_already_used_tag);
                break;

            case ALREADY_ADDED:
                reloadId = null;
                scanState = ScanState.STATE_EXIT;

                settings.edit().remove("scanned_tagid").remove("scanned_reloadid").apply();
                showErrorDialogById(StringIds.activity_scancards_already_added_tag);

                break;

            // reloadId is kept so that the tag scanned next is checked together with the same
            // card.
            case STANDALONE_RELOAD:
                affinity = vtRequest.getAffinity();
                scanState = ScanState.STATE_STANDALONE;
                showScanInstructions();
                break;

            // These three results pass the scanned ids and the affinity on to TempCodeActivity,
            // whose result returns through onTempCodeResult.
            case INVALID_TEMP_CODE:
            case GET_TEMP_CODE:
            case GET_PHONE_NUMBER:
                Intent intent = new Intent(this, TempCodeActivity.class);
                intent.putExtra("tempcodeactivity.scanned_reload", reloadId);
                intent.putExtra("tempcodeactivity.scanned_tag", tagId);
                intent.putExtra("tempcodeactivity.affinity", affinity);
                tempCodeLauncher.launch(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Is registered as a field initializer, because registerForActivityResult has to be called
     * before the activity reaches the STARTED state.
     */
    ActivityResultLauncher<Intent> tempCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> { onTempCodeResult(result); }
    );

    /**
     * Success with the "SRTA" affinity replaces any "welcome" dialog with a terms dialog that does
     * not require acceptance, and dismissing it finishes with RESULT_OK through onDialogDismissed.
     * Any other outcome passes TempCodeActivity's result code on and closes the screen.
     */
    private void onTempCodeResult(ActivityResult result)
    {
        if (result.getResultCode() == RESULT_OK && "SRTA".contentEquals(affinity))
        {
            // Replace welcome dialog with TOS dialog
            DialogFragment dialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag("welcome");
            if (dialog != null)
            {
                dialog.dismiss();
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("TOSDialogFragment.extra.required", false);
            bundle.putString("bpdialogfragment.title",
                    String.format(getResources().getString(StringIds.generic_welcome_to),
                            getResources().getString(StringIds.elnero_app_name)));
            bundle.putString("TOSDialogFragment.extra.document", "srta_transition");
            showDialogOfClass(TermsOfServiceDialogFragment.class,  bundle);
        }
        else
        {
            setResult(result.getResultCode());
            finish();
        }
    }

}
