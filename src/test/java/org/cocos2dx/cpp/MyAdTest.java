package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;

import adserver.AdServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAdTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // The unreachable-server test starts no server; stopping one frees port 443 for the next
        // test.
        if (server != null) {
            server.stop(0);
        }
    }

    private static MyAd launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        return MyAd.getInstance();
    }

    /** Runs the main looper until done, for up to 15 s: the first banners come 10 s after the start. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Returns quietly after 15 s, 150 rounds of 100 ms, so a timeout shows up as a failure in
        // the assertions that follow.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static String url(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void bannerFeedsShowServedAdsAndHideAfterTheirCounters() throws Exception {
        server = AdServer.start();
        MyAd ad = launch();
        waitFor(() -> url(ad.topView) != null);
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        for (String slot : new String[] {"top", "bottom"}) {
            WebView view = slot.equals("top") ? ad.topView : ad.bottomView;
            // Either banner feed, ah or ah1, may have served the slot, so both stub URLs pass; the
            // message shows the URL actually loaded.
            assertTrue(url(view), Arrays.asList(AdServer.page(slot, "ah", MyAd.productId, MyAd.companyId),
                    AdServer.page(slot, "ah1", MyAd.productId, MyAd.companyId)).contains(url(view)));
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // In fake time only: the top hides at 5 s, and the bottom at 8 s, 3 s later.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(AdServer.TOP_SECONDS));
        assertEquals(View.GONE, ad.topView.getVisibility());
        assertEquals(View.VISIBLE, ad.bottomView.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(AdServer.BOTTOM_SECONDS - AdServer.TOP_SECONDS));
        assertEquals(View.GONE, ad.bottomView.getVisibility());
    }

    @Test
    public void unreachableServerShowsLocalAd() throws Exception {
        MyAd ad = launch();
        waitFor(() -> url(ad.topView) != null);
        // With no server the fetch fails and both banners show the bundled image; opening the
        // asset fails the test if the build lacks it.
        assertEquals("file:///android_asset/localad.png", url(ad.topView));
        assertEquals(url(ad.topView), url(ad.bottomView));
        assertEquals(View.VISIBLE, ad.bottomView.getVisibility());
        RuntimeEnvironment.getApplication().getAssets().open("localad.png").close();
    }

    @Test
    public void fullPageShowsPageForRotationThenHides() throws Exception {
        server = AdServer.start();
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        // ROTATION_90 is 1, which AdServer answers with the landscape page; it is set before
        // launch because the rotation is read when the views are made.
        shadowOf(displays.getDisplay(0)).setRotation(Surface.ROTATION_90);
        MyAd ad = launch();
        waitFor(() -> url(ad.fullPageView) != null);
        assertEquals(AdServer.page("landscape", "fullpage", MyAd.productId, MyAd.companyId), url(ad.fullPageView));
        assertEquals(View.VISIBLE, ad.fullPageView.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(AdServer.FULL_PAGE_SECONDS));
        assertEquals(View.GONE, ad.fullPageView.getVisibility());
    }

    @Test
    public void notFoundAnswerLeavesViewsAsTheyWere() throws Exception {
        server = AdServer.start();
        // Cleared so that waitFor can see when the full-page fetch has set it again.
        SendRequest.fullPageAdPath = null;
        MyAd ad = launch();
        waitFor(() -> SendRequest.fullPageAdPath != null);
        // The stub answers 404 to a product id of 0; 11.5 s outlasts the 10 s before the first
        // banner fetch.
        SendRequest.productId = 0;
        Thread.sleep(11500);
        shadowOf(getMainLooper()).idle();
        assertNull(url(ad.topView));
        assertEquals(View.GONE, ad.topView.getVisibility());
    }
}
