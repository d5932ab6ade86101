/*
 * Collects a credit card's number, CVV, name on card, ZIP and expiry, and gates submission on
 * their validity. Each edit re-runs validateForm, which error-tints invalid non-empty fields and
 * enables or disables both the ok menu item and the Continue button through updateSubmitState.
 * Checking the number also swaps a brand logo fragment into frameCCType with a flip animation. The
 * expiry is normalized to MM/YY on screen and kept as MMYY in expCode, whether typed or picked
 * from the date dialog. While resumed, a broadcast receiver finishes the activity with RESULT_OK,
 * and submitting calls onSubmit, which is empty here so subclasses can override it.
 */
package com.elnero.bpbaselib.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.elnero.bpbaselib.AnimResources;
import com.elnero.bpbaselib.ColorIds;
import app.res.DrawableIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;
import app.res.ViewIds;

import app.dialogs.CardTypeFragment;
import app.dialogs.DatePickerDialogFragment;

import app.network.NetworkRequest;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the data entry for a Credit Card on the form.
 */
public class EditCreditCardActivity extends
	ElneRoActivity implements
	NetworkRequest.Callback,
	AdapterView.OnItemSelectedListener,
	View.OnClickListener,
	DatePickerDialogFragment.DatePickerListener {
	
	/**
	 * Brand logo fragments are created on first use in showCardTypeFragment and reused afterward;
	 * mGenericFragment is instead rebuilt on every onCreate.
	 */
	private CardTypeFragment mVisaFragment = null;
	private CardTypeFragment mMastercardFragment = null;
	private CardTypeFragment mAmexFragment = null;
	private CardTypeFragment mDiscoverFragment = null;
	private CardTypeFragment mGenericFragment = null;
	protected AppCompatEditText ccNumberEdit;
	protected AppCompatEditText ccvEdit;
	protected AppCompatEditText nameEdit;
	protected AppCompatEditText zipEdit;
	protected AppCompatEditText expEdit;
	/**
	 * Expiry as four digits, month then two-digit year, rewritten by the expiry watcher and by
	 * onDateSelected.
	 */
	protected String expCode = "0203";
	
	private ColorStateList mDefaultTint = null;
	/**
	 * Built on the first validateForm call and reused for every field afterward.
	 */
	private ColorStateList mErrorTint = null;
	
	protected android.widget.CheckBox checkBoxSave;
	protected AppCompatEditText userDefEdit;
	protected TextView userDefLabel;
	protected Button buttonContinue;
	
	/**
	 * Entry point the text watchers use to re-run validation; returns the same result as
	 * validateForm.
	 */
	static boolean refreshValidation(EditCreditCardActivity editCreditCardActivity) {
		return editCreditCardActivity.validateForm();
	}
	
	/**
	 * Every field is checked without stopping at the first failure, so each call refreshes every
	 * field's tint. A null tint list restores the default background, so an empty field fails
	 * validation without showing red. Checking the card number also updates the brand logo as a
	 * side effect.
	 */
	private boolean validateForm() {
		
		boolean success = true;
		
		if (mErrorTint == null) {
			// The first state spec matches when the field is not focused, and the empty spec
			// matches anything else, so the order matters: red shows on an unfocused field and the
			// primary color on the focused one.
			mErrorTint = new ColorStateList(
				new int[][] {
					new int[] {-android.R.attr.state_focused},
					new int[] { /* default */ }
				},
				new int[] {
					Color.RED,
					getResources().getColor(ColorIds.design_default_color_primary)
				}
			);
		}
		
		// Card number must pass the Luhn check and match a known card type
		if (isValidCardNumber(ccNumberEdit.getText().toString()) == false) {
			// Only typed but invalid numbers are tinted red; an empty field stays plain but still
			// blocks submission.
			if (ccNumberEdit.getText().toString().length() > 0) {
				ccNumberEdit.setSupportBackgroundTintList(mErrorTint);
			} else {
				ccNumberEdit.setSupportBackgroundTintList(null);
			}
			success = false;
		} else {
			ccNumberEdit.setSupportBackgroundTintList(null);
		}
		
		// CVV should be 3 or 4 digits
		if (ccvEdit.length() == 3 || ccvEdit.length() == 4) {
			ccvEdit.setSupportBackgroundTintList(null);
		} else {
			if (ccvEdit.getText().toString().length() > 0) {
				ccvEdit.setSupportBackgroundTintList(mErrorTint);
			} else {
				ccvEdit.setSupportBackgroundTintList(null);
			}
			success = false;
		}
			
		// Must have name on Card
		if (nameEdit.length() == 0) {
			if (nameEdit.getText().toString().length() > 0) {
				nameEdit.setSupportBackgroundTintList(mErrorTint);
			} else {
				nameEdit.setSupportBackgroundTintList(null);
			}
			success = false;
		} else {
			nameEdit.setSupportBackgroundTintList(null);
		}
			
		// ZIP should be 5 digits
		if (zipEdit.length() == 5) {
			zipEdit.setSupportBackgroundTintList(null);
		} else {
			if (zipEdit.getText().toString().length()>0) {
				zipEdit.setSupportBackgroundTintList(mErrorTint);
			} else {
				zipEdit.setSupportBackgroundTintList(null);
			}
			success = false;
		}
			
		// Expiration date must not be 00/00
		if (expEdit.getText().toString().contentEquals("00/00")) {
			expEdit.setSupportBackgroundTintList(mErrorTint);
			success = false;
		} else {
			expEdit.setSupportBackgroundTintList(null);
		}
		
		updateSubmitState(success);
		
		return success;
	}
	
	/**
	 * Returns early when the requested type is already shown, so validating on every keystroke
	 * does not restart the flip animation. Brand fragments get their image argument once, when
	 * created. NONE reuses the generic fragment and flips to the right; the brands flip to the
	 * left.
	 */
	private void showCardTypeFragment(CardType cardType) {
		
		if (this.cardType == cardType) {
			return;
		}
		
		Bundle arguments = new Bundle();
		int enterAnimation = AnimResources.card_flip_left_in;
		int exitAnimation = AnimResources.card_flip_left_out;
		
		CardTypeFragment fragment = null;
		switch (cardType) {
			case MASTERCARD:
				if (mMastercardFragment == null) {
					mMastercardFragment = new CardTypeFragment();
					arguments.putInt("cctypefragment.image_id", DrawableIds.logo_mastercard);
					mMastercardFragment.setArguments(arguments);
				}
				fragment = mMastercardFragment;
				break;
			case VISA:
				if (mVisaFragment == null) {
					mVisaFragment = new CardTypeFragment();
					arguments.putInt("cctypefragment.image_id", DrawableIds.logo_visa);
					mVisaFragment.setArguments(arguments);
				}
				fragment = mVisaFragment;
				break;
			case DISCOVER:
				if (mDiscoverFragment == null) {
					mDiscoverFragment = new CardTypeFragment();
					arguments.putInt("cctypefragment.image_id", DrawableIds.logo_discover);
					mDiscoverFragment.setArguments(arguments);
				}
				fragment = mDiscoverFragment;
				break;
			case AMEX:
				if (mAmexFragment == null) {
					mAmexFragment = new CardTypeFragment();
					arguments.putInt("cctypefragment.image_id", DrawableIds.logo_amex);
					mAmexFragment.setArguments(arguments);
				}
				fragment = mAmexFragment;
				break;
			case NONE:
				fragment = mGenericFragment;
				enterAnimation = AnimResources.card_flip_right_in;
				exitAnimation = AnimResources.card_flip_right_out;
			default: break;
		}
		
		// commitAllowingStateLoss lets the swap go through even if it runs after the activity's
		// state was saved, where a plain commit would throw.
		getFragmentManager().beginTransaction().setCustomAnimations(enterAnimation, exitAnimation).replace(ViewIds.frameCCType, fragment).commitAllowingStateLoss();
		
		// Recorded after the transaction so the next call with the same type returns early.
		this.cardType = cardType;
	}
	
	/**
	 * Luhn checksum walking from the rightmost digit and doubling every second one; the number
	 * must pass it and then match a brand's length and prefix rules. Example "4111111111111111":
	 * the eight undoubled ones add 8, the seven doubled ones add 14, and the leading 4 doubled
	 * adds 8, so the sum is 30, divisible by 10, and 16 digits starting with 4 give VISA.
	 */
	private boolean isValidCardNumber(CharSequence cardNumber) {
		int sum = 0, digit = 0, addend = 0;
		boolean timesTwo = false;
		
		// Luhn checksum
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
			digit = cardNumber.charAt(i) - '0';
			if (timesTwo) {
				addend = digit * 2;
			}
			else {
				addend = digit;
			}
			// A doubled digit of 10 or more is replaced by its digit sum, for example 7 becomes 14
			// and then 5.
			if (addend >= 10) {
				addend -= 9;
			}
			sum += addend;
			timesTwo = !timesTwo;
		}
		
		ColorMatrix cm = new ColorMatrix();
		if (cardNumber.length() == 0) {
			cm.setSaturation(1);
		} else {
			cm.setSaturation(0);
		}
		
		// A zero sum is rejected as well, so an empty field or a run of zeros never counts as
		// valid.
		if (sum == 0 || sum % 10 != 0) {
			showCardTypeFragment(CardType.NONE);
        	return false;
        }
		
		// Visa: exactly 16 digits starting with 4.
		if (cardNumber.length() == 16 && cardNumber.charAt(0) == '4') {
			showCardTypeFragment(CardType.VISA);
            return true;
		}
		
		// Mastercard: 16 digits with a prefix from 51 to 55 or from 22 to 27.
		if (cardNumber.length() == 16 && ((cardNumber.charAt(0) == '5' && (cardNumber.charAt(1) >= '1' && cardNumber.charAt(1) <= '5')) || (cardNumber.charAt(0) == '2' && (cardNumber.charAt(1) >= '2' && cardNumber.charAt(1) <= '7')))) {
			showCardTypeFragment(CardType.MASTERCARD);
            return true;
		}
		
		// Discover: 16 digits starting with 65, 644 to 649, 6011, or 622126 to 622925, comparing
		// prefixes parsed as integers.
		if (cardNumber.length() == 16 && cardNumber.charAt(0) == '6') {
            if ((cardNumber.charAt(1) == '5') ||
                (Integer.parseInt((String) cardNumber.subSequence(0, 3)) >= 644 && Integer.parseInt((String) cardNumber.subSequence(0, 3)) <= 649) ||
                (Integer.parseInt((String) cardNumber.subSequence(0, 4)) == 6011) ||
                (Integer.parseInt((String) cardNumber.subSequence(0, 6)) >= 622126 && Integer.parseInt((String) cardNumber.subSequence(0, 6)) <= 622925))
            {
            	showCardTypeFragment(CardType.DISCOVER);
                return true;
            }
        }
		
		// Amex: exactly 15 digits starting with 34 or 37.
		if (cardNumber.length() == 15 && (cardNumber.charAt(0) == '3' && (cardNumber.charAt(1) == '4' || cardNumber.charAt(1) == '7'))) {
			showCardTypeFragment(CardType.AMEX);
            return true;
		}
		
		// A number that passes the Luhn check but matches no brand is still rejected and shows the
		// generic logo.
		showCardTypeFragment(CardType.NONE);
        return false;
	}

	enum CardType {
		MASTERCARD,
		VISA,
		DISCOVER,
		AMEX,
		NONE
	};
	/**
	 * Starts as NONE to match the generic fragment added on first creation.
	 */
	private CardType cardType = CardType.NONE;
	
	@Override
	public void onPostCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
	}
	
	/**
	 * Called from both the Continue button and the ok menu item; updateSubmitState disables both
	 * while the form is invalid.
	 */
	protected void onSubmit() {
		
	}

	/**
	 * Enables or disables the ok menu item and the Continue button.
	 * @param enabled whether submitting is allowed
	 */
	protected void updateSubmitState(boolean enabled) {
		
		// When no menu is held yet, only the button is updated; onCreateOptionsMenu validates
		// again once the ok item exists.
		Menu m = this.menu;
		if (m != null) {
			MenuItem mi = m.findItem(ViewIds.menu_ok);
			mi.setEnabled(enabled);
		}
		
		buttonContinue.setEnabled(enabled);
	}
	
	/**
	 * Finishes with RESULT_OK on any broadcast that matches its filter; registered in onResume and
	 * unregistered in onPause.
	 */
	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EditCreditCardActivity.this.setResult(Activity.RESULT_OK);
			finish();
		}	
	};

	@Override
	public void onClick(View v) {
		// Tapping the expiry field opens the date picker; the choice comes back through
		// onDateSelected.
		if (v == this.expEdit) {
			Bundle args = new Bundle();
			args.putInt("bpdialogfragment.title_id", StringIds.activity_edit_creditcard_exp_title);
			this.showDialogOfClass(DatePickerDialogFragment.class, args);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_edit_credit_card);
		
		showUp = false;
		
		// An optional title resource id; -1 marks the extra as absent.
		if (getIntent().getIntExtra("editcreditcardactivity.extra_titleid", -1) != -1) {
			setTitle(getIntent().getIntExtra("editcreditcardactivity.extra_titleid", -1));
		}
		
		// Shared by number, CVV, name and ZIP. Expiry has its own watcher that reformats the text
		// and then validates too.
		TextWatcher validationWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshValidation(EditCreditCardActivity.this);
			}
		};
		
		ccNumberEdit = findViewById(ViewIds.editTextCCNumber);
		ccvEdit = findViewById(ViewIds.editTextCCV);
		nameEdit = findViewById(ViewIds.editTextName);
		zipEdit = findViewById(ViewIds.editTextZip);
		expEdit = findViewById(ViewIds.editTextExp);
		userDefEdit = findViewById(ViewIds.editTextUserDef);
		userDefLabel = findViewById(ViewIds.textViewUserDef);
		checkBoxSave = findViewById(ViewIds.checkBoxSave);
		buttonContinue = findViewById(ViewIds.buttonContinue);
		
		buttonContinue.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		
		ccNumberEdit.addTextChangedListener(validationWatcher);
		ccvEdit.addTextChangedListener(validationWatcher);
		nameEdit.addTextChangedListener(validationWatcher);
		zipEdit.addTextChangedListener(validationWatcher);
		
		expEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("AFTERTEXT", s.toString());
				// Two digits, an optional slash, then two digits, found anywhere in the text.
				// Example: "1225" gives month 12 and year 25, so expCode becomes "1225" and the
				// field shows "12/25". The month is not range-checked.
				String pattern = "(\\d{2})/{0,1}(\\d{2})";

				// Create a Pattern object
				Pattern r = Pattern.compile(pattern);

				// Now create matcher object.
				Matcher m = r.matcher(s.toString());
				if (m.find()) {
					int month = Integer.parseInt(Objects.requireNonNull(m.group(1)));
					int year = Integer.parseInt(Objects.requireNonNull(m.group(2)));
					expCode = String.format(Locale.US, "%02d%02d", month, year );
					
					// The watcher is detached while the text is rewritten; otherwise setText would
					// call this method again from inside itself.
					expEdit.removeTextChangedListener(this);
					expEdit.setText(String.format(Locale.US, "%02d/%02d", month, year));
					expEdit.addTextChangedListener(this);
				}
				// Validation runs whether or not the text matched the pattern.
				refreshValidation(EditCreditCardActivity.this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// Made on every creation, so NONE always has a logo to show. It is added only on first
		// creation; on recreation the fragment manager restores the fragment shown before.
		Bundle arguments = new Bundle();
		mGenericFragment = new CardTypeFragment();
		arguments.putInt("cctypefragment.image_id", DrawableIds.logo_generic);
		arguments.putInt("cctypefragment.tint_id", ColorIds.dusty_blue);
		mGenericFragment.setArguments(arguments);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(ViewIds.frameCCType, mGenericFragment).commit();
		}
		expEdit.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ok item exists only after inflation, so validation runs here to set its enabled
		// state.
		inflateMenu(menu, app.res.LayoutIds.activity_menu_ok);
		// Takes the state of the form as it is now, which may already be complete.
		validateForm();
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		this.validateForm();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Up navigation abandons the form with RESULT_CANCELED.
		if (itemId == android.R.id.home) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		if (itemId == ViewIds.menu_ok) {
			onSubmit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver is active only while the
		// activity is resumed.
		unregisterReceiver(mCloseReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter closeFilter = new IntentFilter();
		registerReceiver(mCloseReceiver, closeFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
		
		// Re-syncs the tints and the submit state with the current field contents.
		validateForm();
	}
	
	@Override
	public void onComplete(NetworkRequest completedRequest) {
		// Do nothing
	}
	
	@Override
	public void onDateSelected(String text, int year, int month, int day) {
		// The picked month is shifted up by one and 2000 is taken off the year: month 2 of 2027
		// gives "0327" and shows "03/27". setText then fires the expiry watcher, which re-parses
		// the text and validates.
		this.expCode = String.format(Locale.US, "%02d%02d", month + 1, year - 2000 );
		
		expEdit.setText(String.format(Locale.US, "%02d/%02d", month + 1, year - 2000));
	}
}
