/*
 * Runs the daily-reward screen: it builds its presenter through a Dagger component, binds the
 * views, and then answers the presenter's calls by updating the coin, life, level and draw-bar
 * widgets and the row of up to seven day cards. After the entrance slide-in, it either flips the
 * main content to the calendar side or goes straight to presenter.tryShowNextGift. Showing a gift
 * runs in stages. showGiftItem grows a shared big card from the small card of that day. A tap on
 * the dark overlay calls presenter.refreshDay. setDayIndex flips the card to reveal the gift.
 * setGiftDay shrinks the card back and calls presenter.stopWatching. Several self-restarting pulse
 * animations run until they are cancelled, and onDestroy cancels them.
 */
package com.belberio.apps.quiztube.daily_reward;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.draw.DrawActivity;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class DailyRewardActivity extends AppCompatActivity
        implements View.OnClickListener, DailyRewardView, DrawBar.DrawButtonListener, LifeView.TimerListener {

    /**
     * Intent extra key. When the extra is absent, returnMainCardAnimation keeps its default of
     * true.
     */
    private static final String EXTRA_KEY_START_WITH_RETURN_MAIN_CARD_ANIMATION =
            "DailyRewardActivity.extra.startWithReturnMainCardAnimation";

    /**
     * Shared interpolators. The entrance uses overshoot, while flips and pulses pair accelerate on
     * one half with decelerate on the other.
     */
    private static final Interpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(1.2f);

    private LittleCoinView coinView;
    private LifeView lifeView;
    private DrawBar drawBar;
    private LittleUserLevelView userLevelView;
    private View mainContainer;
    private View titleContainer;
    private View mainContent;
    private View rewardImage;
    private View calendarGift;
    private TextView progressText;
    private PointProgressView progressView;
    private ViewGroup dailyCardContainer;
    /**
     * Small day cards in day order, so day d sits at index d - 1. showGiftList rebuilds the list,
     * which holds at most seven entries.
     */
    private List<DailyRewardCardView> dailyCards;
    private TextView receiveButton;
    private TextView backButton;
    private ViewGroup rootContainer;
    private TextView doubleGiftButton;
    private ProgressBar doubleGiftProgress;
    private View rewardArrow;
    private View blackBackground;
    /**
     * Created lazily on the first showGiftItem and reused afterwards. It is attached to
     * rootContainer only while a gift is shown, and setGiftDay removes it again.
     */
    private DailyRewardCardView bigCard;
    private AnimatedBlobGradientDrawable blobBackground;
    /**
     * Drives the draw-bar progress through setAnimationDraw. It must exist before any setStarCount
     * call that takes the animated branch.
     */
    private ObjectAnimator drawAnimator;

    private DailyRewardComponent component;
    private DailyRewardPresenter presenter;

    /**
     * Star goal of the draw bar. Progress uses 100 ticks per star, so a goal of 5 gives a bar
     * maximum of 500.
     */
    private int drawTargetProgress;
    /**
     * Scale at which the big card covers a small card. It is read from a dimension resource in
     * bindViews.
     */
    private float bigCardScale;
    /**
     * Translation that places the scaled big card over the current day's small card.
     * computeBigCardOffset sets it, and setGiftDay reuses it to send the card back.
     */
    private float bigCardOffsetX;
    private float bigCardOffsetY;
    private boolean returnMainCardAnimation = true;

    /**
     * Start this activity.
     *
     * @param context the context.
     * @param startWithReturnMainCardAnimation the start with return main card animation.
     */
    @SuppressWarnings("WeakerAccess")
    public static void start(Context context, boolean startWithReturnMainCardAnimation) {
        Preconditions.checkNotNull(context);

        // The boolean chooses in bindViews and animateEntrance whether the reward image is flipped
        // to the calendar side after the entrance.
        Intent intent = new Intent(context, DailyRewardActivity.class);
        intent.putExtra(EXTRA_KEY_START_WITH_RETURN_MAIN_CARD_ANIMATION, startWithReturnMainCardAnimation);
        // Starting an activity from a non-Activity context needs NEW_TASK. CLEAR_TOP removes any
        // activities above an existing instance.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive mode is applied only on KitKat or newer, and again on every focus change.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        // retrieve parameters
        Bundle extras = getIntent().getExtras();
        // Read before bindViews, because bindViews picks the starting visibility of the reward
        // image and the calendar gift from this flag.
        if (extras != null && extras.containsKey(EXTRA_KEY_START_WITH_RETURN_MAIN_CARD_ANIMATION)) {
            returnMainCardAnimation = extras.getBoolean(EXTRA_KEY_START_WITH_RETURN_MAIN_CARD_ANIMATION);
        }

        setContentView(R.layout.activity_daily_reward);

        // create activity component
        component = DaggerDailyRewardComponent.builder()
                .dailyRewardModule(new DailyRewardModule(this))
                .appComponent(QuizApp.getAppComponent(this))
                .build();
        presenter = component.getPresenter();

        // bind views and attach the presenter
        bindViews();
        // Called after bindViews, so drawAnimator and the views that the presenter's callbacks
        // touch already exist.
        presenter.showDoubleStars(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The blob background animates only between onStart and onStop, so it does not run while
        // the screen is hidden.
        if (blobBackground != null) {
            blobBackground.startAnimation();
        }

        presenter.startMusic();
        // The timer listener is registered only while started, so onTimerFinished reaches the
        // presenter only while the screen is visible.
        lifeView.setLifeTimerListener(this);
    }

    @Override
    protected void onStop() {
        if (blobBackground != null) {
            blobBackground.stopAnimation();
        }

        lifeView.setLifeTimerListener(null);

        presenter.pauseMusic();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here drops pending end actions. That stops the self-restarting pulse loops
        // and any later callbacks into the presenter. bigCard, rewardArrow and drawAnimator are
        // null-checked because they may not have been created.
        titleContainer.animate().cancel();
        mainContent.animate().cancel();
        backButton.animate().cancel();
        blackBackground.animate().cancel();
        receiveButton.animate().cancel();
        doubleGiftButton.animate().cancel();
        if (bigCard != null) {
            bigCard.animate().cancel();
        }
        if (rewardArrow != null) {
            rewardArrow.animate().cancel();
        }
        if (drawAnimator != null) {
            drawAnimator.cancel();
        }

        presenter.isEffectsMuted();

        component = null;

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system can leave immersive mode when another window takes focus, so it is re-applied
        // on every focus change.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish this activity by
        // itself.
        presenter.isMusicMuted();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_reward_activity_receive_btn:
                presenter.doubleGift();
                break;

            case R.id.daily_reward_activity_back:
                presenter.isMusicMuted();
                break;

            case R.id.daily_reward_activity_big_card_double_gift:
                presenter.onAdsFinished();
                break;

            // The overlay keeps this listener only so its taps are consumed and do not reach the
            // views beneath. showBigCardAnimation replaces it with its own listener.
            case R.id.daily_reward_activity_black_bg:
                break;

            default:
                // Any new view that uses this listener needs a case here, or clicking it throws.
                throw new IllegalArgumentException("Unknown view " + v);
        }
    }

    @Override
    public void showMessage(String message) {
        // The presenter's string is handed to the level view as a thumbnail to load.
        userLevelView.loadThumbnail(message);
    }

    @Override
    public void setLevelProgress(int level, float xpProgress) {
        userLevelView.setUserLevel(level);
        userLevelView.setUserXpProgress(xpProgress);
    }

    @Override
    public void setTimeRemaining(long coin, boolean animate) {
        // The long value is forwarded to the coin view as the coin amount.
        coinView.setCoins(coin, animate);
    }

    @Override
    public void setCoinsCount(int lifeCount, int maxLifeCount, boolean animate) {
        // The two counts are forwarded to the life view as current and maximum lives.
        lifeView.setLifes(lifeCount, maxLifeCount, animate);
    }

    @Override
    public void setLivesVisible(boolean visible) {
        lifeView.setTimerVisibility(visible);
    }

    @Override
    public void onTimerFinished() {
        presenter.showAd();
    }

    @Override
    public void startTimer(long millis) {
        lifeView.startTimer(millis);
    }

    @Override
    public void reset() {
        lifeView.stopTimer();
    }

    @Override
    public void showEmptyState() {
        AuthenticationActivity.start(this);
        // finishAffinity also finishes activities below this one in the task, so back from
        // authentication does not land here.
        finishAffinity();
    }

    @Override
    public void showFinished() {
        DrawActivity.start(this);
    }

    @Override
    public void setStarCount(int star, int maxStar, boolean animateDraw) {
        // Sets the goal before either branch, because setAnimationDraw, run from the animator,
        // reads it on every frame.
        drawTargetProgress = maxStar;

        // With animateDraw true, the bar is set immediately. For example, star 3 and maxStar 5
        // give 2 stars remaining and a bar of 300 out of 500. The second text update clamps the
        // count at zero when star exceeds the goal.
        if (animateDraw) {
            int remaining = maxStar - star;
            updateDrawBarText(remaining);

            drawBar.updateProgress(star * 100, drawTargetProgress * 100, 100);

            remaining = Math.max(0, drawTargetProgress - star);
            updateDrawBarText(remaining);

        } else {
            // Otherwise the animator moves from the bar's current progress to star * 100 over 600
            // ms, and setAnimationDraw updates the bar and its title on each frame.
            int progressTick = 100;
            drawAnimator.setIntValues(drawBar.getDrawProgress(), star * progressTick);
            drawAnimator.start();
        }
    }

    @Override
    public void onDrawClicked() {
        presenter.updateButtons();
    }

    @Override
    public void onDoubleStarsClicked() {
    }

    @Override
    public void showWaiting() {
        Toast.makeText(this,
                getResources().getString(R.string.home_no_draw_message),
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void setLivesCount(int currentDayIndex) {
        // The text shows the current day out of a fixed seven, and the point view shows the same
        // day as progress.
        progressText.setText(getString(R.string.daily_reward_days, currentDayIndex, 7));
        progressView.setProgress(currentDayIndex);
    }

    @Override
    public void setGiftButtonsVisible(boolean visible, boolean animate) {
        if (animate) {
            if (visible) {
                // Alpha is set to 0 before the view is made VISIBLE, so the button fades in
                // instead of flashing at full opacity.
                backButton.setAlpha(0);
                backButton.setVisibility(View.VISIBLE);
            }
            if (!visible) {
                // After hiding, the end action restores alpha to 1, so a later non-animated show
                // appears opaque.
                backButton.animate().withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.INVISIBLE);
                        backButton.setAlpha(1);
                    }
                });
            }
            backButton.animate()
                    .alpha(visible ? 1 : 0)
                    .setDuration(300)
                    .start();
        } else {
            backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showGiftList(int currentDayIndex, List<Gift> gifts, boolean opened) {
        // Clears both the views and the list together, so dailyCards stays aligned with the
        // container's children.
        dailyCardContainer.removeAllViews();
        dailyCards.clear();
        // Only the first seven gifts are shown. The card number is index + 1, so card numbers run
        // from 1 to 7.
        for (int index = 0, maxIndex = Math.min(gifts.size(), 7); index < maxIndex; index++) {
            DailyRewardCardView cardView = createDailyCardView(index + 1,
                    gifts.get(index),
                    currentDayIndex,
                    opened);
            dailyCards.add(cardView);
            dailyCardContainer.addView(cardView);
        }
    }

    @Override
    public void showReady() {
        Toast.makeText(this, R.string.daily_reward_open_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCollectEnabled(boolean visible) {
        // double gift button is animated
        doubleGiftButton.animate().setListener(null).cancel();

        // The cancel just above drops any running fade or pulse, including its end action, so an
        // old pulse loop cannot restart after a hide.
        if (visible) {
            doubleGiftButton.setAlpha(0);
            doubleGiftButton.setVisibility(View.VISIBLE);
            // Fades to 0.5 rather than 1, because pulseDoubleGiftButton alternates alpha between
            // 0.5 and 1 and expects to start at 0.5.
            doubleGiftButton.animate()
                    .alpha(0.5f)
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Run forever
                            pulseDoubleGiftButton();
                        }
                    })
                    .start();
        } else {
            doubleGiftButton.animate()
                    .alpha(0)
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            doubleGiftButton.setVisibility(View.GONE);
                            // Alpha is reset to 1 after the view is set to GONE, so a later direct
                            // show does not start invisible.
                            doubleGiftButton.setAlpha(1);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void setDoubleEnabled(boolean enabled) {
        // Fades the receive button in from alpha 0, or out over 300 ms and then to GONE.
        if (enabled) {
            receiveButton.setAlpha(0);
            receiveButton.setVisibility(View.VISIBLE);
            receiveButton.animate()
                    .alpha(1)
                    .setDuration(300)
                    .start();
        } else {
            receiveButton.animate()
                    .alpha(0)
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            receiveButton.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    @Override
    public void setDoubleButtonVisible(boolean visible) {
        // Only the progress spinner is toggled here. The double-gift button has its own method,
        // setCollectEnabled.
        doubleGiftProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGiftAnimation() {
        finish();
    }

    @Override
    public void showGiftItem(final int day, Gift gift, final boolean showRewardArrow) {
        // Reuses the same big card for every day, resetting its raised, index, best-card, reveal
        // and gift state each time.
        if (bigCard == null) {
            bigCard = createBigCardView();
        }
        bigCard.setVisibility(View.INVISIBLE);
        bigCard.setRaised(false);
        bigCard.setCardIndex(day);
        // Day 7 is the best card, matching the rule that createDailyCardView applies to the small
        // cards.
        bigCard.setIsBestCard(day == 7);
        bigCard.setRewardIsReveal(false);
        bigCard.setGift(gift);

        // The card starts at the small-card scale over the small card, so it appears to grow out
        // of that card.
        float scaleTo = bigCardScale;
        bigCard.setScaleX(scaleTo);
        bigCard.setScaleY(scaleTo);

        int dayIndex = day - 1;
        // The day is converted to a zero-based index here, because computeBigCardOffset indexes
        // dailyCards directly.
        computeBigCardOffset(dayIndex);
        bigCard.setTranslationX(bigCardOffsetX);
        bigCard.setTranslationY(bigCardOffsetY);

        ViewTreeObserver viewTreeObserver = bigCard
                .getViewTreeObserver();
        // The animation waits for the next layout pass, when the card is attached and measured.
        // The listener removes itself, so it runs once per call.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings({"deprecation", "RedundantSuppression"})
                @Override
                public void onGlobalLayout() {
                    bigCard.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    showBigCardAnimation(day, showRewardArrow);
                }
            });
        } else {
            showBigCardAnimation(day, showRewardArrow);
        }

        // Adding the card to the content view triggers the layout pass that fires the listener
        // registered above.
        rootContainer.addView(bigCard);
    }

    @Override
    public void setDayIndex(int dayIndex) {
        // A camera distance of 3000 dp converted to pixels keeps the perspective mild, so the card
        // does not distort heavily while rotating.
        float scale = getResources().getDisplayMetrics().density;
        int camera = 3000;
        bigCard.setCameraDistance(camera * scale);
        // First half of the flip: the card settles back to scale 1 and turns edge-on at 90
        // degrees.
        bigCard.animate()
                .scaleX(1.f)
                .scaleY(1.f)
                .setInterpolator(accelerateInterpolator)
                .setDuration(300)
                .setStartDelay(0)
                .rotationY(90)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The gift is revealed while the card is edge-on. It then jumps to -90
                        // degrees, so the second half turns to 0 facing front instead of showing a
                        // mirrored back.
                        bigCard.setRewardIsReveal(true);
                        bigCard.setRotationY(-90);

                        bigCard.animate()
                                .setInterpolator(decelerateInterpolator)
                                .setDuration(300)
                                .setStartDelay(0)
                                .rotationY(0)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The presenter is told only after the reveal flip has
                                        // fully finished.
                                        presenter.startWatching();
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    @Override
    public void setGiftDay(final int day) {
        // Both animations wait 800 ms, so the revealed gift stays visible before the card returns.
        blackBackground.animate()
                .setStartDelay(800)
                .setDuration(300)
                .alpha(0)
                .start();

        // Returns to the scale and offset stored by showGiftItem, so it lands exactly over the
        // small card it came from.
        bigCard.animate()
                .setStartDelay(800)
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .scaleX(bigCardScale)
                .scaleY(bigCardScale)
                .translationX(bigCardOffsetX)
                .translationY(bigCardOffsetY)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // day must be between 1 and dailyCards.size(), otherwise get throws.
                        DailyRewardCardView small = dailyCards.get(day - 1);
                        small.setRewardIsReveal(true);
                        small.setVisibility(View.VISIBLE);
                        bigCard.setVisibility(View.GONE);
                        blackBackground.setVisibility(View.GONE);

                        // Detaching the card lets the next showGiftItem add it again without it
                        // already having a parent.
                        rootContainer.removeView(bigCard);

                        presenter.stopWatching();
                    }
                })
                .start();
    }

    @Override
    public void setStreakDays(int days) {
        // Requires bigCard to exist and days to be between 1 and the card count. Both the big card
        // and the matching small card play the effect.
        bigCard.animateDoubleReward();
        dailyCards.get(days - 1).animateDoubleReward();
    }

    private void showBigCardAnimation(final int day, final boolean showRewardArrow) {
        Resources res = getResources();
        int w = res.getDimensionPixelSize(R.dimen.daily_reward_activity_big_card_width);
        int h = res.getDimensionPixelSize(R.dimen.daily_reward_activity_big_card_height);

        // Translation that centres the card in the content view. For example, a width of 1080 with
        // a card width of 600 gives x = 540 - 300 = 240.
        int x = rootContainer.getMeasuredWidth() / 2 - w / 2;
        int y = rootContainer.getMeasuredHeight() / 2 - h / 2;

        bigCard.setVisibility(View.VISIBLE);
        // The small card is hidden so it does not show beneath the big card during the focus
        // animation.
        dailyCards.get(day - 1).setVisibility(View.INVISIBLE);
        bigCard.animate()
                .scaleX(1)
                .scaleY(1)
                .translationX(x)
                .translationY(y)
                .setStartDelay(0)
                .setInterpolator(accelerateInterpolator)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Once the card arrives, it starts an endless pulse and, if requested, a
                        // pulsing arrow.
                        pulseBigCard();
                        if (showRewardArrow) {
                            rewardArrow = createRewardArrow();
                            rootContainer.addView(rewardArrow);
                            if (rewardArrow != null) {
                                rewardArrow.setVisibility(View.VISIBLE);
                            }
                            pulseRewardArrow();
                        }
                        // The overlay's tap handler is armed only after the card has arrived, so
                        // an early tap cannot skip the grow animation.
                        blackBackground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unregister click listener so the click is handled once
                                blackBackground.setOnClickListener(null);
                                if (rewardArrow != null) {
                                    rewardArrow.setVisibility(View.GONE);
                                }

                                presenter.refreshDay();
                            }
                        });
                    }
                })
                .start();
        // The overlay fades in at the same time as the card moves to the centre.
        blackBackground.setAlpha(0);
        blackBackground.setVisibility(View.VISIBLE);
        blackBackground.animate()
                .setStartDelay(0)
                .setDuration(300)
                .alpha(1)
                .start();
    }

    private void pulseBigCard() {
        // The pulse alternates scale between 1 and 1.05. The exact float comparison works because
        // each step ends exactly at its target value, and each end action starts the next step.
        float current = bigCard.getScaleX();
        bigCard.animate()
                .setDuration(300)
                .setInterpolator(current == 1.05f ? accelerateInterpolator : decelerateInterpolator)
                .scaleX(current == 1.05f ? 1.f : 1.05f)
                .scaleY(current != 1.05f ? 1.05f : 1.f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseBigCard();
                    }
                })
                .start();
    }

    private View createRewardArrow() {
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        Resources res = getResources();
        // With centre gravity, the left and top margins move the arrow right by half the card
        // width and down by half the card height. Since the big card is centred, the arrow's
        // centre lands on its bottom-right corner.
        int marginHorizontal = res.getDimensionPixelSize(R.dimen.daily_reward_activity_big_card_width_div2);
        int marginTop = res.getDimensionPixelSize(R.dimen.daily_reward_activity_big_card_height_div2);
        params.setMargins(marginHorizontal, marginTop, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.fleche_3);
        // Created hidden. The caller makes it visible after adding it to the content view.
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    private void pulseRewardArrow() {
        if (rewardArrow != null) {
            // Same alternation as pulseBigCard, here between scales 1 and 1.2. It stops when
            // rewardArrow is null.
            float current = rewardArrow.getScaleX();
            rewardArrow.animate()
                    .setDuration(300)
                    .setInterpolator(current == 1.2f ? accelerateInterpolator : decelerateInterpolator)
                    .scaleX(current == 1.2f ? 1.f : 1.2f)
                    .scaleY(current != 1.2f ? 1.2f : 1.f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            pulseRewardArrow();
                        }
                    })
                    .start();
        }
    }

    private void bindViews() {
        // android.R.id.content is the content frame, so views added to it later draw above the
        // inflated layout.
        rootContainer = findViewById(android.R.id.content);

        // The gradient drawable becomes the window background. onStart and onStop start and stop
        // its animation.
        blobBackground = AnimatedBlobGradientDrawable.create(this);
        applyBackgroundGradient();

        drawBar = findViewById(R.id.daily_reward_activity_draw_bar);
        drawBar.setDrawButtonListener(this);

        coinView = findViewById(R.id.daily_reward_activity_user_coins);
        coinView.setShowIcon(false);
        userLevelView = findViewById(R.id.daily_reward_activity_user_level);
        lifeView = findViewById(R.id.daily_reward_activity_user_life);
        lifeView.setMoreVisible(false);
        mainContainer = findViewById(R.id.daily_reward_activity_main_container);
        titleContainer = findViewById(R.id.daily_reward_activity_title_and_description_container);
        mainContent = findViewById(R.id.daily_reward_activity_main_content);
        rewardImage = findViewById(R.id.daily_reward_activity_reward_image_gift);
        calendarGift = findViewById(R.id.daily_reward_activity_reward_calendar_gift);
        // With the return animation, the reward image shows first and flipCalendarGift later swaps
        // it for the calendar. Otherwise the calendar shows from the start.
        if (returnMainCardAnimation) {
            rewardImage.setVisibility(View.VISIBLE);
            calendarGift.setVisibility(View.INVISIBLE);
        } else {
            rewardImage.setVisibility(View.INVISIBLE);
            calendarGift.setVisibility(View.VISIBLE);
        }
        progressText = findViewById(R.id.daily_reward_activity_progress_text);
        FontUtils.setFont(progressText, "fonts/Cubano-Regular.otf");
        progressView = findViewById(R.id.daily_reward_activity_progress_point);
        dailyCardContainer = findViewById(R.id.daily_reward_activity_daily_card_container);
        // Capacity matches the seven-card maximum enforced in showGiftList.
        dailyCards = new ArrayList<>(7);

        backButton = findViewById(R.id.daily_reward_activity_back);
        FontUtils.setFont(backButton, "fonts/Cubano-Regular.otf");
        backButton.setOnClickListener(this);

        receiveButton = findViewById(R.id.daily_reward_activity_receive_btn);
        FontUtils.setFont(receiveButton, "fonts/Cubano-Regular.otf");
        receiveButton.setOnClickListener(this);

        doubleGiftButton = findViewById(R.id.daily_reward_activity_big_card_double_gift);
        FontUtils.setFont(doubleGiftButton, "fonts/Roboto-Bold.ttf");
        doubleGiftButton.setOnClickListener(this);

        // Compute gradient
        int startColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_start);
        int endColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_end);

        // The gradient runs diagonally over the first 100 pixels. CLAMP fills everything beyond
        // that with the end colour.
        LinearGradient textGradient = new LinearGradient(
                0f, 0f, 100, 100, new int[]{startColor, endColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        doubleGiftButton.getPaint().setShader(textGradient);

        doubleGiftProgress = findViewById(R.id.daily_reward_activity_big_card_double_gift_progress);
        // SRC_ATOP tints only the spinner's drawn pixels white and leaves its transparent areas
        // untouched.
        doubleGiftProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        blackBackground = findViewById(R.id.daily_reward_activity_black_bg);
        // The overlay starts GONE. showBigCardAnimation shows it and fades it in.
        blackBackground.setOnClickListener(this);
        blackBackground.setVisibility(View.GONE);

        TypedValue ratioTypedValue = new TypedValue();
        // Passing true resolves resource references. The dimension holds a plain float, which is
        // read with getFloat.
        getResources().getValue(R.dimen.daily_reward_activity_big_card_ratio_scale, ratioTypedValue, true);
        bigCardScale = ratioTypedValue.getFloat();

        // Init fonts
        FontUtils.setFont((TextView) findViewById(R.id.daily_reward_activity_title), "fonts/Cubano-Regular.otf");
        FontUtils.setFont((TextView) findViewById(R.id.daily_reward_activity_description), "fonts/Roboto-Medium.ttf");

        // Must run before the presenter can call setStarCount, because the animated branch of
        // setStarCount uses drawAnimator.
        createDrawAnimator();

        // The entrance needs the measured container height, so it waits for the first layout pass,
        // or runs at once if the observer is no longer alive.
        ViewTreeObserver viewTreeObserver = mainContainer.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings({"deprecation", "RedundantSuppression"})
                @Override
                public void onGlobalLayout() {
                    mainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    animateEntrance();
                }
            });
        } else {
            animateEntrance();
        }
    }

    private DailyRewardCardView createDailyCardView(int cardIndex, Gift gift, int currentDay, boolean isOpened) {
        Resources res = getResources();

        int width = res.getDimensionPixelSize(
                R.dimen.daily_reward_activity_daily_card_container_width);
        int height = res.getDimensionPixelSize(
                R.dimen.daily_reward_activity_daily_card_container_height);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                width, height);

        DailyRewardCardView card = new DailyRewardCardView(this);
        card.setLayoutParams(params);
        card.setCardIndex(cardIndex);
        card.setIsBestCard(cardIndex == 7);
        // Cards before the current day are revealed, and the current day is revealed only when
        // opened. For example, with currentDay 3 and opened false, cards 1 and 2 are revealed,
        // card 3 is hidden at full alpha, and cards 4 to 7 are hidden at alpha 0.4.
        card.setRewardIsReveal(cardIndex < currentDay || (isOpened && cardIndex == currentDay));
        card.setGift(gift);
        card.setAlpha(cardIndex <= currentDay ? 1 : 0.4f);

        return card;
    }

    private DailyRewardCardView createBigCardView() {
        Resources res = getResources();

        DailyRewardCardView bigCard = new DailyRewardCardView(this);

        int width = res.getDimensionPixelSize(
                R.dimen.daily_reward_activity_big_card_width);
        int height = res.getDimensionPixelSize(
                R.dimen.daily_reward_activity_big_card_height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        bigCard.setIsBigCard(true);
        bigCard.setLayoutParams(params);

        return bigCard;
    }

    /**
     * day is zero-based. An index past the end leaves the previous offsets unchanged.
     */
    private void computeBigCardOffset(int day) {
        if (day < dailyCards.size()) {
            // Get the offset between the big view and the small one
            int[] smallLocation = new int[2];
            dailyCards.get(day).getLocationOnScreen(smallLocation);

            int[] bigLocation = new int[2];
            bigCard.getLocationOnScreen(bigLocation);

            Resources res = getResources();
            int w = res.getDimensionPixelSize(
                    R.dimen.daily_reward_activity_big_card_width);
            int h = res.getDimensionPixelSize(
                    R.dimen.daily_reward_activity_big_card_height);

            // Scaling happens around the card's centre, so a scaled card's visible edge moves
            // inward by w/2 * (1 - scale). For example, w 300 and scale 0.4 give 150 - 60 = 90,
            // and a small card at x 500 with the big card at 0 gives an offset of 410, so the
            // visible edge lands at 500.
            int scaleXTranslation = (int) (w / 2 - w * bigCardScale / 2);
            int scaleYTranslation = (int) (h / 2 - h * bigCardScale / 2);

            bigCardOffsetX = smallLocation[0] - bigLocation[0] - scaleXTranslation;
            bigCardOffsetY = smallLocation[1] - bigLocation[1] - scaleYTranslation;
        }
    }

    private void applyBackgroundGradient() {
        int tl_color = ContextCompat.getColor(this, R.color.default_gradient_tl_color);
        int br_color = ContextCompat.getColor(this, R.color.default_gradient_br_color);

        int[] cols = new int[2];

        // Darkened versions of the default gradient colours, made with fractions 0.3 and 0.4,
        // become the blob's two colours.
        cols[0] = ColorUtils.darkenByFraction(tl_color, 0.3f);
        cols[1] = ColorUtils.darkenByFraction(br_color, 0.4f);

        blobBackground.setColors(cols);
        getWindow().setBackgroundDrawable(blobBackground);
    }

    private void animateEntrance() {
        // Both blocks start a full container height below their place and invisible, then slide up
        // into position.
        int height = mainContainer.getMeasuredHeight();
        titleContainer.setAlpha(0);
        titleContainer.setTranslationY(height);
        mainContent.setAlpha(0);
        mainContent.setTranslationY(height);

        // animate screen
        titleContainer.animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .alpha(1)
                .translationY(0)
                .start();
        // Only configured here. One of the two branches below starts it, and the branch attaches
        // the end action that continues the sequence.
        mainContent.animate()
                .setDuration(300)
                .setStartDelay(200)
                .setInterpolator(overshootInterpolator)
                .alpha(1)
                .translationY(0);
        // When the back button is visible, its delayed slide-in (400 ms) ends last and carries the
        // next step. Otherwise the main content's animation carries it.
        if (backButton.getVisibility() == View.VISIBLE) {
            backButton.setAlpha(0);
            backButton.setTranslationY(height);
            mainContent.animate()
                    .start();
            backButton.animate()
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (returnMainCardAnimation) {
                                flipCalendarGift();
                            } else {
                                presenter.tryShowNextGift();
                            }
                        }
                    })
                    .setDuration(300)
                    .setStartDelay(400)
                    .setInterpolator(overshootInterpolator)
                    .alpha(1)
                    .translationY(0)
                    .start();
        } else {
            mainContent.animate()
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (returnMainCardAnimation) {
                                flipCalendarGift();
                            } else {
                                presenter.tryShowNextGift();
                            }
                        }
                    })
                    .start();
        }
    }

    private void flipCalendarGift() {
        float scale = getResources().getDisplayMetrics().density;
        int camera = 3000;
        // Same flip as setDayIndex. At edge-on, the reward image is swapped for the calendar gift,
        // and the rotation jumps to -90 so the face ends unmirrored.
        mainContent.setCameraDistance(camera * scale);
        mainContent.animate()
                .setStartDelay(200)
                .setDuration(300)
                .setInterpolator(accelerateInterpolator)
                .rotationY(90)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mainContent.setRotationY(-90);
                        calendarGift.setVisibility(View.VISIBLE);
                        rewardImage.setVisibility(View.INVISIBLE);

                        mainContent.animate()
                                .setStartDelay(0)
                                .setDuration(300)
                                .setInterpolator(decelerateInterpolator)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The presenter moves on to the next gift only after the
                                        // flip finishes, which is the same point the non-flip path
                                        // reaches directly.
                                        presenter.tryShowNextGift();
                                    }
                                })
                                .rotationY(0)
                                .start();
                    }
                })
                .start();
    }

    private void pulseDoubleGiftButton() {
        // Scale toggles between 1 and 1.05 and alpha between 0.5 and 1. Starting from 1 and 0.5
        // after the fade-in, the first step goes to 1.05 and 1, and the next step goes back.
        float targetScale = doubleGiftButton.getScaleX() == 1 ? 1.05f : 1.f;
        float targetAlpha = doubleGiftButton.getAlpha() != 0.5f ? 0.5f : 1.f;

        doubleGiftButton.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .alpha(targetAlpha)
                .setStartDelay(0)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        pulseDoubleGiftButton();
                    }
                })
                .start();
    }

    private void createDrawAnimator() {
        // ObjectAnimator finds setAnimationDraw by reflection from the property name
        // "animationDraw", so renaming either one stops the bar from animating. The values are set
        // later in setStarCount.
        drawAnimator = ObjectAnimator.ofInt(this, "animationDraw", 0, 0);
        drawAnimator.setDuration(600);
        drawAnimator.setInterpolator(decelerateInterpolator);
    }

    private void updateDrawBarText(final int drawTicket) {
        // Negative remaining counts are clamped to 0, and 0 selects the title used when the next
        // draw is available instead of the plural count.
        int drawCount = Math.max(0, drawTicket);
        Resources res = getResources();
        String barTitle = drawCount == 0 ?
                res.getString(R.string.draw_bar_can_get_next_draw_title) :
                res.getQuantityString(R.plurals.draw_bar_next_draw_title, drawCount, drawCount);

        int barStyle = R.dimen.activity_solo_result_draw_title_size;

        drawBar.setTitle(barTitle, res.getDimensionPixelSize(barStyle), false);
    }

    @SuppressWarnings("unused")
    @Keep
    public void setAnimationDraw(int value) {
        drawBar.updateProgress(value, drawTargetProgress * 100, 100);
        // value is in ticks of 100 per star, so integer division gives whole stars. For example,
        // value 250 with a goal of 5 leaves 5 - 2 = 3.
        int remaining = drawTargetProgress - (value / 100);
        updateDrawBarText(remaining);
    }
}
