/*
 * Drives the vehicle details screen of the running app through Robolectric, against an account
 * server process that Harness starts from the seed data, optionally edited by text replacement.
 * Each test calls home, which starts the server and logs in. It then usually calls details, which
 * taps the first row of the vehicles list and starts the screen that tap asked for. The test taps
 * views, finds dialog fragments by tag after idling the main looper, and waits with
 * Harness.waitUntil for results of network calls. The server is a separate process, so what one
 * step pays or changes is what a later step in the same test reads back.
 */
package com.elnero.bplib.activities;

import static com.elnero.elnero.Harness.service;
import static com.elnero.elnero.Harness.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bpbaselib.activities.CCCreditCardActivity;
import com.elnero.bpbaselib.activities.DisplayBarcodeActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;
import billing.Vehicle;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsTest {
    /**
     * Runs after every test, failed ones included, so neither the server process nor the port it
     * holds carries over into the next test's data.
     */
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** The home screen against a server whose data has each pair of texts replaced. */
    private static Activity home(String... replacements) throws Exception {
        // The path is relative, so it resolves against the working directory and the tests must
        // run from the project root.
        String seed = Files.readString(new File("stubs/server/accounts.xml").toPath());
        // Arguments come in pairs, text to find then its replacement; an odd count makes
        // replacements[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            // A text missing from the seed fails the test with that text as the message, instead
            // of leaving the data silently unchanged.
            assertTrue(replacements[i], seed.contains(replacements[i]));
            // String.replace changes every occurrence, so a pair such as status="ACTIVE" applies
            // to every element that carries it, and each later pair sees the output of the earlier
            // ones.
            seed = seed.replace(replacements[i], replacements[i + 1]);
        }
        // The edited data goes to a fresh temp file on each call, so the seed file itself is never
        // written; deleteOnExit removes the copy when the test JVM ends.
        File data = File.createTempFile("accounts", ".xml");
        data.deleteOnExit();
        Files.writeString(data.toPath(), seed);
        // Returns only once the server accepts connections, so the login that follows cannot race
        // its start.
        Harness.startServer(data);
        // Harness.home returns after the login, once the service reports its data loaded with at
        // least one vehicle.
        return Harness.home();
    }

    /** The vehicle's details, opened from its row on the vehicles tab. */
    private static Activity details(Activity home) throws Exception {
        // Lets the list bind its rows first: findViewHolderForAdapterPosition gives null for a row
        // that is not laid out, and the click would then throw NullPointerException.
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(ViewIds.recyclerView);
        // Row 0 is the only row this helper opens; the statement test reaches its second vehicle
        // through an intent instead.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Harness.next takes the intent the tap recorded and fails if the tap started nothing.
        return Harness.next(home);
    }

    private static Vehicle vehicle(Activity activity) {
        // Reads the service's list on each call, so a waitUntil that calls it again sees whatever
        // the service holds at that moment.
        return (Vehicle) service(activity).getVehicles().get(0);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the screen has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(DialogFragment dialog, int id) {
        // Searches inside the dialog's own view rather than through the activity.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idles after the tap so the handlers, dismissals and fragment transactions the click
        // posted have run before the test looks for the next dialog or result.
        ShadowLooper.idleMainLooper();
    }

    private static int color(Activity activity, int id) {
        // Gives the resolved color int, which the tests compare with ContextCompat.getColor of a
        // color resource.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void detailsShowTheVehicleItsHelpAndFetchItsPictures() throws Exception {
        // The first pair disables the vehicle. The second swaps its balance pair for a negative
        // balance, a queued 3.00 and the ext_balance, ext_balance_agency, disabled_message and
        // image_name elements that the later checks read.
        Activity details = details(home("status=\"ACTIVE\"", "status=\"DISABLED\"",
            "<balance>12.50</balance><queued_balance>0</queued_balance>",
            "<balance>-4.25</balance><queued_balance>3.00</queued_balance><ext_balance>7.00</ext_balance>"
                + "<ext_balance_agency>SRTA</ext_balance_agency><disabled_message>Tag reported stolen</disabled_message>"
                + "<image_name>blue-car.png</image_name>"));
        assertEquals("Blue car", text(details, ViewIds.textViewPlateNum));
        assertEquals("0123456789AB", text(details, ViewIds.textViewTagId));
        // A negative balance of 4.25 shows its minus sign before the dollar sign; the next line
        // expects it in the status_bad color.
        assertEquals("-$4.25", text(details, ViewIds.textViewAccountBalance));
        int bad = ContextCompat.getColor(details, ColorIds.status_bad);
        assertEquals(bad, color(details, ViewIds.textViewAccountBalance));
        // The DISABLED status shows the generic disabled text, also in status_bad.
        assertEquals(details.getString(StringIds.generic_vehicle_status_disabled), text(details, ViewIds.textViewStatus));
        assertEquals(bad, color(details, ViewIds.textViewStatus));
        // Queued charges show as a positive amount: $3.00.
        assertEquals("$3.00", text(details, ViewIds.textViewQueuedBalance));
        // With auto-reload not set up, the label includes the generic off text.
        assertTrue(text(details, ViewIds.textViewAutoreload).contains(details.getString(StringIds.generic_off)));

        // The Why link opens an OK dialog whose message is the disabled_message text.
        details.findViewById(ViewIds.textViewWhy).performClick();
        assertEquals("Tag reported stolen", text(dialog(details, "VehicleDetailsActivity-OkDialogFragment"), ViewIds.bpDialogMessage));
        // The balance help icon opens a dialog whose message includes the ext_balance amount,
        // formatted as $7.00.
        details.findViewById(ViewIds.imageViewAccountBalanceHelp).performClick();
        assertTrue(text(dialog(details, "extbalance_info_dialog"), ViewIds.bpDialogMessage).contains("$7.00"));

        Vehicle vehicle = vehicle(details);
        // Pictures download after the screen opens. Both the thumbnail file and the full image
        // file must be non-empty before the width can be read.
        Harness.waitUntil("pictures", () -> vehicle.thumbnailFile.length() > 0 && vehicle.imageFile.length() > 0);
        // BitmapFactory.decodeFile gives null for a file that is not an image, so a broken
        // download fails here with NullPointerException.
        assertEquals(1024, android.graphics.BitmapFactory.decodeFile(vehicle.imageFile.getPath()).getWidth());
    }

    @Test
    public void vehicleWithoutPlateGetsOneFromTheOnboardingEditor() throws Exception {
        // An incomplete vehicle with empty plate texts makes the home screen open the details
        // screen by itself, with no tap on the list.
        Activity home = home("complete=\"true\"", "complete=\"false\"", "<plate_number>ABC123</plate_number><plate_state>GA</plate_state>",
            "<plate_number></plate_number><plate_state></plate_state>");
        // That is why next is called on home directly here, not through details(home).
        Activity details = Harness.next(home);
        // The plate editor shows without a tap; dialog idles the looper first so that its fragment
        // is attached.
        DialogFragment editor = dialog(details, "edit_plate_dialog");
        ((TextView) editor.getView().findViewById(ViewIds.editTextPlate)).setText("XYZ789");
        Spinner states = editor.getView().findViewById(ViewIds.spinnerPlateState);
        // Finds TN by scanning the spinner's items; if TN is missing, no selection changes and the
        // final plate assertion fails.
        for (int i = 0; i < states.getCount(); i++) {
            if (states.getItemAtPosition(i).equals("TN")) states.setSelection(i);
        }
        // Lets the spinner's new selection reach its listener before OK reads it.
        ShadowLooper.idleMainLooper();
        click(editor, ViewIds.ok_button);
        // OK saves the plate and also closes the details screen.
        assertTrue(details.isFinishing());
        // Polls until the service clears dirty on the vehicle. The plate is checked only after
        // that, so an unsynced local edit cannot pass the check.
        Harness.waitUntil("new plate from the server", () -> !vehicle(home).dirty);
        // getPlateDisplay puts the state before the number: TN and XYZ789 give TN XYZ789.
        assertEquals("TN XYZ789", vehicle(home).getPlateDisplay());
    }

    /** Pays 25 through the details' card button with the picker's row (a saved card, or the last row: a new one). */
    private static void pay25(Activity details, int row) {
        // The card button opens the amount dialog first; the card picker comes only after an
        // accepted amount.
        details.findViewById(ViewIds.payWithCC).performClick();
        DialogFragment amount = dialog(details, "reload_amount_dialog");
        // The two labels must show 10.00 and 2.00 before any amount is typed.
        assertTrue(text(amount, ViewIds.toplabel).contains("10.00"));
        assertTrue(text(amount, ViewIds.toplabel2).contains("2.00"));
        ((TextView) amount.getView().findViewById(ViewIds.editTextAmount)).setText("25");
        // 25 lies inside the 10 to 100 range that the limits test finds, so OK is enabled and the
        // picker follows.
        click(amount, ViewIds.ok_button);
        RecyclerView cards = dialog(details, "cc_picker_dialog").getView().findViewById(ViewIds.recyclerView);
        // Robolectric does not lay out a dialog's RecyclerView by itself. Measuring it and laying
        // it out at 1000x1000 binds the rows, so their view holders exist.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        // In the seed data row 1 is already the last row, the new-card one, as the next test
        // relies on.
        cards.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void payBySavedCardRaisesTheBalanceAndNewCardOpensTheCardForm() throws Exception {
        Activity details = details(home());
        // Pass 0 pays with the saved card. Pass 1 picks the new-card row, which starts the card
        // form instead of paying.
        for (int pass = 0; pass < 2; pass++) {
            pay25(details, pass);
        }
        // Only the saved-card payment reaches the balance: 12.50 + 25.00 = 37.50.
        Harness.waitUntil("paid", () -> text(details, ViewIds.textViewAccountBalance).equals("$37.50"));
        // getNextStartedActivity removes the intent it returns; the one left here is the card form
        // that the new-card row started.
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(CCCreditCardActivity.class.getName(), form.getComponent().getClassName());
        // The amount typed in the dialog travels as a float extra; the default of 0 would fail the
        // check if the extra were missing.
        assertEquals(25f, form.getFloatExtra("cccreditcardactivity.extra_amount", 0), 0);
    }

    /** The statement opened from the details' menu: each row's texts, joined by "|". */
    private static List<String> statement(Activity details) throws Exception {
        Toolbar bar = details.findViewById(ViewIds.toolbarInner);
        // The statement entry is the toolbar menu item with id Menu.FIRST; its title is checked
        // before the item is invoked.
        assertEquals("Statement", bar.getMenu().findItem(Menu.FIRST).getTitle());
        // performIdentifierAction runs the item as a tap would, which records the intent for the
        // statement screen.
        bar.getMenu().performIdentifierAction(Menu.FIRST, 0);
        RecyclerView list = Harness.next(details).findViewById(ViewIds.listView);
        list.measure(0, 0);
        // Laid out at 1000x2000 so that every expected row is bound; rows that fall below that
        // height would not be among the children.
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A plain TextView row is the empty-list message. Any other row gives the first six
            // characters of its date, then its amount and note. For example, Nov 12, 15.00 and
            // TYPE_CREDITCARD make Nov 12|15.00|TYPE_CREDITCARD.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                : text(row, ViewIds.textViewDateTime).substring(0, 6) + "|" + text(row, ViewIds.textViewAmount) + "|" + text(row, ViewIds.textViewNote));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // Same as the Activity overload, but searches within one row view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void statementListsReloadsNewestFirstWithANewPaymentAndSaysWhenThereAreNone() throws Exception {
        // Adds a second vehicle after the closing tag: id 12, account_id 502, balance 0 and no
        // reloads. Because replace hits every </vehicle>, a copy follows each vehicle in the seed.
        Activity home = home("</vehicle>", "</vehicle><vehicle id=\"12\" account_id=\"502\" status=\"ACTIVE\" complete=\"true\"><balance>0</balance></vehicle>");
        Activity details = details(home);
        // The seed's two reloads come newest first: Nov 12 before Oct 05.
        assertEquals(List.of("Nov 12|15.00|TYPE_CREDITCARD", "Oct 05|20.00|Cash at Corner Market"), statement(details));

        // A 25 payment from the saved card adds a statement row whose note names the card's last
        // four digits.
        pay25(details, 0);
        Harness.waitUntil("paid", () -> text(details, ViewIds.textViewAccountBalance).equals("$37.50"));
        List<String> rows = statement(details);
        assertEquals(3, rows.size());
        // The new payment is now the first of three rows.
        assertTrue(rows.get(0), rows.get(0).endsWith("|25.00|Card 1111"));

        // details only opens row 0, so the second vehicle's screen is started from an intent that
        // carries its id as a long extra.
        Intent other = new Intent(home, VehicleDetailsActivity.class).putExtra("vehicledetailsactivity.vehicle_id", 12L);
        // A vehicle with no reloads shows only the activity_statement_empty text, as a single row.
        assertEquals(List.of(home.getString(StringIds.activity_statement_empty)), statement(Harness.start(other)));
    }

    @Test
    public void autoReloadIsSetUpAndTurnedOff() throws Exception {
        Activity details = details(home());
        details.findViewById(ViewIds.changeAutoReload).performClick();
        DialogFragment setup = dialog(details, "autoreload_dialog");
        // While auto-reload is off, the Disable button starts out disabled.
        assertFalse(setup.getView().findViewById(ViewIds.disable_button).isEnabled());
        // The add-new-card row opens the card form; back from it, no card is chosen until one is picked.
        RecyclerView cards = setup.getView().findViewById(ViewIds.recyclerView);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(CCCreditCardActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        ((TextView) setup.getView().findViewById(ViewIds.editTextAmtLow)).setText("5");
        ((TextView) setup.getView().findViewById(ViewIds.editTextAmtReload)).setText("20");
        // Both amounts are valid, so the disabled OK shows that a card still has to be picked.
        assertFalse(setup.getView().findViewById(ViewIds.ok_button).isEnabled());
        // A tap on the card still shown as selected clears it; a second picks it.
        for (int tap = 0; tap < 2; tap++) cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(setup, ViewIds.ok_button);
        // Waits for both the service's flag and the label, which names the chosen card by its last
        // four digits, 1111.
        Harness.waitUntil("on", () -> vehicle(details).autoReloadEnabled && text(details, ViewIds.textViewAutoreload).contains("1111"));
        // reloadAmount is a float; the delta of 0 demands exactly 20.
        assertEquals(20f, vehicle(details).reloadAmount, 0);

        details.findViewById(ViewIds.changeAutoReload).performClick();
        setup = dialog(details, "autoreload_dialog");
        // Reopening the dialog loads the saved low amount, formatted with two decimals.
        assertEquals("5.00", text(setup, ViewIds.editTextAmtLow));
        // Disable is enabled now that auto-reload is on.
        click(setup, ViewIds.disable_button);
        // The label returns to the generic off text once the change comes back.
        Harness.waitUntil("off", () -> text(details, ViewIds.textViewAutoreload).contains(details.getString(StringIds.generic_off)));
    }

    @Test
    public void queuedChargesArePostedAfterConfirmation() throws Exception {
        // Queues 3.00 against the seed balance of 12.50.
        Activity details = details(home("<queued_balance>0</queued_balance>", "<queued_balance>3.00</queued_balance>"));
        details.findViewById(ViewIds.imageViewQueuedBalanceHelp).performClick();
        // Yes on the info dialog does not post anything; it opens a confirmation that repeats the
        // amount.
        click(dialog(details, "queued_info_dialog"), ViewIds.yes_button);
        DialogFragment confirm = dialog(details, "queued_confirm_dialog");
        assertTrue(text(confirm, ViewIds.bpDialogMessage).contains("$3.00"));
        click(confirm, ViewIds.yes_button);
        // Posting takes the queued amount from the balance: 12.50 − 3.00 = 9.50.
        Harness.waitUntil("posted", () -> text(details, ViewIds.textViewAccountBalance).equals("$9.50"));
        // With nothing left queued, the queued label is hidden with GONE.
        assertEquals(View.GONE, details.findViewById(ViewIds.textViewQueuedBalance).getVisibility());
    }

    @Test
    public void queuedChargesOverTheBalanceCannotBePosted() throws Exception {
        // Queued charges of 15.00 exceed the 12.50 balance, so Yes on the info dialog is disabled
        // and no confirmation can follow.
        Activity details = details(home("<queued_balance>0</queued_balance>", "<queued_balance>15.00</queued_balance>"));
        details.findViewById(ViewIds.imageViewQueuedBalanceHelp).performClick();
        assertFalse(dialog(details, "queued_info_dialog").getView().findViewById(ViewIds.yes_button).isEnabled());
    }

    @Test
    public void reloadBarcodeIsDrawn() throws Exception {
        Activity details = details(home());
        details.findViewById(ViewIds.showReloadBarCode).performClick();
        // The reload barcode button starts DisplayBarcodeActivity; next starts it from the
        // recorded intent.
        Activity barcode = Harness.next(details);
        assertEquals(DisplayBarcodeActivity.class, barcode.getClass());
        android.widget.ImageView image = barcode.findViewById(ViewIds.imageViewBarcode);
        // The barcode is drawn after the screen starts, so the test waits for the drawable.
        Harness.waitUntil("barcode", () -> image.getDrawable() != null);
        // The bars run across the picture: one column from top to bottom reads as the barcode.
        android.graphics.Bitmap bars = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        com.google.zxing.common.BitArray column = new com.google.zxing.common.BitArray(bars.getHeight());
        for (int y = 0; y < bars.getHeight(); y++) {
            // Samples the middle column from top to bottom. A pixel with alpha above 128 counts as
            // a bar, so transparent or faint pixels read as spaces.
            if (android.graphics.Color.alpha(bars.getPixel(bars.getWidth() / 2, y)) > 128) column.set(y);
        }
        // decodeRow reads the column as row 0 with no hints and throws NotFoundException when it
        // finds no Code 128 barcode; the decoded text must match exactly.
        assertEquals("799366401513", new com.google.zxing.oned.Code128Reader().decodeRow(0, column, null).getText());
    }

    /** Whether the dialog's OK button takes each amount typed into the field, in turn. */
    private static String accepted(DialogFragment dialog, int field, String... amounts) {
        StringBuilder taken = new StringBuilder();
        for (String amount : amounts) {
            ((TextView) dialog.getView().findViewById(field)).setText(amount);
            // isEnabled is read right after setText because text listeners run inside setText;
            // each amount adds y or n to the result, in order.
            taken.append(dialog.getView().findViewById(ViewIds.ok_button).isEnabled() ? "y" : "n");
        }
        return taken.toString();
    }

    @Test
    public void amountsOutsideTheAccountsLimitsAreRefused() throws Exception {
        Activity details = details(home());
        details.findViewById(ViewIds.payWithCC).performClick();
        DialogFragment reload = dialog(details, "reload_amount_dialog");
        // The amount dialog opens with OK disabled until a valid amount is typed.
        assertFalse(reload.getView().findViewById(ViewIds.ok_button).isEnabled());
        // Empty, x and 9.99 are refused, 10 and 100 are taken, and 100.01 is refused, so the
        // reload amount must lie between 10 and 100, both ends included.
        assertEquals("nnnyyn", accepted(reload, ViewIds.editTextAmount, "", "x", "9.99", "10", "100", "100.01"));
        // Cancel closes the amount dialog before the auto-reload dialog is opened.
        click(reload, ViewIds.cancel_button);

        details.findViewById(ViewIds.changeAutoReload).performClick();
        DialogFragment setup = dialog(details, "autoreload_dialog");
        ((TextView) setup.getView().findViewById(ViewIds.editTextAmtReload)).setText("20");
        // With the reload amount already valid at 20, only the low field decides OK: it accepts 1
        // to 50 inclusive and refuses empty text and 0.99.
        assertEquals("nnyyn", accepted(setup, ViewIds.editTextAmtLow, "", "0.99", "1", "50", "50.01"));
        ((TextView) setup.getView().findViewById(ViewIds.editTextAmtLow)).setText("5");
        // With low set to 5, the reload field accepts 10 to 100 inclusive.
        assertEquals("nyyn", accepted(setup, ViewIds.editTextAmtReload, "9.99", "10", "100", "100.01"));
    }
}
