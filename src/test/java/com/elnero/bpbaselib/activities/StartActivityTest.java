package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherShowsStartScreenWithItsButtonsAndTerms() throws Exception {
        Activity start = Harness.launch();

        assertTrue(start instanceof StartActivity);
        assertTrue(start.getApplication() instanceof ElneRo);
        assertNotNull("network service bound", ((ElneRo) start.getApplication()).getNetworkService());
        for (int id : new int[] {ViewIds.buttonLogin, ViewIds.buttonNewAccount, ViewIds.buttonHelp, ViewIds.webView}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        assertNotNull(start.findViewById(ViewIds.slidingLayout));
        assertNotNull(start.findViewById(ViewIds.expandIconView));
        String terms = ((TextView) start.findViewById(ViewIds.textViewAgreeTos)).getText().toString();
        assertTrue(terms, terms.contains(start.getString(com.elnero.bpbaselib.StringIds.elnero_app_name)));
    }
}
