/*
 * A thin, full-width horizontal line tinted with the offer separator color; its height and side
 * margins come from dimension resources when it is attached.
 */
package com.belberio.apps.quiztube.store;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belberio.apps.quiztube.R;

public class SeparatorView extends View {
    public SeparatorView(Context context) {
        super(context);
        applySeparatorColor(context);
    }

    private void applySeparatorColor(Context context) {
        // Set Separation color
        int color = ContextCompat.getColor(context, R.color.offer_separator);
        setBackgroundColor(color);
    }

    /**
     * Sizing waits until attachment because the layout params exist only after a parent has added
     * the view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Resources resources = getResources();

        int margin = resources.getDimensionPixelSize(R.dimen.store_offer_padding);
        int height = resources.getDimensionPixelSize(R.dimen.store_separator_height);

        // The view must sit in a LinearLayout, otherwise this cast throws ClassCastException; only
        // left and right margins are set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }
}
