/*
 * Animation listener for a landing fragment that, when the animation ends, sets only the overlay
 * view to GONE and leaves the background view as it is; the other callbacks do nothing.
 */
package com.bridano.sdkandroid;

import android.view.View;
import android.view.animation.Animation;

class LandingHideAnimationListener implements Animation.AnimationListener {
    final LandingFragment fragment;

    LandingHideAnimationListener(LandingFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
