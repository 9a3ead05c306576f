/*
 * Shows an empty FrameLayout as the whole screen and hands it to RevMobService and MyAd, which
 * place their ad views in it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		setContentView(frameLayout);
		RevMobService.startRevMobSession(this, frameLayout);
		MyAd.getInstance().start(this, frameLayout);
	}
}
