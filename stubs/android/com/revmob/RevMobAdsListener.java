// Stand-in for the RevMob SDK's listener (see RevMob): every callback does nothing by default.
package com.revmob;

public class RevMobAdsListener {
    public void onRevMobSessionStarted() {}
    public void onRevMobSessionNotStarted(String message) {}
    public void onRevMobAdReceived() {}
    public void onRevMobAdNotReceived(String message) {}
    public void onRevMobAdDisplayed() {}
    public void onRevMobAdDismissed() {}
    public void onRevMobAdClicked() {}
    public void onRevMobVideoLoaded() {}
    public void onRevMobVideoNotCompletelyLoaded() {}
    public void onRevMobVideoStarted() {}
    public void onRevMobVideoFinished() {}
    public void onRevMobRewardedVideoLoaded() {}
    public void onRevMobRewardedVideoStarted() {}
    public void onRevMobRewardedVideoCompleted() {}
}
