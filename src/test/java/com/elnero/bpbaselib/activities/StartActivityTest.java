package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnero.elnero.ElneRo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The launcher the manifest declares, started as the device would. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launcherShowsStartScreenWithItsButtonsAndTerms() throws Exception {
        Activity start = launch();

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
