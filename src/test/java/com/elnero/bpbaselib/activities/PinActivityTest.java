package com.elnero.bpbaselib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.elnero.bpbaselib.StringIds;
import com.elnero.elnero.ElneRo;
import com.elnero.elnero.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** Types the four digits into the PIN fields, as the keyboard would, one field after the other. */
    private static void enter(Activity pin, String digits) {
        int[] fields = {ViewIds.editText1, ViewIds.editText2, ViewIds.editText3, ViewIds.editText4};
        for (int i = 0; i < 4; i++) {
            ((TextView) pin.findViewById(fields[i])).setText(digits.substring(i, i + 1));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences cred(Activity activity) {
        return activity.getSharedPreferences("cred", 0);
    }

    @Test
    public void pinSetupAsksTwiceRejectsAMismatchAndSavesThePin() throws Exception {
        Harness.startServer();
        Activity account = AccountActivityTest.account(Harness.home());
        account.findViewById(ViewIds.textViewSetPin).performClick();
        Activity setup = Harness.next(account);
        enter(setup, "1234");
        assertEquals(setup.getString(StringIds.activity_pin_repeat_new_passcode), text(setup, ViewIds.textViewInstruction));
        enter(setup, "1235");
        assertEquals(setup.getString(StringIds.activity_pin_passcodes_no_match), text(setup, ViewIds.textViewWarning));
        assertEquals(setup.getString(StringIds.activity_pin_enter_new_passcode), text(setup, ViewIds.textViewInstruction));
        assertFalse(cred(setup).getBoolean("cred.use_passcode", false));

        enter(setup, "1234");
        enter(setup, "1234");
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(cred(setup).getBoolean("cred.use_passcode", false));
        assertEquals("1234", cred(setup).getString("cred.passcode", null));

        account.findViewById(ViewIds.textViewSetPin).performClick();
        Activity again = Harness.next(account);
        shadowOf(again).clickMenuItem(ViewIds.menu_cancel);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("1234", cred(again).getString("cred.passcode", null));
    }

    /** The home screen, logged in with PIN 1234 set. */
    private static Activity homeWithPin() throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        cred(home).edit().putBoolean("cred.use_passcode", true).putString("cred.passcode", "1234").commit();
        return home;
    }

    /** Lets the given minutes pass idle, then opens the account screen. */
    private static Activity screenAfterIdle(Activity home, int minutes) throws Exception {
        ((ElneRo) home.getApplication()).getNetworkService().setTimestamp(System.currentTimeMillis() - minutes * 60_000L);
        return AccountActivityTest.account(home);
    }

    @Test
    public void idleScreenAsksForThePinAndTheRightOneReturnsToIt() throws Exception {
        Activity screen = screenAfterIdle(homeWithPin(), 16);
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        Activity pin = Harness.next(screen);
        assertTrue(pin instanceof PinActivity);
        assertNull("the PIN screen does not lock itself", shadowOf(pin).getNextStartedActivity());

        enter(pin, "9999");
        assertEquals(pin.getString(StringIds.activity_pin_incorrect_passcode), text(pin, ViewIds.textViewWarning));
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
        long idle = System.currentTimeMillis() - ((ElneRo) screen.getApplication()).getNetworkService().getTimestamp();
        assertTrue(idle < 60_000);
    }

    @Test
    public void pinIsAskedOnlyAfterFifteenIdleMinutesAndTheFifthWrongOneLogsOut() throws Exception {
        Activity home = homeWithPin();
        assertNull(shadowOf(screenAfterIdle(home, 14)).getNextStartedActivity());

        Activity screen = screenAfterIdle(home, 16);
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        Activity pin = Harness.next(screen);
        for (int wrong = 1; wrong <= 3; wrong++) enter(pin, "0000");
        // A new PIN screen, as after a rotation or a relaunch, goes on counting.
        pin = Harness.start(asked);
        enter(pin, "0000");
        assertFalse(pin.isFinishing());
        enter(pin, "0000");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        assertNull(cred(pin).getString("cred.auth_token", null));
        assertFalse(cred(pin).getBoolean("cred.use_passcode", false));

        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
