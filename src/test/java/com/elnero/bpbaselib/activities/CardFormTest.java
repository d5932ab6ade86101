/*
 * Robolectric tests for the credit-card form and its payment flows. The tests cover card brand
 * detection and validation, keeping the form through a rotation, and adding a card from the
 * wallet. They also cover paying a vehicle balance directly or through the gateway's web page (the
 * payflow path). Each test logs in before and stops the server after. The form is started with
 * amount, vehicle account and payflow extras. Balances are checked after scheduleSync(true)
 * re-reads the vehicles: the first vehicle starts at 12.5, and one paid 20 makes 32.5.
 */
package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.res.DrawableIds;
import com.elnero.bpbaselib.ElneRoNetworkService;
import com.elnero.bpbaselib.StringIds;
import com.elnero.bplib.activities.ElneRoHomeScreenActivity;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;
import billing.PaymentSource;
import billing.Vehicle;

@RunWith(RobolectricTestRunner.class)
public class CardFormTest {
    /**
     * Set by logIn before every test and used to start screens and reach the network service.
     */
    private Activity home;

    @Before
    public void logIn() throws Exception {
        Harness.startServer();
        home = Harness.home();
    }

    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    private ElneRoNetworkService service() {
        return ((ElneRo) home.getApplication()).getNetworkService();
    }

    /** The card form as the vehicle details screen opens it to pay an amount, or the wallet to add a card. */
    private Activity cardForm(float amount, long vehicleAccount, boolean payflow) throws Exception {
        Intent intent = new Intent(home, CCCreditCardActivity.class);
        intent.putExtra("cccreditcardactivity.extra_amount", amount);
        intent.putExtra("cccreditcardactivity.extra_acctid", vehicleAccount);
        intent.putExtra("cccreditcardactivity.payflow", payflow);
        return Harness.start(intent);
    }

    /**
     * The expiry is typed as MMYY digits, and every other field gets a fixed valid value, so each
     * test changes only what it checks.
     */
    private static void fill(Activity form, String number, String expiry) {
        ((TextView) form.findViewById(ViewIds.editTextCCNumber)).setText(number);
        ((TextView) form.findViewById(ViewIds.editTextCCV)).setText("123");
        ((TextView) form.findViewById(ViewIds.editTextName)).setText("Dana Driver");
        ((TextView) form.findViewById(ViewIds.editTextZip)).setText("30301");
        ((TextView) form.findViewById(ViewIds.editTextExp)).setText(expiry);
    }

    private static int logo(Activity form) {
        // The brand logo is the image id argument of the platform fragment shown in frameCCType.
        Fragment shown = form.getFragmentManager().findFragmentById(ViewIds.frameCCType);
        return shown.getArguments().getInt("cctypefragment.image_id");
    }

    @Test
    public void brandIsDetectedAndContinueNeedsAValidForm() throws Exception {
        Activity form = cardForm(0, -1, false);
        assertFalse(form.findViewById(ViewIds.buttonContinue).isEnabled());
        // Each number is paired with its expected logo id, stored as text and parsed back for
        // comparison.
        String[][] cards = {{"4111111111111111", "" + DrawableIds.logo_visa}, {"5555555555554444", "" + DrawableIds.logo_mastercard},
            {"378282246310005", "" + DrawableIds.logo_amex}, {"6011111111111117", "" + DrawableIds.logo_discover}};
        for (String[] card : cards) {
            fill(form, card[0], "1230");
            // Applies the pending fragment swap so the logo read next is the one for this number.
            form.getFragmentManager().executePendingTransactions();
            assertEquals(card[0], Integer.parseInt(card[1]), logo(form));
            assertTrue(card[0], form.findViewById(ViewIds.buttonContinue).isEnabled());
        }
        // The typed "1230" is shown formatted as "12/30".
        assertEquals("12/30", ((TextView) form.findViewById(ViewIds.editTextExp)).getText().toString());
        // A changed last digit fails the Luhn check, so the logo falls back to generic and
        // continue is disabled.
        fill(form, "4111111111111112", "1230");
        form.getFragmentManager().executePendingTransactions();
        assertEquals(DrawableIds.logo_generic, logo(form));
        assertFalse(form.findViewById(ViewIds.buttonContinue).isEnabled());
        fill(form, "4111111111111111", "1230");
        ((TextView) form.findViewById(ViewIds.editTextZip)).setText("303");
        assertFalse(form.findViewById(ViewIds.buttonContinue).isEnabled());
        // "0000" gives month 00, which is not a valid expiry.
        fill(form, "4111111111111111", "0000");
        assertFalse(form.findViewById(ViewIds.buttonContinue).isEnabled());
    }

    @Test
    public void aFormRecreatedWithAValidCardCanBeSentAndFallsBackToTheGenericLogo() throws Exception {
        ActivityController<CCCreditCardActivity> controller =
            Robolectric.buildActivity(CCCreditCardActivity.class, new Intent(home, CCCreditCardActivity.class)).setup();
        fill(controller.get(), "4111111111111111", "1230");
        controller.recreate();
        CCCreditCardActivity form = controller.get();
        // Draining the looper lets the restored state and options menu settle before the button
        // and menu item are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(form.findViewById(ViewIds.buttonContinue).isEnabled());
        assertTrue(form.menu.findItem(ViewIds.menu_ok).isEnabled());
        ((TextView) form.findViewById(ViewIds.editTextCCNumber)).setText("");
        form.getFragmentManager().executePendingTransactions();
        assertEquals(DrawableIds.logo_generic, logo(form));
    }

