/*
 * Shows the start screen to signed-out users, and sends users with a stored sign-in token straight
 * to LoginActivity. onCreate first moves settings kept under an older preferences layout, then
 * either forwards or builds the screen with setupViews. A sliding panel holds a WebView, and that
 * view's content depends on the application's action prefix. With "PTOLL", a bundled availability
 * document is loaded once the network service connects, and again on each documents-received
 * broadcast while the activity is resumed. With "ELNERO", the first expansion of the panel loads a
 * remote locations page, after a location permission check.
 */
package com.elnero.bpbaselib.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.ElneRoApplication;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StringIds;
import com.github.zagum.expandicon.ExpandIconView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.dialogs.TermsOfServiceDialogFragment;

import java.util.Map;
import java.util.Set;

public class StartActivity extends ElneRoActivity
	implements PanelSlideListener, View.OnClickListener
{

	private SlidingUpPanelLayout slidingLayout;
	private Button loginButton;
	private Button newAccountButton;
	private ImageButton helpButton;
	private TextView tosTextView;
	private ExpandIconView expandIcon;
	private WebView webView;

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts only refresh the page
	 * while the activity is in the foreground.
	 */
	private final BroadcastReceiver reloadReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			refreshAvailability(StartActivity.this);
		}
	};

	static void refreshAvailability(StartActivity a){
		a.loadAvailabilityPage();
	}

	/**
	 * Runs only from onCreate, and only when no stored token sent the user on to sign in, so the
	 * view fields stay null on the forwarding path.
	 */
	private void setupViews(){
		setContentView(LayoutIds.activity_start);

		webView = findViewById(ViewIds.webView);
		getIntent();
		webView.getSettings().setJavaScriptEnabled(true);

		//Config the web views
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// The progress callback is empty, and every geolocation prompt is answered with a grant
		// that is also retained, so pages in this WebView get location without asking the user.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress){
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(String host, GeolocationPermissions.Callback c){
				c.invoke(host, true, true);
			}
		});
		// Clears the cache and history and turns caching off, so each load fetches fresh content
		// instead of reusing an earlier session's.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		View sliding = findViewById(ViewIds.slidingLayout);
		// The panel wiring is optional; when the layout has no sliding container, slidingLayout
		// and expandIcon stay unset.
		if(sliding != null){
			slidingLayout = (SlidingUpPanelLayout)sliding;
			slidingLayout.addPanelSlideListener(this);
			slidingLayout.setScrollableView(webView);
			expandIcon = findViewById(ViewIds.expandIconView);
			// A fraction of 1 matches the collapsed panel, using the same mapping as onPanelSlide.
			expandIcon.setFraction(1, false);

			slidingLayout.setScrollableViewHelper(new ScrollHelper());
		}

		loginButton = findViewById(ViewIds.buttonLogin);
		loginButton.setOnClickListener(this);

		newAccountButton = findViewById(ViewIds.buttonNewAccount);
		newAccountButton.setOnClickListener(this);

		helpButton = findViewById(ViewIds.buttonHelp);
		helpButton.setOnClickListener(this);

		tosTextView = findViewById(ViewIds.textViewAgreeTos);
		tosTextView.setOnClickListener(this);

		// The formatted string holds HTML markup. API 24 and later use the flags overload in legacy
		// mode; older APIs only have the single-argument form.
		String tosReplacedString = String.format(getString(StringIds.activity_start_tosagree), getString(StringIds.elnero_app_name));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			tosTextView.setText(Html.fromHtml(tosReplacedString, Html.FROM_HTML_MODE_LEGACY));
		}else{
			tosTextView.setText(Html.fromHtml(tosReplacedString));
		}
	}

	private void loadAvailabilityPage(){
		if(webView != null && getNetworkService() != null){
			if(((ElneRoApplication)getNetworkService().getApplication()).getActionPrefix().contentEquals("PTOLL")){
				String content = getNetworkService().getScheduler().findDocument("availability", "en").getText(this);
				webView.loadDataWithBaseURL("file:///android_res/", content, "text/html", null, null);
			}
		}
	}

	@Override
	public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState){
		if(webView != null && getNetworkService() != null){
			if(((ElneRoApplication)getNetworkService().getApplication()).getActionPrefix().contentEquals("ELNERO")){
				if(newState == PanelState.EXPANDED){
					if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED){
						loadLocationPage();
					}else{
						ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1858);
					}
				}
			}
		}
	}

	@Override
	public void onServiceConnected(){
		super.onServiceConnected();
		loadAvailabilityPage();
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset){
		// Inverts the slide offset, so the icon's fraction is 1 when the panel is collapsed
		// (offset 0) and 0 when it is fully expanded (offset 1).
		expandIcon.setFraction(1 - slideOffset, false);
	}

	/**
	 * Loads the locations page only when the WebView has never loaded a URL. Expanding the panel
	 * again just logs the existing URL, which keeps the current page and its navigation.
	 */
	protected void loadLocationPage(){
		if(webView.getOriginalUrl() != null){
			Log.d("StartActivity", webView.getOriginalUrl());
		}else{
			webView.loadUrl(getString(StringIds.elnero_weburl) + "locations?pi=1");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Code 0x5007 is the sign-up launch in onClick. When sign-up finishes with RESULT_OK, this
		// screen is replaced by LoginActivity.
		if(requestCode == 0x5007 && resultCode == Activity.RESULT_OK){
			//swap to login
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v){
		if(v == helpButton){
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			overridePendingTransition(AnimIds.in_from_bottom, AnimIds.out_to_top);
		}else if(v == loginButton){
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(AnimIds.in_from_bottom, AnimIds.out_to_top);
		}else if(v == newAccountButton){
			// Sign-up is reached through the component "<package>.NewAccountActivityAlias". If the
			// package lookup throws, the exception is printed and the intent is still started with
			// no component set.
			Intent signup = new Intent();

			try{
				PackageManager pm = getPackageManager();
				Log.d("TEST", "Got PM");
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				Log.d("TEST", getPackageName());

				ComponentName cn;
				cn = new ComponentName(pi.packageName, getPackageName() + ".NewAccountActivityAlias");
				Log.d("TEST", getPackageName());
				signup.setComponent(cn);
				Log.d("TEST", cn.flattenToString());
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
			startActivityForResult(signup, 0x5007);
		}else if(v == tosTextView){
			Bundle args = new Bundle();
			args.putBoolean("TOSDialogFragment.extra.required", true);
			args.putString("TOSDialogFragment.extra.document", "tos");
			showDialogOfClass(TermsOfServiceDialogFragment.class, args);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// A true "startactivity.close_app" extra finishes the activity before any setup, which
		// closes it immediately.
		if(getIntent().getBooleanExtra("startactivity.close_app", false)){
			finish();
			return;
		}

		DisplayMetrics dm  = getResources().getDisplayMetrics();
		switch(dm.densityDpi){
			case DisplayMetrics.DENSITY_LOW:
				Log.d("DEVINFO", "LDPI");
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				Log.d("DEVINFO", "MDPI");
				break;
			case DisplayMetrics.DENSITY_HIGH:
				Log.d("DEVINFO", "HDPI");
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.d("DEVINFO", "XHDPI");
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.d("DEVINFO", "XXHDPI");
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				Log.d("DEVINFO", "XXXHDPI");
				break;
			default:
				Log.d("DEVINFO", "Unknown Density: " + dm.densityDpi);
		}

		switch(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK){
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				Log.d("DEVINFO", "Small screen");
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				Log.d("DEVINFO", "Normal screen");
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				Log.d("DEVINFO", "Large screen");
				break;
			default:
				Log.d("DEVINFO", "Screen size is neither large, normal or small");
		}

		Log.d("DEVINFO", "SSWD: " + getResources().getConfiguration().smallestScreenWidthDp);

		//Migrate old config settings
		SharedPreferences oldPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences prefs = getSharedPreferences("cred", MODE_PRIVATE);
		SharedPreferences otherPrefs = getSharedPreferences("other", MODE_PRIVATE);
		// The migration runs only when the old package-named file still holds "auth_token". It
		// copies the four credential values under "cred."-prefixed keys and then deletes the
		// listed keys. Only after that does it copy what is left into "other", so the deleted keys
		// are not carried over.
		if(oldPrefs.contains("auth_token")){
			prefs.edit()
				.putString("cred.auth_token", oldPrefs.getString("auth_token", null))
				.putString("cred.passcode", oldPrefs.getString("passcode", null))
				.putBoolean("cred.use_passcode", oldPrefs.getBoolean("use_passcode", false))
				.putString("cred.uuid", oldPrefs.getString("device_uuid", null))
				.commit();

			oldPrefs.edit()
				.remove("auth_token")
				.remove("passcode")
				.remove("use_passcode")
				.remove("registration_id")
				.remove("appVersion")
				.remove("onServerExpirationTimeMs")
				.commit();

			SharedPreferences.Editor edit = otherPrefs.edit();
			for(Map.Entry<String, ?> entry : oldPrefs.getAll().entrySet()){
				Object value = entry.getValue();
				String key = entry.getKey();

				// Each value is copied with the matching typed put, and a value of any other type
				// is dropped. The old file is cleared afterwards, so the migration does not run a
				// second time.
				if(value instanceof String){
					edit.putString(key, (String)value);
				}else if(value instanceof Set){
					edit.putStringSet(key, (Set<String>)value);
				}else if(value instanceof Integer){
					edit.putInt(key, (Integer)value);
				}else if(value instanceof Long){
					edit.putLong(key, (Long)value);
				}else if(value instanceof Float){
					edit.putFloat(key, (Float)value);
				}else if(value instanceof Boolean){
					edit.putBoolean(key, (Boolean)value);
				}
			}
			edit.apply();
			oldPrefs.edit()
				.clear()
				.apply();
		}

		requiresPasscode = false;

		// A token saved in "cred", including one just migrated above, skips this screen entirely.
		if(prefs.getString("cred.auth_token", null) != null){ //Got login
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}else{
			setupViews();
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		unregisterReceiver(reloadReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Calls loadLocationPage for this request code whatever the grant result was.
		if(requestCode == 1858){
			loadLocationPage();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ElneRoApplication.documentsReceivedAction);

		registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Reports a scroll position of 1 for every view and direction, so the panel never sees the web
	 * view as scrolled to its top (0).
	 */
	private static class ScrollHelper extends ScrollableViewHelper {
		@Override
		public int getScrollableViewScrollPosition(View view, boolean slidingLayoutMovingUp){
			Log.d("SVH", "Here at all?");
			return 1;
		}
	}

}
