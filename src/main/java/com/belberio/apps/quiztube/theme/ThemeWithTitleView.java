/*
 * Builds a grid cell that shows a theme card with its title below and an optional "new" badge,
 * sized to fit a GridLayoutManager column. The owner calls setSpacing and setEdgeFlags, then
 * setThemeEntry when binding. Each measure pass turns the spacing, the card ratio and the measured
 * width into side margins. The badge comes from a ViewStub that is inflated on first need and
 * reused afterwards, so later binds only swap its animation or hide it.
 */
package com.belberio.apps.quiztube.theme;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ViewStubCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.util.Preconditions;

public class ThemeWithTitleView extends LinearLayout {

    private ThemeView themeView;
    private TextView titleView;
    private LottieAnimationView badgeView;
    private ViewStubCompat badgeViewStub;
    private int spacing;
    /**
     * Set through setEdgeFlags; when both are true, only startEdge takes effect in applyMargins.
     */
    private boolean startEdge, endEdge;
    private float cardRatio;
    private boolean animateBadge;

    public ThemeWithTitleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margins depend on the measured width, so they can only be worked out after
        // super.onMeasure has set it.
        applyMargins();
    }

    public void setThemeEntry(@NonNull Theme theme) {
        //
        // check
        //
        Preconditions.checkNotNull(theme);

        //
        // update title
        //
        themeView.setUserThemeEntry(theme);
        ThemeEntry themeEntry = theme.getEntry();
        // The title uses a darkened secondary color; setTitleColor can replace it until the next
        // bind.
        int textColor = ColorUtils.darken(themeEntry.getSecondaryColor());

        titleView.setText(themeEntry.getName());
        titleView.setTextColor(textColor);

        // animateBadge must be set before this call. For new themes it picks the delayed animated
        // badge over the static one, and themes that are not new hide any badge already inflated.
        if (theme.isNew() && animateBadge) {
            //
            // Show badge
            //

            // Inflate view stub only when the ViewStub must be shown
            if (badgeView == null) {
                badgeView = (LottieAnimationView) badgeViewStub.inflate();
            }
            badgeView.setImageAssetsFolder("animations/badge_new/images");
            badgeView.setAnimation("animations/badge_new/badge_new.json");
            badgeView.setVisibility(View.VISIBLE);

            // Play animation with a delay
            badgeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    badgeView.playAnimation();
                }
            }, 300);

        } else if (theme.isNew()){
            // Inflate view stub only when the ViewStub must be shown
            if (badgeView == null) {
                badgeView = (LottieAnimationView) badgeViewStub.inflate();
            }
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageAssetsFolder("animations/badge_new_static/images");
            badgeView.setAnimation("animations/badge_new_static/badge_new_static.json");
            badgeView.playAnimation();

        } else if (badgeView != null){
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setAnimateBadge(boolean animateBadge) {
        this.animateBadge = animateBadge;
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setOnThemeViewClickedListener(@NonNull ThemeView.OnThemeViewClickedListener themeViewClickedListener) {
        themeView.setOnThemeViewClickedListener(themeViewClickedListener);
    }

    private void init(@NonNull Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipToPadding(false);
        setClipChildren(false);

        // Inflate layout
        View view = LayoutInflater.from(context).inflate(R.layout.view_theme_with_title, this);

        // Get views
        themeView = (ThemeView) view.findViewById(R.id.view_theme_with_title_card);
        titleView = (TextView) view.findViewById(R.id.view_theme_with_title_title);
        badgeViewStub = (ViewStubCompat) view.findViewById(R.id.view_theme_with_title_badge_view_stub);

        // Elevation exists only from Lollipop on, so older devices get no card shadow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            int dp = getResources().getDimensionPixelSize(R.dimen.view_theme_elevation);
            themeView.setElevation(dp);
        }
    }

    public void setSpacing(int spacing, float cardRatio) {
        this.spacing = spacing;
        this.cardRatio = cardRatio;
    }

    public void setEdgeFlags(boolean startEdge, boolean endEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    private void applyMargins() {
        int width = getMeasuredWidth();

        // Worked example: spacing 100, ratio 0.5 and width 160 give (100 - 80) / 0.5 = 40, so 20
        // on each side. If neither value was set, both are 0, 0 / 0f is NaN, and the int cast
        // turns that into 0 margins.
        int margins = (int) ((int) (spacing - cardRatio * width) / cardRatio);
        int marginLeft = margins / 2;
        int marginRight = margins / 2;

        // Edge cells take the full margin on their outer side; with the example above, a
        // start-edge cell gets 40 on the left and 20 on the right.
        if (startEdge) {
            marginLeft = margins;
        } else if (endEdge) {
            marginRight = margins;
        }

        // The cast holds only while this view sits in a RecyclerView that uses GridLayoutManager;
        // any other parent makes it throw ClassCastException.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) getLayoutParams();
        layoutParams.setMargins (marginLeft, 0, marginRight, 0);
        setLayoutParams(layoutParams);
    }

}
