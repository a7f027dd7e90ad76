/*
 * Full-screen activity that plays a category card level-up, driven by a presenter taken from a
 * Dagger component built in onCreate. After the first layout the card, stars, text and back button
 * slide up in turn, and the end of that entrance calls presenter.dismiss(). close() later starts
 * the rays, a wiggle and a whitening of the card whose end calls presenter.upgrade(); showNewLevel
 * swaps the card image and, once it loads or fails, fades the whitening back out and pops the
 * badge in. The two property setters are driven by ObjectAnimator through their names.
 */
package com.belberio.apps.quiztube.star.card_level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.draw.SunshineRay;
import com.belberio.apps.quiztube.star.StarColors;
import com.belberio.apps.quiztube.star.StarProgressView;
import com.belberio.apps.quiztube.util.Preconditions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CardLevelUpActivity extends AppCompatActivity implements View.OnClickListener, CardLevelUpView {

    /**
     * Intent extra keys written by start() and read back in onCreate.
     */
    private static final String EXTRA_CATEGORY = "CardLevelUpActivity.Extra.EXTRA_CATEGORY";
    private static final String EXTRA_OLD_CARD_LEVEL = "CardLevelUpActivity.Extra.EXTRA_OLD_CARD_LEVEL";
    private static final String EXTRA_NEW_CARD_LEVEL = "CardLevelUpActivity.Extra.EXTRA_NEW_CARD_LEVEL";

    /**
     * Tension 1 gives a mild overshoot past the target before settling; shared by the four
     * entrance slides.
     */
    private static final Interpolator overshootInterpolator = new OvershootInterpolator(1f);

    private SunshineRay sunshineRays;
    private View categoryCard;
    private ImageView cardBackground;
    private ImageView cardIcon;
    private TextView badgeView;
    private View textContainer;
    private StarProgressView starProgressView;
    private View backButton;
    private ViewGroup rootView;

    private CardLevelUpPresenter presenter;

    private ObjectAnimator newQuestionAnimator;
    private ObjectAnimator wiggleAnimator;
    private ObjectAnimator fadeInAnimator;
    /**
     * Part of the interpolated wiggle value already used up by whole wiggles; advanced one step at
     * a time in setAnimationWiggleCard.
     */
    private float wiggleProgress;

    /**
     * Held for the activity's life and dropped in onDestroy.
     */
    private CardLevelComponent component;

    /**
     * Start the screen.
     *
     * @param activity the activity for result
     * @param request  the result request
     * @param entry    the category details
     * @param oldLevel the old level of the category
     * @param newLevel the new level of the category
     */
    public static void start(Activity activity, int request, CategoryEntry entry, int oldLevel, int newLevel) {
        Preconditions.checkNotNull(activity);

        Intent intent = new Intent(activity, CardLevelUpActivity.class);
        intent.putExtra(EXTRA_CATEGORY, entry);
        intent.putExtra(EXTRA_OLD_CARD_LEVEL, oldLevel);
        intent.putExtra(EXTRA_NEW_CARD_LEVEL, newLevel);

        // Deactivate the activity transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The request code comes back to the calling activity with the result.
        activity.startActivityForResult(intent, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activate immersive mode if needed
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        // Setup argument

        Bundle extras = getIntent().getExtras();

        // Both level extras must be present, because getInt would otherwise return 0 for a missing
        // key without any error.
        if (extras == null || !extras.containsKey(EXTRA_OLD_CARD_LEVEL) || !extras.containsKey(EXTRA_NEW_CARD_LEVEL)) {
            throw new IllegalStateException("Missing extra. Please use the start activity.");
        }

        CategoryEntry category = extras.getParcelable(EXTRA_CATEGORY);
        int oldCardLevel = extras.getInt(EXTRA_OLD_CARD_LEVEL);
        int newCardLevel = extras.getInt(EXTRA_NEW_CARD_LEVEL);

        // Set the content view
        setContentView(R.layout.activity_card_level_up);

        // Populate view
        initViews();
        // initViews and initAnimators register listeners before the presenter exists; those
        // listeners read the presenter only when they fire, after onCreate has assigned it.
        initAnimators();

        // Init the component and presenter
        CardLevelModule cardLevelModule = new CardLevelModule(this, category, oldCardLevel, newCardLevel);
        // The module carries this view, the category and both levels, and the component is linked
        // to the application's component.
        component = DaggerCardLevelComponent.builder()
                .setModule(cardLevelModule)
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();

        presenter = component.presenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setup presenter
        if (presenter != null) {
            // display runs on every start, so the presenter is handed this view again each time
            // the activity becomes visible.
            presenter.display(this);
        }
    }

    @Override
    protected void onDestroy() {
        component = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Activate immersive mode if needed
        if (SystemUiUtils.isKitKatOrNewer()) {
            // Re-applied on each focus change as well as in onCreate, so the immersive setting is
            // restored when the window regains focus.
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    /*
     * View API
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_level_up_activity_back:
                // The back button delegates to presenter.animate() instead of closing the screen
                // itself.
                presenter.animate();
                break;
            default:
                // Only the back button has this activity as its click listener, so any other id is
                // unexpected here.
                throw new IllegalArgumentException("Unknown view " + view);
        }
    }

    /*
     * Presenter view API
     */

    @Override
    public void hideLevel() {
        // Without a profile: clears this task's activities before the authentication screen starts.
        finishAffinity();
        AuthenticationActivity.start(this);
    }

    @Override
    public void startAnimation() {
        // Ends this activity, returning control to the activity that started it for a result.
        finish();
    }

    @Override
    public void showNewLevel(int level) {
        // The plain background set here is cleared 400 ms into showBadge, once the new card image
        // is in place.
        cardBackground.setBackgroundResource(R.drawable.bg_card_level_up_category);
        badgeView.setBackgroundResource(getBadgeDrawable(level));
        int cardDrawableId = getCardDrawable(level);

        // Both outcomes call showBadge, so the badge still appears when the card image fails to
        // load.
        Picasso.with(this)
                .load(cardDrawableId)
                .into(cardBackground, new Callback() {
                    @Override
                    public void onSuccess() {
                        showBadge();
                    }

                    @Override
                    public void onError() {
                        showBadge();
                    }
                });
    }

    @Override
    public void showCategoryLevel(String iconUrl, int level) {
        // Display the card icon
        Picasso.with(this).load(iconUrl).into(cardIcon);
        // Display the card background
        Picasso.with(this).load(getCardDrawable(level)).into(cardBackground);
    }

    @Override
    public void close() {
        // After the entrance: start the sunshine rays and the card animations after a short delay
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rays are made visible at zero alpha before their own animation starts.
                sunshineRays.setAlpha(0f);
                sunshineRays.setVisibility(View.VISIBLE);
                sunshineRays.startProgressAnimation(1600, 800);
                wiggleAnimator.start();
                // The wiggle (1600 ms) and the whitening (800 ms) start together; the whitening
                // ends first and its end triggers presenter.upgrade().
                fadeInAnimator.start();
            }
        }, 150);
    }

    @Override
    public void showLevel(int level) {
        // StarColors throws for levels outside 0..3, unlike the card and badge lookups below,
        // which fall back to a default.
        starProgressView.setStarColor(StarColors.getStarColor(this, level));
    }

    /*
     * Private methods
     */

    private void initViews() {
        rootView = (ViewGroup) findViewById(android.R.id.content);
        // Disabling clipping on the content root keeps children visible while they are drawn
        // outside their bounds, such as the translated card and the overshooting slides.
        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);

        // Sunshine rays
        sunshineRays = (SunshineRay) findViewById(R.id.card_level_up_activity_sunshine_rays);
        // Hidden until close() makes it visible.
        sunshineRays.setVisibility(View.GONE);

        // Category card
        categoryCard = findViewById(R.id.view_card_level_up_category_card);
        cardBackground = (ImageView) findViewById(R.id.view_card_level_up_category_card_background);
        cardIcon = (ImageView) findViewById(R.id.view_card_level_up_category_card_icon);

        // Badge
        badgeView = (TextView) findViewById(R.id.view_card_level_up_badge);
        // INVISIBLE rather than GONE keeps the badge measured, so its height is known when the
        // layout listener positions it.
        badgeView.setVisibility(View.INVISIBLE);
        FontUtils.setFont(badgeView, "fonts/Cubano-Regular.otf");

        // Description container
        textContainer = findViewById(R.id.view_card_level_up_text_container);

        // New question shift
        final View newQuestionContainer = findViewById(R.id.view_card_level_up_new_question_container);

        // Get the measurement after the initial layout inflation
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so this body runs for the first layout pass only and the
                        // entrance plays once; it then places the badge to straddle the card's
                        // bottom edge, e.g. card bottom 900 and badge height 80 give y 860.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // move the badge to the bottom of the card
                        badgeView.setY(categoryCard.getBottom() - badgeView.getHeight() / 2);

                        // Update the text container to add more padding for the newQuestionContainer
                        LayerDrawable containerDrawable = (LayerDrawable) textContainer.getBackground().mutate();
                        int shiftValue = getResources().getDimensionPixelSize(R.dimen.card_level_up_description_new_question_shift_bg);
                        // Insets layer index 2 from the top by the new-question container's top
                        // plus the shift, e.g. top 120 px and shift 24 px give a 144 px inset; the
                        // earlier mutate() keeps this change off other users of the same
                        // background.
                        containerDrawable.setLayerInset(2, 0,
                                newQuestionContainer.getTop() + shiftValue,
                                0, 0);

                        // Start the initial animation
                        startEntranceAnimation();
                    }
                }
        );

        // Set font
        FontUtils.setFont((TextView) findViewById(R.id.view_card_level_up_congrats_title),
                "fonts/Cubano-Regular.otf");
        FontUtils.setFont((TextView) findViewById(R.id.view_card_level_up_description),
                "fonts/Roboto-Medium.ttf");
        FontUtils.setFont((TextView) findViewById(R.id.view_card_level_up_new_questions),
                "fonts/Cubano-Regular.otf");

        // Stars
        starProgressView = (StarProgressView) findViewById(R.id.view_card_level_up_stars);
        // Filled stars are drawn lifted by this many pixels above a dimmed copy of themselves.
        starProgressView.setStarValidatedShiftValue(getResources().getDimensionPixelSize(R.dimen.activity_solo_result_shift_completed_stars));

        backButton = findViewById(R.id.card_level_up_activity_back);
        backButton.setOnClickListener(this);
    }

    private void initAnimators() {
        // Animates the property through setLightFilterCard, looked up by name at runtime; 0 to 255
        // whitens the card and icon fully over 800 ms.
        fadeInAnimator = ObjectAnimator.ofInt(this, "lightFilterCard", 0, 255);
        fadeInAnimator.setDuration(800);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called when the whitening ends, with the card fully white at 255.
                presenter.upgrade();
            }
        });

        // Reverse of the fade-in, 255 back to 0, removing the whitening; started by showBadge.
        newQuestionAnimator = ObjectAnimator.ofInt(this, "lightFilterCard", 255, 0);
        newQuestionAnimator.setDuration(800);

        wiggleAnimator = ObjectAnimator.ofFloat(this, "animationWiggleCard", 0f, 1f);
        wiggleAnimator.setDuration(1600);
        // Accelerating interpolation packs the later wiggles into less time, because each wiggle
        // uses a fixed slice of the interpolated value, so the shaking speeds up toward the end.
        wiggleAnimator.setInterpolator(new AccelerateInterpolator(0.8f));
        wiggleAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The phase-shifted Y and rotation do not return to zero on the last frame, so the
                // card is put back explicitly.
                resetCard();
            }

            private void resetCard() {
                categoryCard.setTranslationX(0);
                categoryCard.setTranslationY(0);
                categoryCard.setRotation(0);
            }
        });

    }

    private void startEntranceAnimation() {
        // Root bottom minus card top puts the card's top exactly on the root's bottom edge, e.g.
        // 1920 minus 400 gives 1520; the other views move by the same amount so they keep their
        // spacing.
        int signedOffset = rootView.getBottom() - categoryCard.getTop();
        categoryCard.setTranslationY(signedOffset);
        categoryCard.setAlpha(0f);
        starProgressView.setTranslationY(signedOffset);
        starProgressView.setAlpha(0f);
        textContainer.setTranslationY(signedOffset);
        textContainer.setAlpha(0f);
        backButton.setTranslationY(signedOffset);
        backButton.setAlpha(0f);

        // Each view starts 200 ms after the previous one and takes 300 ms, so the back button
        // lands 1100 ms after the start.
        categoryCard.animate().setDuration(300).setStartDelay(200).setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1).start();
        starProgressView.animate().setDuration(300).setStartDelay(400).setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1).start();
        textContainer.animate().setDuration(300).setStartDelay(600).setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1).start();
        backButton.animate().setDuration(300).setStartDelay(800).setInterpolator(overshootInterpolator)
                .translationY(0).alpha(1)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the last slide ends, so the presenter hears of it only after
                        // the whole entrance is over.
                        presenter.dismiss();
                    }
                })
                .start();
    }

    private void showBadge() {
        // Fade out the light filter of the card
        newQuestionAnimator.start();
        // Remove the card background
        cardBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resource 0 clears the background, 400 ms in, halfway through the 800 ms
                // un-whitening.
                cardBackground.setBackgroundResource(0);
            }
        }, 400);
        // Starting from zero scale before becoming visible lets the scale-up, delayed by 600 ms,
        // pop the badge in from nothing.
        badgeView.setScaleX(0f);
        badgeView.setScaleY(0f);
        badgeView.setVisibility(View.VISIBLE);

        // Display the badge
        badgeView.animate().setStartDelay(600).setDuration(300).setInterpolator(new OvershootInterpolator())
                .scaleX(1f).scaleY(1f).start();
    }

    private int getCardDrawable(int newLevel) {
        int cardDrawableId;
        switch (newLevel) {
            // Level 0 and any unknown level fall back to the white card.
            case 0:
            default:
                cardDrawableId = R.drawable.card_white;
                break;
            case 1:
                cardDrawableId = R.drawable.card_bronze;
                break;
            case 2:
                cardDrawableId = R.drawable.card_silver;
                break;
            case 3:
                cardDrawableId = R.drawable.card_gold;
                break;
        }
        return cardDrawableId;
    }

    private int getBadgeDrawable(int newLevel) {
        // Bronze is the default, so levels 0, 1 and any unknown level get the bronze badge.
        int badgeDrawableId = R.drawable.bg_card_level_up_badge_bronze;
        switch (newLevel) {
            case 2:
                badgeDrawableId = R.drawable.bg_card_level_up_badge_sliver;
                break;
            case 3:
                badgeDrawableId = R.drawable.bg_card_level_up_badge_gold;
                break;
            default:
                break;
        }
        return badgeDrawableId;
    }

    /**
     * Simulate a LightFilter.
     *
     * @param value the amount of brightness added
     */
    @Keep
    public void setLightFilterCard(int value) {
        // Equal channels make a grey that LightingColorFilter, with a white multiplier, adds to
        // every pixel: 0 leaves colors unchanged, 128 raises each channel by 128 clamped at 255,
        // and 255 turns everything white.
        int color = Color.rgb(value, value, value);
        LightingColorFilter cf = new LightingColorFilter(0xFFFFFFFF, color);
        cardBackground.setColorFilter(cf);
        cardIcon.setColorFilter(cf);
    }

    /**
     * The magic wiggle card effect.
     *
     * @param interpolatedValue the animated value of the wiggle animator
     */
    @Keep
    public void setAnimationWiggleCard(float interpolatedValue) {
        // How far the animation has moved into the current wiggle.
        float deltaProgress = interpolatedValue - wiggleProgress;

        // Duration of one wiggle, as a fraction of the whole animation
        float step = 0.14285715f;
        // Dividing by step maps the current wiggle to 0..1, e.g. interpolated 0.2 with
        // wiggleProgress 0.14285715 gives about 0.4; clamping keeps values past the boundary in
        // range.
        float value = Math.min(1, Math.max(0, deltaProgress / step));
        // Position
        float atX = wave(value, 6f, 0f);
        // A period of 6 swings the card between -3 and +3 px.
        categoryCard.setTranslationX(atX);

        // Y and rotation use the same wave shifted by about a third and two thirds, wrapped back
        // into 0..1, so the three motions peak at different times; e.g. value 0.8 gives 0.13 for
        // Y.
        float valueY = value + 0.33f;
        if (valueY > 1) {
            valueY -= 1;
        }
        float atY = wave(valueY, 6f, 0f);
        categoryCard.setTranslationY(atY);

        float valueR = value + 0.66f;
        if (valueR > 1) {
            valueR -= 1;
        }
        // Rotation swings between -0.75 and +0.75 degrees.
        float atR = wave(valueR, 1.5f, 0f);
        categoryCard.setRotation(atR);

        // Update the progress if needed
        if (deltaProgress >= step) {
            // Advancing by exactly one step, rather than to the current value, keeps wiggle starts
            // on multiples of step; a frame far past the boundary catches up over the following
            // frames.
            wiggleProgress += step;
        }
    }


    /**
     * Triangle wave over value 0..1: midPoint at 0, down to midPoint - period/2 at 0.25, up to
     * midPoint + period/2 at 0.75 and back to midPoint at 1; e.g. wave(0.5, 6, 0) = -3 + 0.25 * 12
     * = 0.
     */
    private float wave(float value, float period, float midPoint) {
        if (value < .25) {
            return midPoint - (period / 2f) * value / .25f;
        } else if (value < .75) {
            return midPoint - period / 2f + (value - .25f) * period / .5f;
        } else {
            return (midPoint + period / 2f - (value - .75f) * (period / 2f) / .25f);
        }
    }

}
