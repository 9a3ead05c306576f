// Stand-in for the RevMob SDK, an outside ad service that is not rebuilt here: it serves no ads,
// it reports each ad as received, shown and closed, later on the main looper, as the SDK does.
package com.revmob;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
    private boolean videoLoaded;

    public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
        later(listener::onRevMobSessionStarted);
        return new RevMob();
    }

    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public RevMobBanner preLoadBanner(Activity activity, RevMobAdsListener listener) {
        later(listener::onRevMobAdReceived);
        return new RevMobBanner(activity, listener);
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        later(listener::onRevMobAdReceived);
        return new RevMobFullscreen(listener);
    }

    public RevMobFullscreen createVideo(Activity activity, RevMobAdsListener listener) {
        later(() -> {
            videoLoaded = true;
            listener.onRevMobVideoLoaded();
        });
        return new RevMobFullscreen(listener);
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, RevMobAdsListener listener) {
        later(listener::onRevMobRewardedVideoLoaded);
        return new RevMobFullscreen(listener);
    }

    public void openLink(Activity activity, RevMobAdsListener listener) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        later(listener::onRevMobAdClicked);
    }

    public void printEnvironmentInformation(Activity activity) {
        Log.i("RevMob", "RevMob stand-in, Android SDK " + Build.VERSION.SDK_INT + ", app " + activity.getPackageName());
    }
}
