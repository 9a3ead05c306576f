// Stand-in for the RevMob SDK's banner (see RevMob): a plain solid bar at a banner's size.
package com.revmob.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

public class RevMobBanner extends View {
    private final RevMobAdsListener listener;

    public RevMobBanner(Context context, RevMobAdsListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(46, 125, 50));
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec), resolveSize((int) (50 * density), heightMeasureSpec));
    }

    public void show() {
        setVisibility(VISIBLE);
        RevMob.later(listener::onRevMobAdDisplayed);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
