/*
 * Reuses the four-field PIN entry to set a new passcode in two steps: the first entry is held in
 * memory and the second must match it. A match saves the passcode and turns on use_passcode in
 * "cred", records a timestamp with the network service and returns RESULT_OK. A mismatch returns
 * to step one with a warning. Back, home and the cancel menu item all return RESULT_CANCELED.
 */
package com.elnero.bpbaselib.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

public class PinSetupActivity extends PinActivity
{
    /**
     * 0 waits for the first entry, 1 waits for the confirmation.
     */
    private int setupStep = 0;
    private String firstPasscode = null;
    
    @Override
    public void checkPasscode(String passcode)
    {
        TextView txtView = findViewById(ViewIds.textViewInstruction);
        TextView textViewWarning = findViewById(ViewIds.textViewWarning);

        switch(setupStep)
        {
            case 0:
                txtView.setText(StringIds.activity_pin_repeat_new_passcode);
                textViewWarning.setText("");
                firstPasscode = passcode;
                setupStep = 1;
                break;
            case 1:
                // firstPasscode is always set here, because step 1 is reached only after step 0
                // stores it. A mismatch drops back to step 0, so the user must enter both codes
                // again.
                if(!firstPasscode.contentEquals(passcode))
                {
                    setupStep = 0;
                    txtView.setText(StringIds.activity_pin_enter_new_passcode);
                    textViewWarning.setText(StringIds.activity_pin_passcodes_no_match);
                }
                else
                {
                    SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
                    // The passcode and the use_passcode flag are written in one edit, so they are
                    // saved together.
                    prefs.edit().putBoolean("cred.use_passcode", true).putString("cred.passcode", passcode).apply();

                    Toast.makeText(getApplicationContext(), StringIds.activity_pin_passcode_set, Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);

                    getNetworkService().setTimestamp(System.currentTimeMillis());
                    finish();
                }
        }
    }
    
	@Override
    public void onBackPressed()
    {
        // Back always cancels, so a half-finished setup never returns RESULT_OK.
        setResult(RESULT_CANCELED);
		finish();
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // PinActivity.onCreate has already set up activity_pin, so this call applies the setup
        // layout afterwards.
        setupToolbar(LayoutIds.activity_pin_setup, false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(app.res.LayoutIds.activity_pin_setup, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        
        // The toolbar home button and the cancel item both abandon setup with RESULT_CANCELED.
        if (id == android.R.id.home || id == ViewIds.menu_cancel)
        {
        	setResult(RESULT_CANCELED);
        	finish();
        	return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
