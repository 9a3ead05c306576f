package org.cocos2dx.cpp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class InitializeWebView {
	static int rotation;

	/**
	 * @see Makes one hidden ad view in the frame, at the top, at the bottom or filling it (Gravity.FILL)
	 * **/
	static WebView create(Activity activity, FrameLayout frameLayout, int gravity) {
		// Kept from the last call, so the three views made in one MyAd.start share one value.
		rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Stays hidden until MyAd loads a page into it.
		webView.setVisibility(View.GONE);
		// Banners take their content's height; only the full-page view fills the frame's height.
		int height = gravity == Gravity.FILL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
		frameLayout.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
		return webView;
	}
}