    @Test
    public void newCardFromTheWalletIsSavedAndShown() throws Exception {
        home.findViewById(ViewIds.drawer_tv_wallet).performClick();
        // Lets the wallet screen appear so its add menu item can be clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        shadowOf(home).clickMenuItem(ViewIds.menu_add);
        // Kept to deliver the form's result back to home afterwards.
        Intent add = shadowOf(home).getNextStartedActivity();
        Activity form = Harness.start(add);
        fill(form, "5555555555554444", "1230");
        form.findViewById(ViewIds.buttonContinue).performClick();
        Harness.waitUntil("card saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(form.getString(StringIds.generic_toast_thankyou), ShadowToast.getTextOfLatestToast());

        // Handing the result to home makes the wallet re-read its payment sources; the new card is
        // the second of two.
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Harness.waitUntil("wallet refreshed", () -> service().getPaymentSources().size() == 2);
        PaymentSource added = service().getPaymentSources().get(1);
        assertEquals(PaymentSource.PaymentSubtype.PAYMENT_SUBTYPE_MASTERCARD, added.subtype);
        // The expiry is stored as the raw digits, not the "12/30" shown on screen.
        assertEquals("1230", added.expiration);
    }

    @Test
    public void payingByNewCardRaisesTheVehicleBalance() throws Exception {
        Activity form = cardForm(20, 501, false);
        fill(form, "4111111111111111", "1230");
        form.findViewById(ViewIds.buttonContinue).performClick();
        Harness.waitUntil("paid", form::isFinishing);
        // Forces a re-read so the balance reflects the payment: 12.5 + 20 = 32.5.
        service().scheduleSync(true);
        Harness.waitUntil("new balance", () -> service().getVehicles().get(0).balance == 32.5f);
    }

    @Test
    public void aRefusedCardShowsTheGatewayMessageAndStays() throws Exception {
        Activity form = cardForm(20, 501, false);
        // A January 2020 expiry makes the gateway refuse the card, and the form must show that
        // message and stay open.
        fill(form, "4111111111111111", "0120");
        form.findViewById(ViewIds.buttonContinue).performClick();
        Harness.waitUntil("refusal", () -> "The card has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(12.5f, service().getVehicles().get(0).balance, 0);
    }

    /** The form's own payment page, which it builds in code and keeps out of its layout. */
    private static java.lang.reflect.Field webView() throws Exception {
        // The page is built in code and is not in the layout, so it is reached by field name.
        java.lang.reflect.Field field = CCCreditCardActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void payflowPageThatFailsToLoadOrHasABadCertificateEndsCancelled() throws Exception {
        // Both a load error and an SSL error must finish the form with RESULT_CANCELED.
        for (boolean certificate : new boolean[] {false, true}) {
            Activity form = cardForm(20, 501, true);
            java.lang.reflect.Field field = webView();
            WebView page = (WebView) field.get(form);
            String url = "http://localhost:8089/payflow/post";
            if (certificate) {
                shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {},
                    new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("gateway", "nobody", new java.util.Date(), new java.util.Date()), url));
            } else {
                shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no network", url);
            }
            assertTrue(form.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        }
    }

    @Test
    public void payflowPaysOnTheGatewaysPageAndEndsOnItsSuccessOrFailurePage() throws Exception {
        for (boolean success : new boolean[] {true, false}) {
            Activity form = cardForm(20, 501, true);
            java.lang.reflect.Field field = webView();
            WebView page = (WebView) field.get(form);
            // The browser's part: what the page posts is sent to the gateway as the WebView would.
            String[] post = new String[2];
            // Replacing the field with a WebView that records postUrl captures what the form would
            // post. page still holds the original, whose client decides the result.
            field.set(form, new WebView(form) {
                @Override
                public void postUrl(String url, byte[] body) {
                    post[0] = url;
                    post[1] = new String(body, java.nio.charset.StandardCharsets.UTF_8);
                }
            });
            fill(form, "4111111111111111", "1230");
            form.findViewById(ViewIds.buttonContinue).performClick();
            Harness.waitUntil("payflow started", () -> post[0] != null);
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(post[0]).openConnection();
            // Redirects are not followed so the Location header of the gateway's answer can be
            // read.
            http.setInstanceFollowRedirects(false);
            http.setDoOutput(true);
            // A card number failing the Luhn check stands in for a card the gateway refuses.
            http.getOutputStream().write((success ? post[1] : post[1].replace("ACCT=4111111111111111", "ACCT=4111111111111112")).getBytes());
            // Location may be relative, so it is resolved against the post URL.
            String landing = new java.net.URL(new java.net.URL(post[0]), http.getHeaderField("Location")).toString();
            // Reporting the landing page as loaded is what makes the form finish with success or
            // cancel.
            shadowOf(page).getWebViewClient().onPageFinished(page, landing);
            assertTrue(form.isFinishing());
            assertEquals(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        }
        // One success and one failure ran, so the balance must rise only once: 12.5 + 20 = 32.5.
        service().scheduleSync(true);
        Harness.waitUntil("paid once", () -> service().getVehicles().get(0).balance == 32.5f);
    }
}
