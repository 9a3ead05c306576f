/*
 * Wraps the RevMob ad SDK in static methods over shared static state, covering banner, fullscreen,
 * video and rewarded-video ads. startRevMobSession must run first, because every other method
 * reads the revmob session and currentActivity it sets. Loads are asynchronous: SDK listener
 * callbacks set the loaded flags, and the show methods check those flags before acting. A started
 * session preloads a rewarded video at once. Callers then poll GetIsRevardVideoLoded and
 * getRevordValue to learn when a video can play and when a reward was earned.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMobService {
   /**
    * Session handle assigned by startRevMobSession and null before that;
    * printEnvironmentInformation is the only method that checks it.
    */
   static RevMob revmob;
   static Activity currentActivity;
   private static RevMobBanner banner;
   private static RevMobFullscreen fullscreen;
   static  RevMobFullscreen rewardedVideo;
   private static RevMobFullscreen video;
   private static FrameLayout frameLayout;
   private static LinearLayout bannerLayout;
   /**
    * True from the fullscreen ad's received callback until its dismissal; showFullscreen uses it
    * to decide between showing and loading.
    */
   private static boolean fullscreenIsLoaded;
   private static boolean rewardedVideoIsLoaded;
   /**
    * Set true when a rewarded video completes and back to false when the next one starts, so
    * reading it does not consume the reward.
    */
   static boolean isRewardComplete;
 
   // You should call this method on your IntroActivity screen, if you have one. Otherwise, call it on your launch activity screen.    
   public static void startRevMobSession(Activity activity, FrameLayout fLayout) {
           currentActivity = activity;
           fullscreenIsLoaded = false;
           frameLayout = fLayout;
           rewardedVideoIsLoaded = false;
          
           // Once the session starts, the first rewarded video is loaded, so no caller action is
           // needed before the first poll.
           revmob = RevMob.startWithListener(currentActivity, new RevMobAdsListener(){
                   @Override
                    public void onRevMobSessionStarted() {
                      loadRewardedVideo();
                   }
                   public void onRevMobSessionNotStarted(String message) {
                          // Something went wrong with RevMob. Your application should continue.
                   }
           });
   }
 
   // You should call this method always getting back to an Activity with ads.
   // The banner is shown as soon as it has been received.
   public static void loadBanner() {
           // Each call replaces the banner field. showBanner runs from the received callback, so
           // the banner appears only once an ad has arrived.
           banner = revmob.preLoadBanner(currentActivity, new RevMobAdsListener() {
                   @Override
                    public void onRevMobAdReceived() {
                	showBanner();
                   }
                   public void onRevMobAdNotReceived(String message) {
                          Log.i("RevMob", "Banner Not Failed to Load");

                   }
 	          public void onRevMobAdDisplayed() {
		          Log.i("RevMob", "Banner Displayed");


	                  }
           });
   }
  
   // You should call this method when you want to display a banner ad.
   public static void showBanner() {
           // View-hierarchy changes are queued onto the activity's UI thread.
           currentActivity.runOnUiThread(new Runnable() {
                   @Override
                    public void run() {
          	                // The previous container is detached before a new one is added, so
          	                // repeated calls do not stack full-screen layouts over the content.
          	                if (bannerLayout != null) {
          	                    bannerLayout.removeAllViews();
          	                    ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
          	                }
          	                LinearLayout ll = bannerLayout = new LinearLayout(currentActivity);
          	                ll.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
          			       // A fill-parent container with bottom and center gravity places the
          			       // banner at the bottom center over the existing content, and
          			       // bringToFront keeps it on top.
          			       currentActivity.addContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
          			       ll.addView(banner);
          			       ll.bringToFront();
          			       banner.show();

                              Log.i("RevMob", "Banner Showed");
                   }
           });
   }
  
   public static void hideBanner() {
           // Acts on the banner field directly, so loadBanner must have run first.
           banner.hide();
   }
  
   public static void loadFullscreen() {
           fullscreen =   revmob.createFullscreen(currentActivity, new RevMobAdsListener(){
                  @Override
                   public void onRevMobAdReceived() {
                          fullscreenIsLoaded = true;
                   }
                   public void onRevMobAdNotReceived(String message) {
                   }                      
                   // Dismissal clears the flag and starts the next load, so a later showFullscreen
                   // can find an ad ready.
                   public void onRevMobAdDismissed() {
                		   fullscreenIsLoaded = false;
                		   loadFullscreen();
                   }
                   public void onRevMobAdClicked() {
                   }
                   public void onRevMobAdDisplayed() {
                   }
           });
   }
  
   public static void showFullscreen() {
           // When no ad is loaded, this call only starts a load and shows nothing; the caller must
           // call again once the ad arrives.
           if (fullscreenIsLoaded) {
                   fullscreen.show();
           } else {
                   loadFullscreen();
                   Log.i("RevMob", "Ad not loaded yet.");
           }
   }
      
   private static void loadVideo() {
       video = revmob.createVideo(currentActivity, new RevMobAdsListener() {

           @Override
           public void onRevMobAdClicked() {
           }

           @Override
           public void onRevMobAdDismissed() {
           }

           @Override
           public void onRevMobAdNotReceived(String message) {
        	   RevMobService.printEnvironmentInformation();

           }

           @Override
           public void onRevMobVideoFinished() {
               // Each finished video triggers a new load into the video field.
               loadVideo();
           }

           @Override
           public void onRevMobVideoLoaded() {
           }

           @Override
           public void onRevMobVideoNotCompletelyLoaded() {
           }

           @Override
           public void onRevMobVideoStarted() {
           }

           
       });
   }
      
   private static void showVideo() {
       // Readiness comes from the SDK's isVideoLoaded, not from a local flag as with the other ad
       // types.
       if (revmob.isVideoLoaded()) {
           video.showVideo();
       } else {
           loadVideo();
           }
   }
   
   
    
    public static void  loadRewardedVideo(){
            rewardedVideo = revmob.createRewardedVideo(currentActivity, new RevMobAdsListener() {

            @Override
            public void onRevMobAdClicked() {
                Log.i("RevMob", "Rewarded Video clicked. You earned a coin!");
            }

            @Override
            public void onRevMobAdNotReceived(String message) {
                rewardedVideoIsLoaded = false;
                Log.i("RevMob", "Rewarded Video failed to load");
            }

            @Override
            public void onRevMobRewardedVideoCompleted() {
                Log.i("RevMob", "Rewarded Video completed. You earned a coin!");
                // The next rewarded video begins loading before the reward flag is raised.
                loadRewardedVideo();
                isRewardComplete = true;
          
            }

            @Override
            public void onRevMobRewardedVideoLoaded() {
                rewardedVideoIsLoaded = true;
                Log.i("RevMob", "Rewarded Video ready to be displayed");
            }


            @Override
            public void onRevMobRewardedVideoStarted() {
            	// Clearing the loaded flag on start stops showRewardedVideo from replaying this ad
            	// until a new loaded callback arrives.
            	rewardedVideoIsLoaded = false;
                isRewardComplete = false;
            }
        });
    }
    
    /**
     * Has a side effect: each call made while no video is loaded starts another
     * createRewardedVideo and replaces rewardedVideo, then returns false.
     */
    public static boolean GetIsRevardVideoLoded(){
    	if(!rewardedVideoIsLoaded){
    		loadRewardedVideo();
    		Log.i("RevMob", "Inside RewardVideogetisReward");
    	}
    	return rewardedVideoIsLoaded;
    }
    
    public static boolean getRevordValue(){
    	return isRewardComplete;
    }

    public static void showRewardedVideo(){
            // Does nothing when no rewarded video is loaded.
            if (rewardedVideoIsLoaded) {
                    rewardedVideo.showRewardedVideo();
            }
    }

    /**
     * Unlike the other methods it is an instance method taking a View, matching the signature of a
     * view click handler.
     */
    public void openLink(View v){
            revmob.openLink(currentActivity, new RevMobAdsListener(){
            @Override
                public void onRevMobAdClicked() {

            }
            
        });
    }

 
   // Helper method
   private static void toastOnUiThread(final String message) {      
           currentActivity.runOnUiThread(new Runnable() {
		   @Override
		   public void run() {
	     	Toast.makeText(currentActivity , message, Toast.LENGTH_SHORT).show();
		   }
           });
   }
   
   public static void printEnvironmentInformation() {
           // Does nothing if called before startRevMobSession has assigned revmob.
           if (revmob != null) {
                   revmob.printEnvironmentInformation(currentActivity);
           }
   }
}
