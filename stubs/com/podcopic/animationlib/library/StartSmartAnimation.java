/*
 * Stand-in for the podcopic animation library, which no registry here serves: runs the named
 * fade on a view, fading it in while it slides from a quarter of its size away on that side.
 */
package com.podcopic.animationlib.library;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class StartSmartAnimation {

    public static void startAnimation(View view, AnimationType type, long duration, long delay, boolean fillAfter) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, type.fromX / 4, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, type.fromY / 4, Animation.RELATIVE_TO_SELF, 0));
        set.setDuration(duration);
        set.setStartOffset(delay);
        set.setFillAfter(fillAfter);
        view.startAnimation(set);
    }
}
