/*
 * Robolectric tests of the card scanner, which feed decoded barcodes straight into the zxing
 * BarcodeView's callback and then check the status line, the error dialogs and the results handed
 * back to the calling screen. Each test starts its own server, optionally with altered data, and
 * the shared stop method shuts it down. The flows covered are adding a card from home, typing a
 * card when the camera is refused and confirming a texted code, and the scanner's answer to each
 * kind of code. click and returnResult idle the main looper so that posted work runs before the
 * next assertion.
 */
package com.elnero.bplib.activities;

import static com.elnero.elnero.Harness.service;
import static com.elnero.elnero.Harness.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.TempCodeActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.res.ViewIds;
import billing.Vehicle;

@RunWith(RobolectricTestRunner.class)
public class ScanCardsTest {
    /** What the card's barcode holds before its 16-character reload id. */
    private static final String CARD = "99000000000000";

    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }


    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // The idle runs the work posted by the click, such as dismissing the dialog and starting
        // decoding, before the test continues.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Hands the scanner a decoded barcode as the zxing library does once decoding has started. The
     * host plays the beep that follows.
     */
    private static void scan(Activity scanner, String code) throws Exception {
        // Every sound is given media info, so the shadow media player can prepare the beep that
        // follows a scan.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        // A second of idle time lets the scanner begin decoding after a dialog closes. The assert
        // below fails if it never did.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BarcodeView view = ((CompoundBarcodeView) scanner.findViewById(ViewIds.zxing_barcode_scanner)).getBarcodeView();
        // The callback is a private field, so reflection hands the result to exactly the listener
        // the scanner registered.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        assertNotNull("decoding started", callback.get(view));
        ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null));
        // Decoding is stopped after each result, so the next scan's assert checks that the scanner
        // restarted decoding on its own.
        view.stopDecoding();
    }

    private static String status(Activity scanner) {
        return ((CompoundBarcodeView) scanner.findViewById(ViewIds.zxing_barcode_scanner)).getStatusView().getText().toString();
    }

    /** The screen that started another gets its result, as the system hands it back. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // The finishing screen's own intent stands in for the request, together with its result
        // code and data, as the system would return them.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The idle lets the receiver act on the result, for example starting its next screen.
        ShadowLooper.idleMainLooper();
    }

    /** The login screen, from the launcher. */
    /** The scanner, from the login screen's "no password" link. */
    private static Activity scanner(Activity login) throws Exception {
        // The "no password" button opens the scanner without a login.
        login.findViewById(ViewIds.no_password_button).performClick();
        return Harness.next(login);
    }

    @Test
    public void scannedCardAddsItsVehicleAndHomeAsksForItsPlate() throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        // The permission is granted before the scanner opens, so it goes straight to its
        // instructions dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(home).clickMenuItem(ViewIds.menu_add);
        Activity scanner = Harness.next(home);
        click(dialog(scanner, "scan_instructions"), ViewIds.ok_button);
        scan(scanner, CARD + "6375001000000001");
        Harness.waitUntil("verified", scanner::isFinishing);
        returnResult(scanner, home);

        // Home starts with one vehicle, so a count of two means the card's vehicle was added at
        // index 1.
        Harness.waitUntil("new vehicle", () -> service(home).getVehicles().size() == 2);
        Vehicle added = (Vehicle) service(home).getVehicles().get(1);
        assertEquals("4A11C0FFEE01", added.tagId);
        assertEquals(20f, added.balance, 0);
        Harness.waitUntil("plate asked", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent details = shadowOf(home).getNextStartedActivity();
        // The -1 default makes the assert fail if the details screen lacks the vehicle id extra.
        assertEquals(added.id, details.getLongExtra("vehicledetailsactivity.vehicle_id", -1));
    }

    @Test
    public void withoutCameraTheCardIsTypedAndATextedCodeOpensANewAccountAskedForAnEmail() throws Exception {
        Harness.startServer();
        Activity login = Harness.loginScreen();
        Activity scanner = scanner(login);
        // The scanner asks for the camera with request code 291. The denial is delivered to it
        // directly under that code.
        assertEquals(291, shadowOf(scanner).getLastRequestedPermission().requestCode);
        scanner.onRequestPermissionsResult(291, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        DialogFragment manual = dialog(scanner, "edit_plate_dialog");
        ((TextView) manual.getView().findViewById(ViewIds.edittext1)).setText("6375001000000006");
        click(manual, ViewIds.buttonOK);
        // The typed card leads to the temp-code screen rather than straight back to login.
        Harness.waitUntil("code asked", () -> shadowOf(scanner).peekNextStartedActivity() != null);

        Activity tempCode = Harness.next(scanner);
        assertEquals(TempCodeActivity.class, tempCode.getClass());
        ((TextView) tempCode.findViewById(ViewIds.editTextPhoneNumber)).setText("(404) 720-1234");
        tempCode.findViewById(ViewIds.buttonSendPhone).performClick();
        TextView status = tempCode.findViewById(ViewIds.statusText);
        Harness.waitUntil("sent", () -> status.getText().toString().equals(tempCode.getString(StringIds.activity_tempcode_status_receive)));
        // Worked example: the number typed as "(404) 720-1234" appears in the log as 4047201234,
        // followed by the six-digit code.
        Matcher texted = Pattern.compile("Temp code for 4047201234: (\\d{6})").matcher(Files.readString(new File("target/stand-in.log").toPath()));
        assertTrue(texted.find());
        ((TextView) tempCode.findViewById(ViewIds.editTextTempCode)).setText(texted.group(1));
        tempCode.findViewById(ViewIds.buttonVerifyTempCode).performClick();
        Harness.waitUntil("verified", tempCode::isFinishing);
        // The results travel back one screen at a time: temp code to scanner, then scanner to
        // login, which then opens home.
        returnResult(tempCode, scanner);

        returnResult(scanner, login);
        Activity home = Harness.next(login);
        assertEquals(ElneRoHomeScreenActivity.class, home.getClass());
        Harness.waitUntil("new account", () -> service(home).getVehicles().size() == 1);
        assertEquals("4A11C0FFEE06", ((Vehicle) service(home).getVehicles().get(0)).tagId);
        Harness.waitUntil("email asked", () -> dialog(home, "ElneRoHomeScreenActivity-YesNoDialogFragment") != null);
        // The dialog is identified by the message id in its arguments, not by its displayed text.
        assertEquals(StringIds.activity_home_suggest_email_message, dialog(home, "ElneRoHomeScreenActivity-YesNoDialogFragment").getArguments().getInt("bpdialogfragment.message_id"));
    }

    /** The error dialog's text, closed after reading it. */
    private static String error(Activity scanner) throws Exception {
        Harness.waitUntil("answer", () -> dialog(scanner, "error_dialog") != null);
        DialogFragment error = dialog(scanner, "error_dialog");
        String message = ((TextView) error.getView().findViewById(ViewIds.bpDialogMessage)).getText().toString();
        // The dialog is closed, so the next error call waits for a fresh one instead of finding
        // this one.
        click(error, ViewIds.buttonOK);
        return message;
    }

    @Test
    public void scannedCodesAreCheckedAndEachServerAnswerLeadsWhereItSays() throws Exception {
        Harness.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = scanner(Harness.loginScreen());
        click(dialog(scanner, "scan_instructions"), ViewIds.ok_button);
        String notCard = scanner.getString(StringIds.activity_scancards_not_reload_short);
        // Both a bare id and a prefixed code whose id starts "123456" give the not-a-reload status
        // without any server answer.
        for (String code : new String[] {"6375001000000001", CARD + "1234561000000001"}) {
            scan(scanner, code);
            assertEquals(notCard, status(scanner));
        }
        // cards and answers are paired by index, so each card's server answer must produce that
        // error text.
        String[] cards = {"6375009999999999", "6375001000000003", "6375001000000004"};
        int[] answers = {StringIds.activity_scancards_invalid_tag, StringIds.activity_scancards_unpurchased_tag, StringIds.activity_scancards_starter_kit};
        for (int i = 0; i < cards.length; i++) {
            scan(scanner, CARD + cards[i]);
            assertEquals(scanner.getString(answers[i]), error(scanner));
        }

        // A wrong tag sends the scan back to the card step, which asks for the card's tag again.
        for (int round = 0; round < 2; round++) {
            // A card starting "310602" needs a separate vehicle tag. The instructions then switch
            // to an OkDialogFragment, and the status asks for the tag.
            scan(scanner, CARD + "3106021000000005");
            Harness.waitUntil("standalone", () -> dialog(scanner, "scan_instructions") instanceof app.dialogs.OkDialogFragment);
            assertEquals(scanner.getString(StringIds.activity_scancards_scan_vehicle_tag_short_SRTA), status(scanner));
            click(dialog(scanner, "scan_instructions"), ViewIds.buttonOK);
            scan(scanner, "53A7123");
            // "53A7123" is refused on the spot as not a transponder, while "53A79999" reaches the
            // server and is answered as an invalid tag.
            assertEquals(scanner.getString(StringIds.activity_scancards_not_transponder_short), status(scanner));
            scan(scanner, "53A79999");
            assertEquals(scanner.getString(StringIds.activity_scancards_invalid_tag), error(scanner));
        }

        // This card is answered as already used.
        scan(scanner, CARD + "6375001000000002");
        assertEquals(scanner.getString(StringIds.activity_scancards_already_used_tag), error(scanner));
    }

    @Test
    public void aStandaloneCardOfAnotherAffinityGetsTheGenericTransitionMessage() throws Exception {
        // The server data's SRTA affinity is replaced by GA. The standalone card then gets the
        // generic transition message instead of the SRTA-specific text seen above.
        Harness.startServer(Harness.serverData("affinity=\"SRTA\"", "affinity=\"GA\""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = scanner(Harness.loginScreen());
        click(dialog(scanner, "scan_instructions"), ViewIds.ok_button);
        scan(scanner, CARD + "3106021000000005");
        Harness.waitUntil("standalone", () -> dialog(scanner, "scan_instructions") instanceof app.dialogs.OkDialogFragment);
        TextView message = dialog(scanner, "scan_instructions").getView().findViewById(ViewIds.bpDialogMessage);
        assertEquals(scanner.getString(StringIds.dialog_transition_message_), message.getText().toString());
    }
}
