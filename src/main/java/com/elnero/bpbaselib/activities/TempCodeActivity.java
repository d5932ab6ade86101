/*
 * Verifies the user by a six-character code sent by text message to a phone number. The send
 * request includes the scanned reload from the intent, if one was passed. Verification uses a
 * plain code check when the intent carried no scanned reload or tag, and otherwise a check by tag
 * that also sends the reload and tag. Network results come back through onComplete, which updates
 * the status text and buttons, or ends the activity with RESULT_OK when the server reports
 * success.
 */
package com.elnero.bpbaselib.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ColorIds;
import com.elnero.bpbaselib.Helpers;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;

import app.network.NetworkRequest;
import app.network.SendTempCodeRequest;
import app.network.VerifyByTagRequest;
import app.network.VerifyTempCodeRequest;

public class TempCodeActivity extends ElneRoActivity
	implements NetworkRequest.Callback
{

	private EditText tempCodeEdit;
	private EditText phoneNumberEdit;

	private String scannedReload;
	private String scannedTag;

	private String affinity;


	/**
	 * Sends the normalized phone number and disables the tapped button; onComplete enables it
	 * again only when sending fails.
	 */
	private void sendPhoneCode(View view){
		SendTempCodeRequest request = new SendTempCodeRequest(getNetworkService(), scannedReload, Helpers.normalizePhoneNumber(phoneNumberEdit.getText().toString()));
		request.setCallback(this);
		getNetworkService().submitRequest(request);
		view.setEnabled(false);
	}

	private void verifyTempCode(View view){
		// Both scanned values must be null for the plain code check; a non-null reload or a
		// non-null tag selects the by-tag request.
		if(scannedReload == null && scannedTag == null){
			VerifyTempCodeRequest request = new VerifyTempCodeRequest(getNetworkService(), tempCodeEdit.getText().toString());
			request.setCallback(this);
			getNetworkService().submitRequest(request);
		}else{
			VerifyByTagRequest request = new VerifyByTagRequest(
				getNetworkService(),
				scannedReload,
				scannedTag,
				tempCodeEdit.getText().toString());
			request.setCallback(this);
			getNetworkService().submitRequest(request);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Under forced onboarding, the layout is set through setupToolbar instead of
		// setContentView, and setProgressValue(2,7) is called at the end of onCreate.
		if(getIntent().getBooleanExtra("EXTRA_FORCED_ONBOARDING", false)){
			setupToolbar(LayoutIds.activity_temp_code, false);
		}else{
			setContentView(LayoutIds.activity_temp_code);
		}
		scannedReload = getIntent().getStringExtra("tempcodeactivity.scanned_reload");
		scannedTag = getIntent().getStringExtra("tempcodeactivity.scanned_tag");
		affinity = getIntent().getStringExtra("tempcodeactivity.affinity");

		Button button = findViewById(ViewIds.buttonSendPhone);
		button.setOnClickListener((v)->{ sendPhoneCode(v); });

		button = findViewById(ViewIds.buttonVerifyTempCode);
		button.setOnClickListener((v)->{ verifyTempCode(v); });

		phoneNumberEdit = findViewById(ViewIds.editTextPhoneNumber);
		tempCodeEdit = findViewById(ViewIds.editTextTempCode);

		EditText editText = findViewById(ViewIds.editTextTempCode);
		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){

			}

			@Override
			public void afterTextChanged(Editable s){
				Button button = findViewById(ViewIds.buttonVerifyTempCode);
				// The verify button is enabled only at exactly six characters, so a shorter or
				// longer entry cannot be submitted.
				if (s.length() == 6) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			}
		});
		editText = findViewById(ViewIds.editTextPhoneNumber);
		editText.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){

			}

			@Override
			public void afterTextChanged(Editable s){
				Button button = findViewById(ViewIds.buttonSendPhone);
				// The send button follows Helpers.isValidPhoneNumber on the raw text, while
				// sendPhoneCode sends the normalized form.
				if (Helpers.isValidPhoneNumber(s.toString())) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			}
		});
		if (getIntent().getBooleanExtra("EXTRA_FORCED_ONBOARDING", false)) {
			setProgressValue(2,7);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Up navigation cancels with RESULT_CANCELED, and any other item returns false so it is
		// not consumed here.
		if(item.getItemId() == android.R.id.home){
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(AnimIds.in_from_right, AnimIds.out_to_left);
			return true;

		}
		return false;
	}

	@Override
	public void onComplete(NetworkRequest request){
		TextView tv = findViewById(ViewIds.statusText);
		if(request instanceof SendTempCodeRequest){
			SendTempCodeRequest sendRequest = (SendTempCodeRequest)request;
			Button button = findViewById(ViewIds.buttonSendPhone);
			// Only ERROR re-enables the send button. Any other result disables it and relabels it
			// as code sent, so the user cannot send again unless a later verification fails.
			if(sendRequest.getResult() == SendTempCodeRequest.SendCodeResult.ERROR){
				button.setEnabled(true);

				tv.setText(StringIds.activity_tempcode_status_phoneerror);
				tv.setTextColor(ContextCompat.getColor(this, ColorIds.status_bad));
			}else{
				button.setEnabled(false);
				button.setText(StringIds.activity_tempcode_code_sent);

				tv.setText(StringIds.activity_tempcode_status_receive);
				tv.setTextColor(ContextCompat.getColor(this, ColorIds.textcolor_base));
			}
		}else if(request instanceof VerifyTempCodeRequest){
			VerifyTempCodeRequest verifyTempCodeRequest = (VerifyTempCodeRequest)request;
			switch(verifyTempCodeRequest.getResult()){
				case ERROR:
					tv.setText(StringIds.activity_tempcode_status_code_incorrect);
					tv.setTextColor(ContextCompat.getColor(this, ColorIds.status_bad));

					// A wrong code enables the send button again and restores its label, so a new
					// code can be requested.
					Button button = findViewById(ViewIds.buttonSendPhone);
					button.setEnabled(true);
					button.setText(StringIds.activity_tempcode_send_code);
					break;
				case SUCCESS:
					setResult(RESULT_OK);
					finish();
					break;
			}
		}else if(request instanceof VerifyByTagRequest){
			VerifyByTagRequest verifyByTagRequest = (VerifyByTagRequest)request;
			switch(verifyByTagRequest.getResult()){
				// Every non-success result of the by-tag check shows the same incorrect-code
				// message and allows a new code to be sent.
				case ERROR:
				case INVALID_TAG:
				case ALREADY_USED:
				case ALREADY_ADDED:
				case GET_PHONE_NUMBER:
				case GET_TEMP_CODE:
				case INVALID_TEMP_CODE:
					tv.setText(StringIds.activity_tempcode_status_code_incorrect);
					tv.setTextColor(ContextCompat.getColor(this, ColorIds.status_bad));

					Button button = findViewById(ViewIds.buttonSendPhone);
					button.setEnabled(true);
					button.setText(StringIds.activity_tempcode_send_code);
					break;
				case SUCCESS:
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}

}
