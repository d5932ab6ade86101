/*
 * Shows a document from the network service's scheduler in a WebView covering 99% of the screen:
 * the terms of service, unless an argument names another document. Accept records the document's
 * version in the private "other" preferences, dismisses, and tells the host activity the network
 * is ready. Decline appears only for a required document; it logs an event and ends the process.
 * The dialog is made non-cancelable before setup.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnero.bpbaselib.Helpers;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import billing.XmlDocument;

public class TermsOfServiceDialogFragment extends BaseDialogFragment {
    /**
     * Looked up once, on the first onCreateView, and reused if the view is created again.
     */
    private XmlDocument document = null;

    private void onAcceptClicked(View v) {
        SharedPreferences preferences = getActivity().getSharedPreferences("other", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Worked case: a document named tos in language en is stored under the key tos_en, holding
        // its version number.
        editor.putLong(document.getName() + "_" + document.getLang(), document.getVersion());
        editor.apply();

        dismiss();

        ((ElneRoActivity) getActivity()).onNetworkReady();
    }

    private void onDeclineClicked(View v) {
        ((ElneRoActivity) getActivity()).logEvent(null, "tap", "tos_cancel");
        // System.exit(0) ends the whole process right after the event is logged.
        System.exit(0);
    }

    @Override
    public void onResume() {

        // Worked case: a 1080 by 1920 pixel display gives 1069 by 1900, since the int cast
        // truncates 1069.2 and 1900.8.
        int width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.99F);
        int height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.99F);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display metrics now reflect the new configuration, so a rotated screen gets fresh
        // dimensions.
        int width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.99F);
        int height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.99F);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before setupDialog so the base setup already sees it.
        cancelable = false;
        setupDialog(inflater, container, LayoutIds.dialog_tos);

        Bundle b = getArguments();
        if (null == document) {
            String docName = b.getString("TOSDialogFragment.extra.document");

            // default to the terms of service when no document is given
            if (null == docName) {
                docName = "tos";
            }
            document = ((ElneRoActivity) getActivity()).getNetworkService().getScheduler().findDocument(docName, "en");
        }

        findDialogView(ViewIds.accept_button).setOnClickListener(v -> onAcceptClicked(v));
        // The required flag defaults to true, so Decline shows unless the argument is explicitly
        // false; when hidden, the button gets no listener.
        if(b.getBoolean("TOSDialogFragment.extra.required", true)) {
            findDialogView(ViewIds.cancel_divider).setVisibility(View.VISIBLE);
            findDialogView(ViewIds.cancel_button).setVisibility(View.VISIBLE);
            findDialogView(ViewIds.cancel_button).setOnClickListener(v -> onDeclineClicked(v));
        } else {
            findDialogView(ViewIds.cancel_divider).setVisibility(View.GONE);
            findDialogView(ViewIds.cancel_button).setVisibility(View.GONE);
        }

        WebView webView = (WebView) findDialogView(ViewIds.message);
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // URLs with this prefix go to Helpers.handleActionUrl and are not loaded;
                        // returning false lets the WebView load any other URL itself.
                        if (url.startsWith("com.elnero.ptoll://")) {
                            Helpers.handleActionUrl((ElneRoActivity) getActivity(), url);

                            return true;
                        }

                        return false;
                    }
                });

        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The document text is rendered as HTML from a string rather than fetched from a URL.
        webView.loadData(document.getText(getActivity()), "text/html", null);

        return rootView;
    }
}
