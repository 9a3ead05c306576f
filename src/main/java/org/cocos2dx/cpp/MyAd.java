/*
 * Owns three hidden WebViews, a top banner, a bottom banner and a full page, and shows or hides
 * them on request. start makes the views and stores the user agent and last network location in
 * static fields. It then reads the advertising id on a new thread, hands two new Timers to
 * SendRequest for the banner feeds, and starts the full-page load. Showing goes through
 * runOnUiThread and hiding through a main-looper Handler, so view changes stay on the UI thread.
 */
package org.cocos2dx.cpp;

import java.util.Timer;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class MyAd {
	// The game's ids with its ad network
	private final static int COMPANY_ID=7;
	private final static int PRODUCT_ID=42;
	private final static String localAd="file:///android_asset/localad.png";
	static String googleAdId,geos,userAgent,topUrl,bottomUrl,fullPageUrl;
	static int companyId,productId;
	static boolean geosReady;
	private static MyAd instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private Timer timer,secondTimer;
	WebView topView,bottomView,fullPageView;

	public static MyAd getInstance() {
		if(instance==null){
			instance = new MyAd();
		}
		return instance;
	}

	/**
	 * @see Makes the ad views and starts fetching ads
	 * **/
	public void start(Activity activity, FrameLayout frameLayout) {
		// A repeated start cancels the old timers, dropping any tasks scheduled on them;
		// secondTimer is always set together with timer, so it is not null here either.
		if(timer!=null){
			timer.cancel();
			secondTimer.cancel();
		}
		this.activity = activity;
		companyId = COMPANY_ID;
		productId = PRODUCT_ID;
		topView = InitializeWebView.create(activity, frameLayout, Gravity.TOP);
		bottomView = InitializeWebView.create(activity, frameLayout, Gravity.BOTTOM);
		fullPageView = InitializeWebView.create(activity, frameLayout, Gravity.FILL);
		userAgent = topView.getSettings().getUserAgentString();
		// This is null when no network fix is cached, and geos then keeps its old value; a fix at
		// 48.85, 2.35 gives "48.85,2.35".
		Location location = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		geosReady = location!=null;
		if(geosReady){
			geos = location.getLatitude()+","+location.getLongitude();
		}
		final Timer first = timer = new Timer();
		final Timer second = secondTimer = new Timer();
		final Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reading the id can block and throw, hence the separate thread; on failure
				// googleAdId keeps its old value and the fetches still run.
				try{
					googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				}catch (Exception e) { e.printStackTrace(); }
				SendRequest.ShowAds(first);
				SendRequest.ShowSecondAds(second);
				SendRequest.LoadFullPageAD();
			}
		}).start();
	}

	public String getImei() {
		return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public void CallNet() {
		show(topView, topUrl);
		show(bottomView, bottomUrl);
	}

	public void CallLocal() {
		show(topView, localAd);
		show(bottomView, localAd);
	}

	public void showfull() {
		show(fullPageView, fullPageUrl);
	}

	/**
	 * @param tA seconds the top banner stays, tB the bottom one
	 * **/
	public void CheckForCounter(int tA, int tB) {
		// The two hides are scheduled apart: with tA 5 and tB 8, the top hides at 5 s and the
		// bottom 3 s later.
		hideAfter(topView, tA);
		hideAfter(bottomView, tB);
	}

	public void CheckForFullPageCounter(int fVal) {
		hideAfter(fullPageView, fVal);
	}

	private void show(final WebView view, final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(url);
				view.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Zero or negative seconds hide on the next pass of the main looper, since postDelayed treats
	 * a negative delay as zero.
	 */
	private void hideAfter(final WebView view, int seconds) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, seconds*1000L);
	}
}
