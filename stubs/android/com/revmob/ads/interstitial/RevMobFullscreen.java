// Stand-in for the RevMob SDK's fullscreen ads and videos (see RevMob): each shows and closes at once.
package com.revmob.ads.interstitial;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {
    private final RevMobAdsListener listener;

    public RevMobFullscreen(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void show() {
        RevMob.later(() -> {
            listener.onRevMobAdDisplayed();
            listener.onRevMobAdDismissed();
        });
    }

    public void showVideo() {
        RevMob.later(() -> {
            listener.onRevMobVideoStarted();
            listener.onRevMobVideoFinished();
        });
    }

    public void showRewardedVideo() {
        RevMob.later(() -> {
            listener.onRevMobRewardedVideoStarted();
            listener.onRevMobRewardedVideoCompleted();
        });
    }
}
