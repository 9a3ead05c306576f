/*
 * Robolectric tests of RevMobService over the RevMob SDK stub, which posts each callback to the
 * main looper, so tests idle that looper before checking. Each test launches a fresh AppActivity,
 * which starts a RevMob session. Hidden state is read through reflection on private fields or by
 * counting log lines under the RevMob tag.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.revmob.ads.banner.RevMobBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RevMobServiceTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("RevMob").stream().filter(log -> log.msg.contains(message)).count();
    }

    /**
     * Reads a private static field by name; a renamed field makes this throw NoSuchFieldException.
     */
    private static Object field(String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = RevMobService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void sessionStartLoadsRewardedVideo() {
        shadowOf(getMainLooper()).idle();
        assertTrue(RevMobService.GetIsRevardVideoLoded());
    }

    @Test
    public void bannerIsShownOnceInContentThenHidden() {
        RevMobService.loadBanner();
        shadowOf(getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Showing must reuse an existing layout, not add another child to the content view.
        int layouts = content.getChildCount();
        RevMobService.showBanner();
        shadowOf(getMainLooper()).idle();
        assertEquals(layouts, content.getChildCount());
        // The banner is expected as the first child of the last layout; isShown needs it and every
        // ancestor visible, and a positive height shows it was laid out.
        View banner = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertTrue(banner instanceof RevMobBanner);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        RevMobService.hideBanner();
        // Checked without idling, so hideBanner must hide the banner at once.
        assertFalse(banner.isShown());
    }

    @Test
    public void fullscreenLoadsFirstThenShowsAndReloadsAfterDismissal() throws Exception {
        RevMobService.showFullscreen();
        shadowOf(getMainLooper()).idle();
        Object loaded = field("fullscreen");
        // After the first call, the second must log the not-loaded message exactly once and leave
        // a different fullscreen object.
        assertEquals(true, field("fullscreenIsLoaded"));
        RevMobService.showFullscreen();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged("Ad not loaded yet."));
        assertNotSame(loaded, field("fullscreen"));
    }

    @Test
    public void completedRewardedVideoEarnsRewardAndLoadsNext() {
        // A fresh session with a spare FrameLayout; there is no reward after the first show, and a
        // reward and a new video object after the second.
        RevMobService.startRevMobSession(activity, new android.widget.FrameLayout(activity));
        RevMobService.showRewardedVideo();
        shadowOf(getMainLooper()).idle();
        assertFalse(RevMobService.getRevordValue());
        Object shown = RevMobService.rewardedVideo;
        RevMobService.showRewardedVideo();
        shadowOf(getMainLooper()).idle();
        assertTrue(RevMobService.getRevordValue());
        assertNotSame(shown, RevMobService.rewardedVideo);
    }

    @Test
    public void openLinkStartsViewIntent() {
        // A null argument still opens a view intent, seen as the activity's next started one.
        new RevMobService().openLink(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void printEnvironmentInformationLogsApp() {
        RevMobService.printEnvironmentInformation();
        assertEquals(1, logged(activity.getPackageName()));
    }
}
