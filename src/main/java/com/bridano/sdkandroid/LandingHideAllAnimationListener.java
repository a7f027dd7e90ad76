/*
 * Animation listener for a landing fragment: when the animation ends, it sets both the background
 * view and the overlay view to GONE, so neither takes layout space; the start and repeat callbacks
 * do nothing.
 */
package com.bridano.sdkandroid;

import android.view.View;
import android.view.animation.Animation;

class LandingHideAllAnimationListener implements Animation.AnimationListener {
    final LandingFragment fragment;

    LandingHideAllAnimationListener(LandingFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.backgroundView.setVisibility(View.GONE);
        fragment.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
