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
import com.elnero.bpbaselib.ResourceIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import billing.XmlDocument;

public class TermsOfServiceDialogFragment extends BaseDialogFragment {
    private XmlDocument document = null;

    private void onAcceptClicked(View v) {
        // Records the accepted version under "<name>_<lang>". For example, "tos" in "en" is stored
        // as "tos_en" mapped to the document version.
        SharedPreferences preferences = l().getSharedPreferences("other", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(document.getName() + "_" + document.getLang(), document.getVersion());
        editor.apply();

        K1();

        ((ElneRoActivity) l()).onNetworkReady();
    }

    private void onDeclineClicked(View v) {
        ((ElneRoActivity) l()).logEvent(null, "tap", "tos_cancel");
        // Declining the required terms logs the event and ends the whole process.
        System.exit(0);
    }

    @Override
    public void K0() {

        // The window takes 99% of the screen. The cast truncates, so 1080 px gives 1069 px.
        int width = (int) (l().getResources().getDisplayMetrics().widthPixels * 0.99F);
        int height = (int) (l().getResources().getDisplayMetrics().heightPixels * 0.99F);

        if (N1() != null && N1().getWindow() != null) {
            N1().getWindow().setLayout(width, height);
        }
        super.K0();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed here so the dialog fills the new screen size after rotation.
        int width = (int) (l().getResources().getDisplayMetrics().widthPixels * 0.99F);
        int height = (int) (l().getResources().getDisplayMetrics().heightPixels * 0.99F);

        if (N1() != null && N1().getWindow() != null) {
            N1().getWindow().setLayout(width, height);
        }
    }

    @Override
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cancelable = false;
        setupDialog(inflater, container, LayoutIds.dialog_tos);

        Bundle b = p();
        // The document is loaded only once per instance and kept on later view creations.
        if (null == document) {
            String docName = b.getString("TOSDialogFragment.extra.document");

            // default to the terms of service when no document is given
            if (null == docName) {
                // The language is always "en", whatever the document name.
                docName = "tos";
            }
            document = ((ElneRoActivity) l()).getNetworkService().getScheduler().getDocument(docName, "en");
        }

        findDialogView(ResourceIds.accept_button).setOnClickListener(v -> onAcceptClicked(v));
        // Required by default: the decline button is shown unless the flag is false.
        if(b.getBoolean("TOSDialogFragment.extra.required", true)) {
            findDialogView(ResourceIds.cancel_divider).setVisibility(View.VISIBLE);
            findDialogView(ResourceIds.cancel_button).setVisibility(View.VISIBLE);
            findDialogView(ResourceIds.cancel_button).setOnClickListener(v -> onDeclineClicked(v));
        } else {
            findDialogView(ResourceIds.cancel_divider).setVisibility(View.GONE);
            findDialogView(ResourceIds.cancel_button).setVisibility(View.GONE);
        }

        WebView webView = (WebView) findDialogView(ResourceIds.message);
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links with this prefix are handled inside the app. Returning false lets
                        // the WebView load all other URLs itself.
                        if (url.startsWith("com.example.app")) {
                            Helpers.handleActionUrl((ElneRoActivity) l(), url);

                            return true;
                        }

                        return false;
                    }
                });

        // Cache and history are cleared and caching is turned off so the current document text is
        // shown.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadData(document.getText(l()), "text/html", null);

        return rootView;
    }
}
