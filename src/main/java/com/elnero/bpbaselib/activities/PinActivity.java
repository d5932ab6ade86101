/*
 * Asks for a four-character passcode spread across four fields and compares it with the one saved
 * in the "cred" preferences. A match returns RESULT_OK. A miss raises a failure count that is
 * persisted there, so it carries over between PIN screens; on the fifth failure the credentials
 * are cleared and RESULT_CANCELED is returned. PinEditText drives the flow by calling
 * onPinComplete, which reads and clears the fields and then calls checkPasscode.
 */
package com.elnero.bpbaselib.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.PinEditText;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

public class PinActivity extends ElneRoActivity implements PinEditText.PinCompleteListener
{
    /**
     * Restored from preferences in onCreate; reset by removing the key on a correct entry.
     */
    private int failedAttempts = 0;

    @Override
    public void onPinComplete()
    {
        EditText editText1 = findViewById(ViewIds.editText1);
        EditText editText2 = findViewById(ViewIds.editText2);
        EditText editText3 = findViewById(ViewIds.editText3);
        EditText editText4 = findViewById(ViewIds.editText4);

        // Digits are joined in field order. The fields are emptied and focus returns to the first
        // one before the check, so every attempt starts from a blank entry.
        String passcode = editText1.getText().toString() +
                           editText2.getText().toString() +
                           editText3.getText().toString() +
                           editText4.getText().toString();

        editText1.requestFocus();
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        editText4.setText("");

        checkPasscode(passcode);
    }

    /**
     * Left empty so that network activity never raises a dialog over the PIN screen.
     */
    @Override
    public void showNetworkDialog(int networkActivity)
    {
        // don't care! don't show any dialog!
    }

    /**
     * Package-visible so PinSetupActivity can replace it. contentEquals requires an exact match
     * with the stored passcode, or with a fixed default when none is stored.
     */
    void checkPasscode(String passcode)
    {
        SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
        String correctPasscode = prefs.getString("cred.passcode", "AAAA");

        if(passcode.contentEquals(correctPasscode))
        {
            prefs.edit().remove("cred.failed_attempts").apply();
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            failedAttempts++;
            // Kept with the credentials, so a new PIN screen goes on counting.
            prefs.edit().putInt("cred.failed_attempts", failedAttempts).apply();
            // The count is cumulative across screens. For example, three misses saved by an
            // earlier PIN screen plus two here reach 5 and trigger the credential wipe.
            if(failedAttempts >= 5)
            {
                getNetworkService().clearCredentials();

                setResult(RESULT_CANCELED);
                finish();
            }
            TextView textViewWarning = findViewById(ViewIds.textViewWarning);
            textViewWarning.setText(StringIds.activity_pin_incorrect_passcode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requiresPasscode = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Loaded before the layout is set, so the limit check sees earlier failures.
        failedAttempts = getSharedPreferences("cred", MODE_PRIVATE).getInt("cred.failed_attempts", 0);
        setupToolbar(LayoutIds.activity_pin, false);
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d("PIN", "onNewIntent!!");
    }
}
