package com.belberio.apps.quiztube.main;

import android.support.annotation.Keep;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Base for transitions of the main screen, driven by an animation progress.
 */
abstract class AnimatorMainTransition
{
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    @Keep
    protected final void setAnimationProgress(float progress)
    {
        applyProgress(progress);
    }

    protected abstract void applyProgress(float progress);
}
