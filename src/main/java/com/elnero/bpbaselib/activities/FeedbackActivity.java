/*
 * Sends a support message through the network service. Send is enabled only while the message is
 * non-empty, on both the button and the menu item. The email field is prefilled once the service
 * connects and is editable only when the Email topic is checked. On completion a toast is shown
 * and the activity finishes with RESULT_OK.
 */
package com.elnero.bpbaselib.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;
import app.res.ViewIds;

import app.network.NetworkRequest;
import app.network.SupportRequest;

public class FeedbackActivity extends ElneRoActivity implements RadioGroup.OnCheckedChangeListener, NetworkRequest.Callback, TextWatcher {
	private EditText emailField;
	private EditText messageField;
	private RadioGroup topicGroup;
	
	/**
	 * Builds a SupportRequest from the form and submits it with this activity as callback. The
	 * version name stays "Error" if the package lookup fails. The contact type is "Email" only
	 * when that radio button is checked, and "In-App Message" otherwise, including when nothing is
	 * checked.
	 */
	private void sendFeedback() {
		String appVersion = "Error";
		try {
			getPackageManager().getApplicationInfo(getPackageName(), 0);
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SupportRequest request = new SupportRequest(getNetworkService());
		request.setMessage(messageField.getText().toString());
		request.setEmailAddress(emailField.getText().toString());
		request.setContactType(
			topicGroup.getCheckedRadioButtonId() == ViewIds.radioButtonEmail ?
				"Email" :
				"In-App Message");
		request.setDeviceInfo(
			"OS: " + android.os.Build.VERSION.RELEASE + "\n" +
			"Manufacturer: " + android.os.Build.MANUFACTURER + "\n" +
			"Model: " + android.os.Build.MODEL + "\n" +
			"App: android-" + appVersion
		);
		request.setCallback(this);
		getNetworkService().submitRequest(request);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Update send item
		boolean oldSendMenuEnabledState = findViewById(ViewIds.buttonSend).isEnabled();
		// The button tracks whether the message is non-empty; the menu is invalidated only when
		// that state flips, so onPrepareOptionsMenu redraws the send icon.
		if (s.length() > 0) {
			findViewById(ViewIds.buttonSend).setEnabled(true);
		} else {
			findViewById(ViewIds.buttonSend).setEnabled(false);
		}
		boolean newSendMenuEnabledState = findViewById(ViewIds.buttonSend).isEnabled();
		
		if (oldSendMenuEnabledState != newSendMenuEnabledState) {
			invalidateOptionsMenu();
		}
		
		Log.d(this.getClass().getSimpleName(), "TEST " + findViewById(ViewIds.menu_send).getClass().toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		// Prefilled from the network service's data store, which is reached only once the service
		// is connected; a null address leaves the field as it is.
		String userAccountName = getNetworkService().getDataStore().email;
		if (userAccountName != null) {
			emailField.setText(userAccountName);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any topic other than Email makes the email field read-only.
		if (checkedId == ViewIds.radioButtonEmail) {
			emailField.setEnabled(true);
		} else {
			emailField.setEnabled(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_feedback);
		
		findViewById(ViewIds.buttonSend).setOnClickListener(view -> FeedbackActivity.this.onSendClick(view));
		
		emailField = findViewById(ViewIds.editTextEmailAddress);
		
		messageField = findViewById(ViewIds.editTextMessage);
		messageField.addTextChangedListener(this);
		
		topicGroup = findViewById(ViewIds.radioGroupFeedback);
		topicGroup.setOnCheckedChangeListener(this);
	}
	
	private void onSendClick(View view){
		sendFeedback();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(app.res.LayoutIds.activity_feedback, menu);		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(this.getClass().getSimpleName(), "OPtions item selected");
		int id = item.getItemId();
		
		// Up closes the screen with a slide transition.
		if (id == android.R.id.home) {
			finish();
			overridePendingTransition(AnimIds.in_from_right, AnimIds.out_to_left);
			return true;
		}
		if (id == ViewIds.menu_send) {
			sendFeedback();
			return true;
		}
		
		// Other items are reported unhandled rather than passed to the superclass.
		return false;
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem itemSend = menu.findItem(ViewIds.menu_send);
		Drawable myIcon = ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send);
		Log.d(this.getClass().getSimpleName(), "PrepareOptions");
		// mutate keeps the grey filter on this icon instance instead of the drawable shared with
		// other users.
		if (messageField.getText().toString().length() == 0) {
			myIcon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			Log.d(this.getClass().getSimpleName(), "GRAY");
		}
		itemSend.setIcon(myIcon);
		// Disabled as well as greyed, so an empty message cannot be sent from the menu.
		itemSend.setEnabled(messageField.getText().length() != 0);
		
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onComplete(NetworkRequest completedRequest) {
		// Feedback submitted successfully
		Toast.makeText(FeedbackActivity.this, StringIds.generic_feedback_sent, Toast.LENGTH_LONG).show();
		// Success is reported to the caller before closing.
		setResult(Activity.RESULT_OK);
		FeedbackActivity.this.finish();
	}
}
