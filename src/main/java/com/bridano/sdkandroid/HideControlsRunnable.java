/*
 * Hides a player fragment's control overlay. One fade-out animation is loaded from the fragment's
 * fadeOutAnimId and started on both the footer and the top container, and its end callback then
 * makes both INVISIBLE, since a view animation alone leaves visibility as it was. controlsHidden
 * is set at once, before the fade finishes, and DelayedSeekRunnable reads it to decide whether to
 * show the controls again.
 */
package com.bridano.sdkandroid;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Fades the top and footer containers out with fadeOutAnimId and sets controlsHidden to true.
 */
class HideControlsRunnable implements Runnable {
    final PlayerFragment fragment;

    HideControlsRunnable(PlayerFragment f) {
        fragment=f;
    }

    @Override
    public void run() {
        if (fragment.isDetached() || fragment.getActivity() == null)  /* Avoid side effects (like NPE) we do nothing */
            return;

        // The animation is loaded with the application context, which this early return has
        // already checked is reachable.
        Animation anim = AnimationUtils.loadAnimation(fragment.getActivity().getApplicationContext(), fragment.fadeOutAnimId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fragment.footerFragmentContainer.setVisibility(View.INVISIBLE);
                fragment.topFragmentContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both containers run the same Animation instance, so they fade in step.
        fragment.footerFragmentContainer.startAnimation(anim);
        fragment.topFragmentContainer.startAnimation(anim);
        // Set right after the fade starts, not when it ends, so a check made during the fade
        // already sees the controls as hidden.
        fragment.controlsHidden=true;
    }
}
