/*
 * Draws one day of the daily reward as a card that shows either the day number or its bound gift.
 * Setters record size, best-day and revealed flags, and updateAppearance picks between the
 * day-number face and the gift face from those flags. The gift face is filled by bindGift, which
 * passes the gift type and value to bindRewardValue to choose the image and text.
 * animateDoubleReward animates the displayed value up to twice the gift value through a reflected
 * setter, and the doubled flag keeps later rebinds at the doubled value. On API 21 and above, a
 * rounded outline sized inside the padding is set whenever the view size changes.
 */
package com.belberio.apps.quiztube.daily_reward;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.gifts.Gift;

/**
 * A ViewGroup that display a daily reward.
 * It can be in a small version, a big one, an "best" display...
 */
public class DailyRewardCardView extends FrameLayout {

    private ImageView rewardImage;
    private TextView dayNumberView;
    private TextView rewardTypeView;

    /**
     * Selects the big or the little variant of every drawable, text size and padding.
     */
    private boolean bigCard;
    private boolean bestCard;
    /**
     * When true and a gift is set, the gift face is shown; otherwise the day number is shown.
     */
    private boolean rewardRevealed;
    /**
     * Set once by animateDoubleReward and never cleared, so each later bindGift shows twice the
     * gift value.
     */
    private boolean doubled;
    private Gift gift;

    /**
     * Code-only constructor; the card is inflated with small padding and raised elevation.
     */
    public DailyRewardCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Set the card raised or not (elevation on Lollipop +)
     *
     * @param raised true to raised, false to not
     */
    public void setRaised(boolean raised) {
        // Elevation exists only from API 21, so older devices ignore this call.
        if (Build.VERSION.SDK_INT >= 21) {
            if (raised) {
                setElevation(getResources().getDimensionPixelSize(R.dimen.default_elevation_1));
            } else {
                setElevation(0);
            }
        }
    }

    /**
     * Set if the card is a big or a small card.
     */
    public void setIsBigCard(boolean isBigCard) {
        // Only stores the flag and the padding; the drawables and text sizes switch at the next
        // updateAppearance or bindGift.
        bigCard = isBigCard;

        // A big card gets one and a half default spaces of padding, a small one half a default
        // space.
        int padding = getResources().getDimensionPixelSize(isBigCard
                ? R.dimen.default_space_1_5
                : R.dimen.default_space_half);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Set the card index, the index is displayed if the card does not have gift bound.
     */
    public void setCardIndex(int index) {
        // The text is formatted from a string resource with the index, and shows only while the
        // day-number face is visible.
        dayNumberView.setText(getContext().getString(R.string.daily_reward_days_card, index));
    }

    /**
     * Set the gift bound for the card.
     */
    public void setGift(Gift gift) {
        // The gift is stored even when hidden, so a later setRewardIsReveal(true) can show it.
        this.gift = gift;

        // Binds at once only if already revealed; otherwise the day number stays visible.
        if (rewardRevealed) {
            bindGift(gift);
        }
    }

    /**
     * Set if the card is the best day card (the day with the bigger reward) or not.
     */
    public void setIsBestCard(boolean isBestCard) {
        // Redraws right away because the best flag picks the day-number image and text color.
        bestCard = isBestCard;
        updateAppearance();
    }

    /**
     * Set the reward revealed or not (display the card number, or the gift bound)
     *
     * @param rewardRevealed if true display gift bound, else display card number
     */
    public void setRewardIsReveal(boolean rewardRevealed) {
        // Switches faces through updateAppearance; revealing without a gift keeps the day-number
        // face.
        this.rewardRevealed = rewardRevealed;
        updateAppearance();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= 21) {
            // The outline depends on width, height and padding, so it is rebuilt on every size
            // change. For w=200, h=300 and 8px padding all round, the rounded rectangle spans (8,
            // 8) to (192, 292).
            final int cornerRadiusPx = getResources().getDimensionPixelSize(R.dimen.daily_reward_container_corner_radius);

            setOutlineProvider(new CardOutlineProvider(
                    getPaddingLeft(),
                    getPaddingTop(),
                    w - getPaddingRight(),
                    h - getPaddingBottom(),
                    cornerRadiusPx));
        }
    }

    /**
     * Holds fixed bounds computed at construction; a padding change after the last size change
     * does not move the outline.
     */
    @TargetApi(21)
    private class CardOutlineProvider extends ViewOutlineProvider {

        private final int left;
        private final int top;
        private final int right;
        private final int bottom;
        private final int radius;

