/*
 * A card-entry screen that adds a two-step network submission to the inherited form. Submitting
 * first sends the card number in a CardConnectRequest. When that request succeeds, its returned
 * data goes with the other form fields in a CreditCardSubmitRequest. With the payflow extra set,
 * the submit response supplies a post URL plus success and failure URLs; the card fields are
 * posted there in a WebView, and its client ends the screen when one of those pages loads. Without
 * payflow, a non-error submit result ends the screen at once with RESULT_OK.
 */
package com.elnero.bpbaselib.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

import app.dialogs.NetworkProgressDialogFragment;

import app.network.CardConnectRequest;
import app.network.CreditCardSubmitRequest;
import app.network.NetworkRequest;

import org.apache.http.util.EncodingUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CCCreditCardActivity extends EditCreditCardActivity
        implements NetworkRequest.Callback
{
    private WebView webView;
    private String failureUrl;
    private String returnUrl;

    /**
     * Both requests are kept so that onComplete can tell which one finished by comparing
     * references.
     */
    private CardConnectRequest tokenTask = null;
    private CreditCardSubmitRequest paymentTask = null;
    /**
     * While true, the network progress dialog stays up across the gap between the two requests and
     * during the WebView post; dismissNetworkDialog dismisses it only when this is false.
     */
    private boolean submitting = false;

    @Override
    protected void onSubmit()
    {
        updateSubmitState(false);
        // The first request carries only the card number; expiry, CVV, name and zip go in the
        // second request built in onComplete.
        tokenTask =
                new CardConnectRequest(getNetworkService(),
                        ccNumberEdit.getText().toString());
        tokenTask.setCallback(this);
        getNetworkService().submitRequest(tokenTask);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView header = findViewById(ViewIds.textViewTop);

        // A positive amount shows the save checkbox and the fee header. The amount is formatted as
        // US dollars in the default locale's currency style; in an en-US locale, 12.5 shows as
        // "$12.50". A zero or missing amount hides both the checkbox and the header.
        if (getIntent().getFloatExtra("cccreditcardactivity.extra_amount", 0) > 0)
        {
            checkBoxSave.setVisibility(View.VISIBLE);
            userDefEdit.setVisibility(View.VISIBLE);
            userDefLabel.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            NumberFormat numberFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault());
            numberFormatter.setCurrency(Currency.getInstance("USD"));

            String fee =
                    String.format(
                            getResources().getString(
                                    StringIds.activity_edit_creditcard_amount_withfee),
                            numberFormatter.format(getIntent().getFloatExtra("cccreditcardactivity.extra_amount", 0)));

            // Html.fromHtml with a flags argument needs API 24; older versions fall back to the
            // one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            {
                header.setText(Html.fromHtml(fee, Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                //noinspection deprecation
                header.setText(Html.fromHtml(fee));
            }
        }
        else
        {
            checkBoxSave.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            userDefEdit.setVisibility(View.VISIBLE);
            userDefLabel.setVisibility(View.VISIBLE);
        }

        if (getIntent().getBooleanExtra("EXTRA_FORCED_ONBOARDING", false))
        {
            setProgressValue(4, 7);
        }

        // JavaScript is enabled for the payment page. The WebView gets a client only in payflow
        // mode, and its one use here is the postUrl call in onComplete.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        if (getIntent().getBooleanExtra("cccreditcardactivity.payflow", false))
        {
            Log.d(getClass().getSimpleName(), "Here?");
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    Log.d(getClass().getSimpleName(), "onPageFinished " + url);

                    // Both stored URLs come from the submit response before postUrl is called. The
                    // success page ends the screen with RESULT_OK, the failure page with
                    // RESULT_CANCELED.
                    if (url.startsWith(returnUrl))
                    {
                        finishFromWebView(CCCreditCardActivity.this);
                    }
                    if (url.startsWith(failureUrl))
                    {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }

                }

                // Load errors and SSL errors (the load is cancelled) end the screen with
                // RESULT_CANCELED, as the failure page does.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl)
                {

                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onReceivedSslError(WebView view,
                        SslErrorHandler handler, SslError error)
                {
                    Log.d(getClass().getSimpleName(), "onReceievedSsl");
                    super.onReceivedSslError(view, handler, error);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView,
                        WebResourceRequest request)
                {
                    Log.v("USERAGENTBROWSE",
                            "shouldOverrideUrlLoading api >= 21 called");
                    // Returning true means the WebView does not load any URL that the page
                    // navigates to; loads started by postUrl do not pass through this callback.
                    return true;
                }
            });
        }
    }

    /**
     * Lets the anonymous WebViewClient finish the enclosing activity through its success path.
     */
    private static void finishFromWebView(CCCreditCardActivity activity)
    {
        activity.finishWithSavedCard();
    }

    /**
     * Shows a thank-you toast and returns RESULT_OK with the save checkbox state under
     * "editcreditcardactivity.card_saved". The checkbox state is read even when the checkbox is
     * hidden.
     */
    private void finishWithSavedCard()
    {
        Toast.makeText(CCCreditCardActivity.this,
                getResources().getString(StringIds.generic_toast_thankyou),
                Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("editcreditcardactivity.card_saved", checkBoxSave.isChecked());
        CCCreditCardActivity.this.setResult(Activity.RESULT_OK, intent);
        CCCreditCardActivity.this.finish();
    }

    @Override
    public void onComplete(NetworkRequest request)
    {
        if (request == tokenTask)
        {
            // On a token error the OK item is re-enabled for another attempt, and submitting goes
            // false so the progress dialog can close.
            if (tokenTask.getStatus() == CardConnectRequest.CardConnectStatus.ERROR)
            {
                menu.findItem(ViewIds.menu_ok).setEnabled(true);
                Toast.makeText(CCCreditCardActivity.this,
                        getResources().getString(StringIds.error_cardconnect_token), Toast.LENGTH_LONG)
                        .show();
                submitting = false;
            }
            else
            {

                // initiate payment task
                float amount = 0;
                // Without a positive amount, the request sends amount 0 with saveCard true. With
                // an amount, the checkbox decides: 25.0 and an unchecked box send saveCard false.
                boolean saveCard = true;

                if (getIntent().getFloatExtra("cccreditcardactivity.extra_amount", 0) > 0)
                {
                    amount = getIntent().getFloatExtra("cccreditcardactivity.extra_amount", 0);
                    saveCard = checkBoxSave.isChecked();
                }

                // Combines the data returned by the first request, the inherited expCode, the
                // typed CVV, name and zip, the amount, the account id extra (-1 if absent) and the
                // payflow flag.
                paymentTask =
                        new CreditCardSubmitRequest(getNetworkService(),
                                tokenTask.getData(), expCode,
                                ccvEdit.getText().toString(),
                                nameEdit.getText().toString(),
                                zipEdit.getText().toString(),
                                amount,
                                getIntent().getLongExtra("cccreditcardactivity.extra_acctid",
                                        -1),
                                saveCard,
                                getIntent().getBooleanExtra("cccreditcardactivity.payflow", false));
                paymentTask.setCallback(CCCreditCardActivity.this);
                getNetworkService().submitRequest(paymentTask);
                // Keeps the progress dialog open while the payment request runs.
                submitting = true;
            }
        }
        else if (request == paymentTask)
        {
            // On a payment error, the message from the request is shown and the OK item is
            // re-enabled.
            if (paymentTask.getResult() == CreditCardSubmitRequest.PaymentStatus.ERROR)
            {
                menu.findItem(ViewIds.menu_ok).setEnabled(true);
                Toast.makeText(CCCreditCardActivity.this,
                        paymentTask.getErrorMessage(), Toast.LENGTH_LONG).show();
                submitting = false;
            }
            else if (getIntent().getBooleanExtra("cccreditcardactivity.payflow", false))
            {
                Log.d(getClass().getSimpleName(), "Finished");
                Uri.Builder uriBuilder = new Uri.Builder();

                // Stored before the post so that the WebViewClient's onPageFinished can compare
                // each loaded page against them.
                failureUrl = paymentTask.getFailureUrl();
                returnUrl = paymentTask.getSuccessUrl();
                // Card fields are URL-encoded into one query string, which is passed through
                // EncodingUtils before postUrl.
                uriBuilder.appendQueryParameter("SECURETOKEN",
                        paymentTask.getSecureToken());
                uriBuilder.appendQueryParameter("SECURETOKENID",
                        paymentTask.getSecureTokenId());
                uriBuilder.appendQueryParameter("EXPDATE", expCode);
                uriBuilder.appendQueryParameter("CVV2", ccvEdit.getText()
                        .toString());
                uriBuilder.appendQueryParameter("ACCT", ccNumberEdit.getText()
                        .toString());
                uriBuilder.appendQueryParameter("BILLTOZIP", zipEdit.getText()
                        .toString());
                uriBuilder.appendQueryParameter("BILLTOLASTNAME", nameEdit.getText()
                        .toString());
                // Stays true through the WebView load, so the progress dialog remains until the
                // screen finishes.
                submitting = true;
                Log.d(getClass().getSimpleName(), paymentTask.getPostUrl());
                Log.d(getClass().getSimpleName(),
                        paymentTask.getSuccessUrl());
                Log.d(getClass().getSimpleName(),
                        paymentTask.getFailureUrl());
                // The POST body is the builder's encoded query string, turned into bytes by
                // EncodingUtils.getBytes.
                webView.postUrl(paymentTask.getPostUrl(), EncodingUtils
                        .getBytes(uriBuilder.build()
                                .getEncodedQuery(), "BASE64"));
            }
            else
            {
                // Outside payflow, a non-error submit result ends the screen with RESULT_OK.
                finishWithSavedCard();
            }
        }
    }

    @Override
    public void dismissNetworkDialog()
    {
        Log.d(getClass().getSimpleName(), "ONWE");
        // The dialog is found by its "network_activity" tag. It is dismissed only when it exists
        // and no submission is in progress, so calls made between the two steps or during the post
        // leave it on screen.
        DialogFragment frag = (NetworkProgressDialogFragment)
                getSupportFragmentManager().findFragmentByTag("network_activity");
        if (frag != null && submitting == false) frag.dismissAllowingStateLoss();
    }
}
