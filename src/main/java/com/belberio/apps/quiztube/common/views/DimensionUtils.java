/*
 * Static view helpers: one converts density-independent pixels to whole pixels for the given
 * display metrics, and the other finds the activity behind a view's context.
 */
package com.belberio.apps.quiztube.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(DisplayMetrics metrics, float dp) {
        // The result is rounded to the nearest pixel, so 4 dp at a density of 2.625 (10.5 px)
        // gives 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** The activity that hosts the view, looked up through the context wrappers. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // A view's context can be a wrapper, such as a theme wrapper, around the activity, so the
        // loop unwraps base contexts until it finds one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Returned when the chain ends without an activity, for example when the view was inflated
        // with the application context.
        return null;
    }
}
