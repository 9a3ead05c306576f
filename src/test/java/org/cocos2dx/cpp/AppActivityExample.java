/*
 * Runs the whole app against the AdServer stub and prints what it sees instead of asserting
 * anything. The RevMob stub posts its callbacks to the main looper, so the looper is idled after
 * those calls before their effects are read. The final loop waits up to 15 s of real time, 150
 * sleeps of 100 ms, for the top banner's URL. It idles the looper each round so MyAd's posted show
 * calls run.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app and makes the calls that the game makes through JNI: mvn -B test -Dtest=AppActivityExample */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = AdServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        RevMobService.loadBanner();
        // Called twice because RevMobServiceTest expects the first call only to load the ad.
        RevMobService.showFullscreen();
        shadowOf(getMainLooper()).idle();
        RevMobService.showFullscreen();
        RevMobService.showRewardedVideo();
        shadowOf(getMainLooper()).idle();
        System.out.println("reward earned: " + RevMobService.getRevordValue());
        new RevMobService().openLink(null);
        System.out.println("link opened: " + shadowOf(activity).getNextStartedActivity());
        MyAd ad = MyAd.getInstance();
        for (int i = 0; i < 150 && shadowOf(ad.topView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("full page ad: " + shadowOf(ad.fullPageView).getLastLoadedUrl());
        System.out.println("top banner: " + shadowOf(ad.topView).getLastLoadedUrl());
        System.out.println("bottom banner: " + shadowOf(ad.bottomView).getLastLoadedUrl());
        server.stop(0);
    }
}
