/*
 * Animation listener for a player fragment: when the hide animation ends, it sets the footer and
 * top control containers to INVISIBLE, which keeps their layout space, because a view animation by
 * itself does not change visibility.
 */
package com.bridano.sdkandroid;

import android.view.View;
import android.view.animation.Animation;

class ControlsHideAnimationListener implements Animation.AnimationListener {
    final PlayerFragment fragment;

    ControlsHideAnimationListener(PlayerFragment theFragment) {
        this.fragment = theFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.footerFragmentContainer.setVisibility(View.INVISIBLE);
        fragment.topFragmentContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
