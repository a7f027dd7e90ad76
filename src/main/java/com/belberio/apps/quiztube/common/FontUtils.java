/*
 * Loads a typeface from the given asset path through the view's own context assets and applies it;
 * both arguments must be non-null.
 */
package com.belberio.apps.quiztube.common;

import android.graphics.Typeface;
import android.widget.TextView;

import com.belberio.apps.quiztube.util.Preconditions;

public final class FontUtils {

    public static void setFont(TextView textView, String assetPath) {
        Preconditions.checkNotNull(textView);
        Preconditions.checkNotNull(assetPath);
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
        textView.setTypeface(typeface);
    }

}
