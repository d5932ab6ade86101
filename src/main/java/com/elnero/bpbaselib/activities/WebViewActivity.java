package com.elnero.bpbaselib.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

/**
 * Shows the page named by the webviewactivity.url extra. Without one, onNothingToLoad lets a
 * subclass load its own content. With webviewactivity.geoperm the page is granted the location,
 * as the start screen's locations page is.
 */
public class WebViewActivity extends ElneRoActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_web_view);
		webView = findViewById(ViewIds.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		if (getIntent().getBooleanExtra("webviewactivity.geoperm", false)) {
			webView.getSettings().setGeolocationEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onGeolocationPermissionsShowPrompt(String host, GeolocationPermissions.Callback c) {
					c.invoke(host, true, true);
				}
			});
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1858);
			}
		}
		String url = getIntent().getStringExtra("webviewactivity.url");
		if (url != null) {
			webView.loadUrl(url);
		} else {
			onNothingToLoad();
		}
	}

	void onNothingToLoad() {
	}
}
