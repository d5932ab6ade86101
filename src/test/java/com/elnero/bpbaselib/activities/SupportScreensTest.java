package com.elnero.bpbaselib.activities;

import static com.elnero.elnero.Harness.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elnero.bpbaselib.R;
import com.elnero.bpbaselib.StringIds;
import com.elnero.elnero.Harness;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    private static Activity fromDrawer(int item) throws Exception {
        Harness.startServer();
        Activity home = Harness.home();
        home.findViewById(item).performClick();
        return Harness.next(home);
    }

    private static void close(Activity activity, String tag) {
        dialog(activity, tag).dismiss();
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void feedbackSendsTheMessageOnceTypedAndThanks() throws Exception {
        Activity feedback = fromDrawer(ViewIds.drawer_tv_feedback);
        TextView email = feedback.findViewById(ViewIds.editTextEmailAddress);
        assertEquals("driver@example.com", email.getText().toString());
        feedback.findViewById(R.id.radioButtonInApp).performClick();
        assertFalse(email.isEnabled());
        feedback.findViewById(ViewIds.radioButtonEmail).performClick();
        assertTrue(email.isEnabled());

        TextView send = feedback.findViewById(ViewIds.buttonSend);
        TextView message = feedback.findViewById(ViewIds.editTextMessage);
        assertFalse(send.isEnabled());
        message.setText("The gate at exit 99 charged me twice.");
        assertTrue(send.isEnabled());
        message.setText("");
        assertFalse(send.isEnabled());
        message.setText("The gate at exit 99 charged me twice.");

        send.performClick();
        Harness.waitUntil("sent", feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertEquals(feedback.getString(StringIds.generic_feedback_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndDocumentsAndMailsTheLogFile() throws Exception {
        Activity about = fromDrawer(ViewIds.drawer_tv_about);
        assertEquals(String.format(about.getString(StringIds.activity_about_version), "1.0"),
            ((TextView) about.findViewById(ViewIds.textViewVersion)).getText().toString());
        assertTrue(((TextView) about.findViewById(ViewIds.textViewBuildDate)).getText().length() > 0);

        String documents = "AboutActivity-TermsOfServiceDialogFragment";
        about.findViewById(ViewIds.textViewTOS).performClick();
        assertNotNull(dialog(about, documents));
        close(about, documents);
        about.findViewById(ViewIds.textViewPrivacy).performClick();
        assertNotNull(dialog(about, documents));
        close(about, documents);

        about.findViewById(ViewIds.textViewSendLogs).performClick();
        dialog(about, "AboutActivity-YesNoDialogFragment").getView().findViewById(ViewIds.yes_button).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {about.getString(StringIds.elnero_support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(about.isFinishing());

        // logcat cannot run here: the provider's log file is written as it would write it.
        Files.writeString(new File(about.getCacheDir(), "logfile.txt").toPath(), "log line");
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // Left open: closing a descriptor under Robolectric needs java.io opened to it.
        InputStream in = about.getContentResolver().openInputStream(log);
        assertEquals("log line", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}
