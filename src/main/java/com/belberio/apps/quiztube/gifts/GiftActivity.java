/*
 * Full-screen gift opening screen, driven by GiftPresenter through the GiftsView methods it
 * implements. onCreate builds a Dagger component that supplies the presenter, sets an animated
 * blob gradient as the window background and binds the views. onStart and onStop start and stop
 * the presenter, the background animation and the life timer listener together. Taps are forwarded
 * to the presenter, which answers with view calls. Several animations call back into the presenter
 * when they end (revealGift to onNext, animateCardIn to collectGift, animateCardOut to
 * resetReward, hideButtons to finish), so each step waits for the previous animation to finish.
 * The gift buttons cannot appear before the first layout pass, which layoutReady and pendingShow
 * track.
 */
package com.belberio.apps.quiztube.gifts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.draw.SunshineRay;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GiftActivity extends AppCompatActivity
        implements View.OnClickListener, GiftsView, LifeView.TimerListener {

    private ProgressBar loader;

    private LittleCoinView coinView;
    private LittleUserLevelView userLevelView;
    private LifeView lifeView;
    private FrameLayout cardContainer;
    private ImageView cardImage;
    private LottieAnimationView cardAnimation;
    private FrameLayout buttonContainer;
    private TextView giftCountText;
    private ImageView backButton;
    private TextView cardText;
    /**
     * Degrees of tilt: the card enters rotated -25 and leaves rotated +25, so it swings across the
     * screen.
     */
    private int rotationAngle = 25;
    /**
     * Shared interpolators with tension 1.5. Overshoot is used for entrances and anticipate for
     * exits.
     */
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    private AnticipateInterpolator anticipateInterpolator = new AnticipateInterpolator(1.5f);
    private LottieAnimationView giftButtonAnimation;
    /**
     * layoutReady becomes true after the button container's first layout. pendingShow remembers a
     * showGiftButtons call that arrived earlier so it can be replayed then.
     */
    private boolean layoutReady = false;
    private boolean pendingShow = false;
    private SunshineRay sunshineRays;

    private GiftsComponent appComponent;
    private GiftPresenter presenter;
    private AnimatedBlobGradientDrawable blobBackground;
    /**
     * Kept as a field so onDestroy can remove the same instance that animateCardOut posts on
     * cardContainer.
     */
    private final Runnable resetRewardRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.resetReward();
        }
    };

    /**
     * From a non-Activity context there is no current task to join, so Android requires NEW_TASK.
     * CLEAR_TOP is added along with it so an existing GiftActivity in that task is reused and
     * whatever sits above it is cleared.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GiftActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        // The component is built from this activity as the view plus the app-wide component. The
        // presenter is fetched here, before bindViews and onStart use it.
        appComponent = DaggerGiftsComponent.builder()
                .setViewModule(new GiftsViewModule(this))
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();

        presenter = appComponent.getPresenter();
        setContentView(R.layout.activity_gift);

        // Both gradient corner colours are darkened versions of the default gradient colours, so
        // this screen shows a darker variant of the usual background.
        int darkTintTL = ColorUtils.darken(
                ContextCompat.getColor(this, R.color.default_gradient_tl_color)
        );
        int darkTintBR = ColorUtils.darken(
                ContextCompat.getColor(this, R.color.default_gradient_br_color)
        );

        blobBackground = AnimatedBlobGradientDrawable.create(this);
        blobBackground.setBlobAlpha(255);
        blobBackground.setColors(
                new int[]{darkTintTL, darkTintBR}
        );
        getWindow().setBackgroundDrawable(blobBackground);

        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Animations are cancelled so their end actions, which call into the presenter, do not run
        // after destruction; cancelled ViewPropertyAnimator animations skip withEndAction.
        // resetRewardRunnable is removed for the same reason.
        buttonContainer.animate()
                .cancel();

        cardContainer.animate()
                .cancel();
        cardContainer.removeCallbacks(resetRewardRunnable);

        sunshineRays.animate()
                .cancel();

        loader.animate()
                .cancel();

        appComponent = null;

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (blobBackground != null) {
            blobBackground.startAnimation();
        }

        // Paired with presenter.stop in onStop, so the presenter runs only while the screen is
        // visible.
        presenter.start();
        // The listener is attached only while the screen is started, so onTimerFinished never
        // reaches a stopped presenter.
        lifeView.setLifeTimerListener(this);
    }

    @Override
    protected void onStop() {
        if (blobBackground != null) {
            blobBackground.stopAnimation();
        }

        lifeView.setLifeTimerListener(null);
        presenter.stop();

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again on every focus change, not only once in onCreate.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onClick(View view) {
        // bindViews gives this listener only to the gift button and the back button, so any other
        // id is treated as a programming error.
        switch (view.getId()) {
            case R.id.gift_view_gift_button:
                presenter.nextStep();
                break;
            case R.id.gift_view_back:
                presenter.showNoGifts();
                break;
            default:
                throw new IllegalArgumentException("Unknown view found " + view);
        }
    }

    @Override
    public void revealGift() {
        buttonContainer.animate().cancel();
        buttonContainer.animate()
                .translationY(0)
                .setDuration(500)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.onNext();
                    }
                });

        sunshineRays.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        sunshineRays.stopAnimations();
                    }
                });
    }

    @Override
    public void onTimerFinished() {
        // LifeView fires this when the life countdown ends, and the event is handed to
        // presenter.onResume.
        presenter.onResume();
    }

    @Override
    public void setUserName(String name) {
        userLevelView.loadThumbnail(name);
    }

    @Override
    public void setUserLevelProgress(int userLevel, float progress) {
        userLevelView.setUserXpProgress(progress);
        userLevelView.setUserLevel(userLevel);
    }

    @Override
    public void showCoins(long currencyAmount, boolean animate) {
        coinView.setCoins(currencyAmount, animate);
    }

    @Override
    public void showCard(final int value, final String type, int placeholderId) {
        Picasso.with(this)
                .load(placeholderId)
                .into(cardImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        showGiftValue(type, value);
                    }

                    @Override
                    public void onError() {
                        presenter.showEmptyState();
                    }
                });
    }

    @Override
    public void animateCardIn() {
        // Places the card one full window width past the left edge and tilted -25 degrees; for
        // example, a 1080 px wide decor view gives translationX -1080. The card then slides in and
        // straightens over 300 ms, and collectGift runs when it lands.
        cardContainer.setTranslationX(
                -(getWindow().getDecorView().getRight() - getWindow().getDecorView().getLeft())
        );
        cardContainer.setVisibility(View.VISIBLE);
        cardContainer.setRotation(-rotationAngle);

        cardContainer.animate()
                .translationX(0)
                .rotation(0)
                .setInterpolator(overshootInterpolator)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.collectGift();
                    }
                })
                .start();
    }

    @Override
    public void animateCardOut() {
        // Moves the card right by the decor view's right edge and tilts it to +25. Once it is
        // hidden, the reset is posted 150 ms later on cardContainer so onDestroy can remove it.
        cardContainer.animate()
                .translationX(getWindow().getDecorView().getRight())
                .rotation(rotationAngle)
                .setInterpolator(anticipateInterpolator)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        cardContainer.setVisibility(View.GONE);

                        cardContainer.postDelayed(resetRewardRunnable, 150);
                    }
                })
                .start();
    }

    @Override
    public void showBackButton() {
        // Starts the button lower by half the gap between its bottom and the window bottom, using
        // integer division; for example, 1920 - 1800 = 120 gives 60 px. It then springs up to its
        // laid-out place.
        backButton.setTranslationY(
                (getWindow().getDecorView().getBottom() - backButton.getBottom()) / 2);
        backButton.setVisibility(View.VISIBLE);
        backButton.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .start();
    }

    @Override
    public void hideButtons() {
        View rootView = getWindow().getDecorView();

        buttonContainer.animate()
                .translationY(rootView.getBottom() - buttonContainer.getTop())
                .setDuration(300)
                .setInterpolator(anticipateInterpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        presenter.finish();
                    }
                })
                .start();
    }

    @Override
    public void hideCard() {
        cardContainer.setVisibility(View.GONE);
    }

    @Override
    public void setGiftCount(int giftCount) {
        giftCountText.setText(String.valueOf(giftCount));
    }

    @Override
    public void showGiftButtons() {
        // Before the first layout the call is only recorded. After it, scale and alpha are reset
        // to zero and the container grows to 1.5x after a 300 ms delay, while the rays fade in to
        // 30% opacity and start their infinite animation.
        if (layoutReady) {
            buttonContainer.animate().cancel();
            buttonContainer.setAlpha(0f);
            buttonContainer.setVisibility(View.VISIBLE);
            buttonContainer.setScaleX(0);
            buttonContainer.setScaleY(0);
            buttonContainer.animate()
                    .alpha(1f)
                    .scaleX(1.5f)
                    .scaleY(1.5f)
                    .setDuration(500)
                    .setStartDelay(300)
                    .setInterpolator(new OvershootInterpolator());

            sunshineRays.setAlpha(0);
            sunshineRays.setVisibility(View.VISIBLE);
            sunshineRays.animate()
                    .alpha(0.3f)
                    .setDuration(300)
                    .setStartDelay(300);
            sunshineRays.startInfiniteAnimation();

            pendingShow = false;
        } else {
            pendingShow = true;
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void hideLoader() {
        // Fades the loader out, then hides it and restores alpha to 1, so a later showLoader,
        // which only changes visibility, shows it fully opaque.
        loader.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        loader.setAlpha(1f);
                    }
                });
    }

    @Override
    public void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGiftError() {
        Toast.makeText(this, R.string.gift_open_error, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void setLives(int lives, int maxLives, boolean animate) {
        lifeView.setLifes(lives, maxLives, animate);
    }

    @Override
    public void setLifeTimerVisible(boolean visible) {
        lifeView.setTimerVisibility(visible);
    }

    @Override
    public void setLifeTimer(long nextInMillis) {
        lifeView.startTimer(nextInMillis);
    }

    @Override
    public void hideLifeTimer() {
        lifeView.stopTimer();
    }

    @Override
    public void navigateToAuthentication() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so going back from authentication does not return here.
        AuthenticationActivity.start(this);
        finishAffinity();
    }

    @Override
    public void disableGiftButton() {
        giftButtonAnimation.setEnabled(false);
    }

    @Override
    public void enableGiftButton() {
        giftButtonAnimation.setEnabled(true);
    }

    /**
     * Maps the gift type to text and animation. coins and stars format the value into a string;
     * life uses a plural resource so 1 and 3 lives read correctly; life-max shows fixed full-lives
     * text; any other type throws. Every case applies the same pixel text size from
     * gift_value_text_size.
     */
    private void showGiftValue(String type, int value) {
        switch (type) {
            case "coins":
                float textSize = getResources()
                        .getDimensionPixelSize(R.dimen.gift_value_text_size);
                cardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                cardText.setText(getString(R.string.gift_value_text_coins, value));
                cardAnimation.setAnimation("animations/spend_coins.json");
                break;
            case "life-max":
                textSize = getResources()
                        .getDimensionPixelSize(R.dimen.gift_value_text_size);
                cardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cardText.setText(getResources().getString(R.string.gift_value_text_life_full));
                cardAnimation.setAnimation("animations/spend_lifes.json");
                break;
            case "life":
                textSize = getResources()
                        .getDimensionPixelSize(R.dimen.gift_value_text_size);
                cardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cardText.setText(getResources()
                        .getQuantityString(R.plurals.gift_life_plural_value, value, value)
                );
                cardAnimation.setAnimation("animations/spend_lifes.json");
                break;
            case "stars":
                textSize = getResources()
                        .getDimensionPixelSize(R.dimen.gift_value_text_size);
                cardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cardText.setText(getString(R.string.gift_value_text_stars, value));
                cardAnimation.setAnimation("animations/score/score_stars.json");
                break;
            default:
                throw new IllegalArgumentException("unknwon gift type " + type);
        }

        // The card animation starts 300 ms after the text is set, but presenter.onSkip is called
        // right away without waiting for it.
        cardAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardAnimation.playAnimation();
            }
        }, 300);


        presenter.onSkip();
    }

    private void bindViews() {
        coinView = (LittleCoinView) findViewById(R.id.gift_view_user_coins);
        userLevelView = (LittleUserLevelView) findViewById(R.id.gift_view_user_level);

        lifeView = (LifeView) findViewById(R.id.gift_view_user_life);

        cardContainer = (FrameLayout) findViewById(R.id.gift_view_card_container);
        // The card, button container, back button and rays all start hidden; the presenter reveals
        // them through the view methods.
        cardContainer.setVisibility(View.GONE);
        cardImage = (ImageView) findViewById(R.id.gift_view_card);
        cardText = (TextView) findViewById(R.id.gift_view_card_text);
        FontUtils.setFont(cardText, "fonts/Cubano-Regular.otf");
        cardAnimation = (LottieAnimationView) findViewById(R.id.gift_view_card_animation);

        buttonContainer = (FrameLayout) findViewById(R.id.gift_view_button_container);
        // INVISIBLE rather than GONE keeps the container measured and positioned while hidden, so
        // the animations get a real top and size.
        buttonContainer.setVisibility(View.INVISIBLE);
        giftCountText = (TextView) findViewById(R.id.gift_view_nb_gift);
        FontUtils.setFont(giftCountText, "fonts/Cubano-Regular.otf");

        backButton = (ImageView) findViewById(R.id.gift_view_back);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

        loader = (ProgressBar) findViewById(R.id.gift_activity_loader);

        coinView.setShowIcon(false);
        lifeView.setMoreVisible(false);

        giftButtonAnimation = (LottieAnimationView) findViewById(R.id.gift_view_gift_button);
        giftButtonAnimation.setAnimation("animations/gift_gift_center.json");
        // The gift animation loops from the start and is also the tap target that advances the
        // presenter.
        giftButtonAnimation.loop(true);
        giftButtonAnimation.playAnimation();
        giftButtonAnimation.setOnClickListener(this);

        sunshineRays = (SunshineRay) findViewById(R.id.gift_activity_rays);
        sunshineRays.setVisibility(View.INVISIBLE);


        final FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
        // With clipping off, children of the content root may draw beyond their own bounds, such
        // as the button container scaled to 1.5x.
        rootView.setClipChildren(false);

        // The button animation needs the laid-out size, so a pending show waits for the first layout pass
        buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so a pending show is replayed at most once.
                buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutReady = true;
                if (pendingShow) {
                    showGiftButtons();
                }
            }
        });
    }
}
