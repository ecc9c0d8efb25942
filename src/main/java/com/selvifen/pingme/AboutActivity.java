package com.selvifen.pingme;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Activity which displays application about information
 * 
 * 
 */
public class AboutActivity extends PingmeBaseActivity {

	@Override
	protected int getContentView() {
		return R.layout.activity_about;
	}

	/**
	 * show about document in webview
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WebView webView = (WebView)findViewById(R.id.about_webview);
		webView.loadUrl("file:///android_res/raw/about.html");
	}

}
