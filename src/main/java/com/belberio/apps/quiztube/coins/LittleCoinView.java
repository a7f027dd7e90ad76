/*
 * Shows a coin balance with a coin icon and animates changes to it on request. An animated
 * setCoins drives an ObjectAnimator through the animateCoinsIncr property, so the number steps
 * from the old balance to the new one while a Lottie gain or spend animation plays. Each step
 * calls setCoins without animation, and that is what updates the stored balance. Clicks are taken
 * on the inner container and passed on with this view as the source.
 */
package com.belberio.apps.quiztube.coins;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;

public class LittleCoinView extends FrameLayout implements View.OnClickListener {

    /**
     * The last balance shown. During an animation it trails the target and reaches it only on the
     * final step.
     */
    private long coins;
    private boolean showIcon = true;

    private TextView balanceText;
    private View container;
    private Drawable coinIcon;
    private LottieAnimationView animationView;

    private View.OnClickListener clickListener;

    private ObjectAnimator animator;

    public LittleCoinView(Context context) {
        super(context);

        initViews(context);
    }

    public LittleCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public LittleCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LittleCoinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_little_user_coins, this);
        balanceText = (TextView) root.findViewById(R.id.view_little_coin_text);
        container = root.findViewById(R.id.view_little_coin_container);

        // Index 2 of the relative compound drawables is the end drawable. It is kept so
        // setShowIcon can put it back after removing it.
        coinIcon = balanceText.getCompoundDrawablesRelative()[2];
        // The property name makes the animator call setAnimateCoinsIncr on this view. animateGain
        // and animateSpend replace both values before each start.
        animator = ObjectAnimator.ofInt(this, "animateCoinsIncr", 0, 0);
        animationView = (LottieAnimationView) root.findViewById(R.id.view_little_coin_animation);

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the container receives clicks, with this view as its forwarding listener. A null
        // listener clears both the container's listener and this view's clickability.
        clickListener = l;
        // set the l on the container instead
        container.setOnClickListener(l == null ? null : this);
        setClickable(l != null);
    }

    public void setCoins(long amount, boolean animate) {
        // Going from 100 to 150 calls animateGain(50, 500): after 300 ms the number counts from
        // 100 to 150 over 500 ms. An equal amount falls back to a plain update. Without animate,
        // the text changes at once.
        if (animate) {
            if (amount > coins) {
                animateGain((int) (Math.abs(amount - coins)), 500);
            } else if (amount < coins) {
                animateSpend((int) (Math.abs(amount - coins)), 500);
            } else {
                setCoins(amount, false);
            }
        } else {
            coins = amount;
            String text = String.valueOf(coins);
            balanceText.setText(text);
        }
    }

    @Keep
    public void setAnimateCoinsIncr(int coins) {
        setCoins(coins, false);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) balanceText.getLayoutParams();

        // Showing the icon restores the saved end drawable with no end margin. Hiding it removes
        // the drawable and adds an end margin of half the default space.
        if (this.showIcon) {
            balanceText.setCompoundDrawablesRelative(null, null, coinIcon, null);
            lp.setMarginEnd(0);
        } else {
            balanceText.setCompoundDrawablesRelative(null, null, null, null);
            lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.default_space_half));
        }
        balanceText.setLayoutParams(lp);
    }

    public void animateGain(int amount, int duration) {
        // An amount of 0 does nothing. Otherwise the count runs from the current balance up by
        // amount after a 300 ms delay, with values handled as int.
        if (amount != 0) {
            animator.setIntValues((int) coins, ((int) coins) + amount);
            animator.setDuration(duration);
            animator.setStartDelay(300);
            animator.start();

            // The gain animation plays once, alongside the counter.
            animationView.setAnimation("animations/gain_coins.json");
            animationView.loop(false);
            animationView.playAnimation();
        }
    }

    public void animateSpend(int amount, int duration) {
        if (amount != 0) {
            // Mirrors animateGain but counts down and plays the spend animation.
            animator.setIntValues((int) coins, ((int) coins) - amount);
            animator.setDuration(duration);
            animator.setStartDelay(300);
            animator.start();

            animationView.setAnimation("animations/spend_coins.json");
            animationView.loop(false);
            animationView.playAnimation();
        }
    }

    public void cancelAnimation() {
        // cancel leaves the balance at whatever value the last step set, without jumping to the
        // target.
        animator.cancel();
        animationView.cancelAnimation();
    }

    @Override
    public void onClick(View v) {
        // Only the container is registered with this listener, so any other id throws.
        switch(v.getId()) {
            case R.id.view_little_coin_container:
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown viewId " + v);
        }
    }
}