        CardOutlineProvider(int left, int top, int right, int bottom, int radius) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(left, top, right, bottom, radius);
        }
    }

    /**
     * Shows the gift when revealed with a gift present; otherwise restyles the day-number face for
     * the current best and big flags.
     */
    private void updateAppearance() {
        if (rewardRevealed && gift != null) {
            bindGift(gift);
        } else {
            Context context = getContext();

            // The best day uses the second reward image and its own day-number color; other days
            // use the first image and the normal color.
            if (bestCard) {
                rewardImage.setImageResource(
                        bigCard
                                ? R.drawable.daily_reward_2
                                : R.drawable.daily_reward_2_little);
                dayNumberView.setTextColor(ContextCompat.getColor(context,
                        R.color.daily_reward_card_day_number_text_best));
            } else {
                rewardImage.setImageResource(
                        bigCard
                                ? R.drawable.daily_reward_1
                                : R.drawable.daily_reward_1_little);
                dayNumberView.setTextColor(ContextCompat.getColor(context,
                        R.color.daily_reward_card_day_number_text));
            }

            //Unbind reward type view
            rewardTypeView.setVisibility(GONE);

            //Update dayNumberView for be bind it.
            dayNumberView.setBackgroundResource(bigCard
                    ? R.drawable.bg_daily_reward_card_day_number_big
                    : R.drawable.bg_daily_reward_card_day_number);
            // Text size and padding are read in pixels, so setTextSize uses COMPLEX_UNIT_PX to
            // avoid scaling them again.
            int textSize = getResources().getDimensionPixelSize(
                    bigCard
                            ? R.dimen.text_size_9xl
                            : R.dimen.text_size_l);
            int verticalPadding = getResources().getDimensionPixelSize(
                    bigCard
                            ? R.dimen.daily_reward_activity_daily_card_day_padding_vert_big
                            : R.dimen.daily_reward_activity_daily_card_day_padding_vert);
            int horizontalPadding = getResources().getDimensionPixelSize(
                    bigCard
                            ? R.dimen.daily_reward_activity_daily_card_day_padding_horz_big
                            : R.dimen.daily_reward_activity_daily_card_day_padding_horz);
            dayNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            dayNumberView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            dayNumberView.setVisibility(VISIBLE);
        }
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout as a child of the card.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_daily_reward_card, this);
        int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.default_space_half);
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Cards start raised; callers may lower them later with setRaised(false).
        setRaised(true);

        rewardImage = (ImageView) layout.findViewById(R.id.daily_reward_card_image);
        dayNumberView = (TextView) layout.findViewById(R.id.daily_reward_card_day_number);
        FontUtils.setFont(dayNumberView, "fonts/Cubano-Regular.otf");
        rewardTypeView = (TextView) layout.findViewById(R.id.daily_reward_card_reward_type);
        FontUtils.setFont(rewardTypeView, "fonts/Cubano-Regular.otf");

        // Hidden until a gift is bound, so a new card shows only the image and day number.
        rewardTypeView.setVisibility(GONE);
    }

    /**
     * Shows the gift face: the value is doubled if animateDoubleReward ran, for example a 50-coin
     * gift reads 100. The text size and bottom padding then follow the big flag, and the day
     * number is hidden.
     */
    private void bindGift(Gift gift) {
        Resources resources = getResources();

        //Update type reward view's content
        bindRewardValue(gift.getType(),
                doubled
                        ? gift.getValue() * 2
                        : gift.getValue());
        //Update reward type view size
        int textSize = resources.getDimensionPixelSize(
                bigCard
                        ? R.dimen.daily_reward_activity_daily_card_type_text_size_big
                        : R.dimen.daily_reward_activity_daily_card_type_text_size);
        // Pixel unit, since the size comes from getDimensionPixelSize.
        rewardTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //Update reward type view padding
        int paddingBottom = resources.getDimensionPixelSize(
                bigCard
                        ? R.dimen.daily_reward_activity_daily_card_reward_value_padding_bottom_big
                        : R.dimen.daily_reward_activity_daily_card_reward_value_padding_bottom);
        // Only the bottom padding changes; the other three sides keep their current values.
        rewardTypeView.setPadding(
                rewardTypeView.getPaddingLeft(),
                rewardTypeView.getPaddingTop(),
                rewardTypeView.getPaddingRight(),
                paddingBottom);
        //bind reward type view
        rewardTypeView.setVisibility(VISIBLE);

        //Unbind dayNumberView
        dayNumberView.setVisibility(GONE);
    }

    /**
     * Requires a gift to be set, since its value is read here. The flag is raised first so any
     * later rebind keeps the doubled value. For a value of 50, the displayed number counts from 50
     * to 100 over 500 ms after a 400 ms delay.
     */
    public void animateDoubleReward() {
        doubled = true;
        int currentReward = gift.getValue();
        // ObjectAnimator turns the property name doubleValueAnimator into a reflective call to
        // setDoubleValueAnimator on each animation frame.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "doubleValueAnimator", currentReward, currentReward * 2);
        animator.setDuration(500);
        animator.setStartDelay(400);
        animator.start();
    }

    @Keep
    public void setDoubleValueAnimator(int currentRewardValue) {
        // Rewrites the image and text with the intermediate value and leaves visibility and sizes
        // unchanged.
        bindRewardValue(gift.getType(), currentRewardValue);
    }

    /**
     * Picks the image and text by gift type: coins and stars format the value into a string, life
     * uses a plural chosen by the value, and life-max ignores the value. A null type throws a
     * NullPointerException from the string switch.
     */
    private void bindRewardValue(String type, int value) {
        Resources resources = getResources();

        // Update value depending of the type
        switch (type) {
            case "coins":
                rewardImage.setImageResource(bigCard
                        ? R.drawable.reward_beatcoin
                        : R.drawable.reward_beatcoin_little);
                rewardTypeView.setText(resources.getString(R.string.gift_value_text_coins, value));
                break;
            case "life":
                rewardImage.setImageResource(bigCard
                        ? R.drawable.reward_life
                        : R.drawable.reward_life_little);
                rewardTypeView.setText(
                        resources.getQuantityString(R.plurals.gift_life_plural_value, value, value));
                break;
            case "life-max":
                rewardImage.setImageResource(bigCard
                        ? R.drawable.reward_life
                        : R.drawable.reward_life_little);
                rewardTypeView.setText(resources.getString(R.string.gift_value_text_life_full));
                break;
            case "stars":
                rewardImage.setImageResource(bigCard
                        ? R.drawable.reward_stars_daily
                        : R.drawable.reward_stars_little);
                rewardTypeView.setText(resources.getString(R.string.gift_value_text_stars, value));
                break;
            default:
                // Any other type string, including a different letter case, fails here instead of
                // showing a blank card.
                throw new IllegalArgumentException("Unknown gift type " + gift.getType());
        }
    }
}
