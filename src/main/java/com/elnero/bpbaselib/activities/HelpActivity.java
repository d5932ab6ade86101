/*
 * Loads the FAQ HTML document from the network service's scheduler into the inherited web view, at
 * most once, when the service connects or onNothingToLoad runs.
 */
package com.elnero.bpbaselib.activities;

import android.util.Log;

public class HelpActivity extends WebViewActivity {
	private boolean faqLoaded = false;
	
	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		if (!faqLoaded) {
			Log.d(this.getClass().getSimpleName(), "onServiceConnected");
			onNothingToLoad();
		}
	}
	
	@Override
	void onNothingToLoad() {
		if (faqLoaded) {
			return;
		}
		// If the service or web view is missing, faqLoaded stays false, so a later call tries
		// again.
		if (getNetworkService() != null && webView != null) {
			webView.loadDataWithBaseURL(
				"file:///android_res/",
				getNetworkService().getScheduler().findDocument("faq", "en").getText(HelpActivity.this),
				"text/html", null, null
			);
			faqLoaded = true;
		}
	}
}
