package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.DocumentSync;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @BeforeClass
    public static void server() throws Exception {
        // The server also has the terms in Spanish, which the app has only in English.
        Harness.startServer(Harness.serverData("<document name=\"faq\"",
            "<document name=\"tos\" lang=\"es\" version=\"1\"><![CDATA[<p>Condiciones</p>]]></document><document name=\"faq\""));
    }

    @AfterClass
    public static void stop() throws Exception {
        Harness.stopServer();
    }

    private static DocumentSync documents(Activity activity) {
        return ((ElneRo) activity.getApplication()).getNetworkService().getScheduler();
    }

    @Test
    public void bundledDocumentsLoadAndANewerServerVersionReplacesThem() throws Exception {
        Activity start = Harness.launch();
        assertEquals(1, documents(start).findDocument("faq", "en").getVersion());
        Harness.waitUntil("newer terms", () -> documents(start).findDocument("tos", "en").getVersion() == 2);
        assertTrue(documents(start).findDocument("tos", "en").getText(start).contains("Version 2"));
        Harness.waitUntil("Spanish terms", () -> documents(start).findDocument("tos", "es").getLang().equals("es"));
    }

    @Test
    public void termsTextOpensTheTermsDialog() throws Exception {
        Activity start = Harness.launch();
        start.findViewById(ViewIds.textViewAgreeTos).performClick();
        DialogFragment terms = (DialogFragment) ((FragmentActivity) start).getSupportFragmentManager()
            .findFragmentByTag("StartActivity-TermsOfServiceDialogFragment");
        WebView page = terms.getView().findViewById(ViewIds.message);
        assertEquals(documents(start).findDocument("tos", "en").getText(start), shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void helpShowsTheFaq() throws Exception {
        Activity start = Harness.launch();
        start.findViewById(ViewIds.buttonHelp).performClick();
        Activity help = Harness.next(start);
        WebView page = help.findViewById(ViewIds.webView);
        assertEquals(documents(start).findDocument("faq", "en").getText(start),
            shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
