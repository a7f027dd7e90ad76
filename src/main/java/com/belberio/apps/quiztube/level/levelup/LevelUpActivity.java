/*
 * Full-screen level-up screen that takes the old and new XP progress and a gift count from its
 * intent, builds a presenter from them and plays a staged entrance animation. bindViews runs
 * before the component is built. The presenter's constructor loads the profile and immediately
 * calls the view methods here, which set texts and reveal the bonus and gift views. A one-shot
 * layout listener then adjusts the level view's margin and posts animateEntrance, whose delays
 * depend on which of those views became visible. When the back button's entrance ends, the
 * presenter requests the progress animation, which chains the level view, the Lottie animation and
 * the level view again.
 */
package com.belberio.apps.quiztube.level.levelup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.views.AnimatorEndListener;
import com.belberio.apps.quiztube.gifts.GiftActivity;
import com.belberio.apps.quiztube.level.BigLevelView;
import com.belberio.apps.quiztube.util.Preconditions;

public class LevelUpActivity extends AppCompatActivity implements View.OnClickListener, LevelUpView {

    /**
     * Key of the extra float which describe user progress before a level gain.
     */
    private static final String EXTRA_OLD_USER_XP_PROGRESS =
            "LevelUpActivity.Extra.EXTRA_OLD_USER_XP_PROGRESS";
    /**
     * Key of the extra float which describe user progress after a level gain.
     */
    private static final String EXTRA_NEW_USER_XP_PROGRESS =
            "LevelUpActivity.Extra.EXTRA_NEW_USER_XP_PROGRESS";
    /**
     * Key of the extra which tell how many gift(s) are rewarded.
     */
    private static final String EXTRA_GIFT_NUMBER_REWARDED =
            "LevelUpActivity.Extra.EXTRA_GIFT_NUMBER_REWARDED";

    /**
     * Shared by all instances: the decelerate curve moves the two texts down, and the overshoot
     * curve moves every other view up.
     */
    private static final Interpolator decelerateInterpolator =
            new DecelerateInterpolator(1.2f);
    private static final Interpolator overshootInterpolator =
            new OvershootInterpolator(1f);

    /**
     * Start this activity.
     */
    public static void start(Activity activity,
                             int requestCode,
                             float oldProgress,
                             float newProgress,
                             int giftNumberRewarded) {
        Preconditions.checkNotNull(activity);

        // onCreate requires the two progress floats and throws without them; the gift count is
        // optional there and reads as 0 when absent.
        Intent starter = new Intent(activity, LevelUpActivity.class);
        starter.putExtra(EXTRA_OLD_USER_XP_PROGRESS, oldProgress);
        starter.putExtra(EXTRA_NEW_USER_XP_PROGRESS, newProgress);
        starter.putExtra(EXTRA_GIFT_NUMBER_REWARDED, giftNumberRewarded);
        // Suppresses the system window transition, so the only motion on entry is this activity's
        // own entrance animation.
        starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The request code lets the caller match this screen's return in onActivityResult.
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Built once in onCreate and dropped in onDestroy; the presenter it produced stays referenced
     * through the presenter field.
     */
    private LevelUpComponent component;
    private LevelUpPresenter presenter;

    private ViewGroup contentView;
    private View infoContainer;
    private TextView congratsUserText;
    private TextView subtitleText;
    private BigLevelView bigLevelView;
    private LottieAnimationView animationView;
    private View giftContainer;
    private TextView giftNumberText;
    private TextView fiftyFiftyBonusText;
    private TextView skipBonusText;
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive mode is applied here and again in onWindowFocusChanged, and only on KitKat or
        // newer.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        // Gets activity input
        final Bundle extras = getIntent().getExtras();
        // Only the two progress extras are mandatory; a missing gift count makes getInt return 0,
        // which the presenter treats as no gift.
        if (extras == null
                || !extras.containsKey(EXTRA_OLD_USER_XP_PROGRESS)
                || !extras.containsKey(EXTRA_NEW_USER_XP_PROGRESS)) {
            throw new IllegalStateException("Missing extra. Please use the start activity.");
        }
        final float oldProgress = extras.getFloat(EXTRA_OLD_USER_XP_PROGRESS);
        final float newProgress = extras.getFloat(EXTRA_NEW_USER_XP_PROGRESS);
        final int giftNumber = extras.getInt(EXTRA_GIFT_NUMBER_REWARDED);

        // The layout and bindViews must come before the component is built. getPresenter below
        // constructs the presenter, whose constructor calls loadProfile and so calls showUserName,
        // showLevel, showBonus and showGiftNumber on views that must already be bound.
        setContentView(R.layout.activity_level_up);

        // Bind view
        bindViews();

        // Create presenter
        component = LevelUpComponentImpl.builder()
                .setModule(new LevelUpModule(this, oldProgress, newProgress, giftNumber))
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();

        // The component caches the presenter, so any later call returns this same instance.
        presenter = component.getPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // loadProfile runs on every start, in addition to the run from the presenter's
        // constructor, so the profile views are refilled each time the screen starts again.
        if (presenter != null) {
            presenter.loadProfile();
        }
    }

    @Override
    protected void onDestroy() {
        // Release the reference to the activity component.
        component = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Called on every focus change, so immersive mode is reapplied whenever the window regains
        // focus.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the gift container and the back button register this listener in bindViews; any
        // other view id throws.
        switch (v.getId()) {
            case R.id.level_up_activity_gift_container:
                presenter.onGiftClicked();
                break;

            // The back button routes to onNoUserProfile, which only closes this screen.
            case R.id.level_up_activity_back:
                presenter.onNoUserProfile();
                break;

            default:
                throw new IllegalArgumentException("Unknown view " + v);
        }
    }

    @Override
    public void showUserName(String userName) {
        // The presenter passes null for a missing or empty name, so the guest label is shown
        // instead.
        final String displayName = (userName == null)
                ? getString(R.string.profile_guest_name)
                : userName;

        congratsUserText.setText(getString(R.string.level_up_contrats_user, displayName));
    }

    @Override
    public void showThumbnail(String thumbUrl) {
        bigLevelView.setThumbnail(thumbUrl);
    }

    @Override
    public void openAuthentication() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity before the authentication screen starts, so they are not left behind it.
        finishAffinity();
        AuthenticationActivity.start(this);
    }

    @Override
    public void showLevel(int level, float previousProgress) {
        // The presenter passes the tracker's level minus one with the pre-gain progress; this is
        // the starting point for animateProgress.
        bigLevelView.setLevel(level);
        bigLevelView.setProgress(previousProgress);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Runs once, from the post in the layout listener, after the presenter has set the bonus and
     * gift visibility; the text and view animations run in parallel.
     */
    public void animateEntrance() {
        animateTexts();
        animateViews();
    }

    @Override
    public void showBonus(String bonusId) {
        // Only the two ids the presenter sends are handled and an unknown id throws, so a new
        // bonus needs a case and a text view here.
        switch (bonusId) {
            case "bonus-fifty-fifty":
                fiftyFiftyBonusText.setVisibility(View.VISIBLE);
                break;

            case "bonus-skip":
                skipBonusText.setVisibility(View.VISIBLE);
                break;

            default:
                throw new IllegalStateException(" the id of feature '" + bonusId + "' isn't supported.");
        }
    }

    @Override
    public void showGiftNumber(int numberOfGift) {
        // The gift container starts GONE from bindViews; making it VISIBLE here shows it and also
        // makes animateViews include it in the stagger.
        giftNumberText.setText(getString(R.string.level_up_gift_number, numberOfGift));

        // Display gift view
        giftContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void animateProgress(float oldProgress, float newProgress) {
        // The level view animates toward newProgress. When its listener reports state 4, the
        // Lottie animation plays, and the Lottie end listener set in bindViews then calls
        // bigLevelView.startAnimation.
        bigLevelView.startLevelAnimation(newProgress, new BigLevelView.AnimationListener() {
            @Override
            public void onAnimationStateChanged(int state) {
                if (state == 4) {
                    animationView.playAnimation();
                }
            }
        });
    }

    @Override
    public void openGifts() {
        // In onGiftClicked, the gift screen is opened before the presenter closes this one.
        GiftActivity.start(this);
    }

    /**
     * Slides both texts down into place while fading them in. Each starts deltaY above its
     * laid-out position, where deltaY is the subtitle's bottom plus the info container's top; for
     * example 200 + 100 gives a start offset of -300 px. Both share the 200 ms delay and 300 ms
     * duration, so they move together.
     */
    private void animateTexts() {
        // animation height
        final int deltaY = subtitleText.getBottom() + infoContainer.getTop();

        // move text to start position
        congratsUserText.setTranslationY(-deltaY);
        congratsUserText.setAlpha(0);

        // move subtitle text to start position
        subtitleText.setTranslationY(-deltaY);
        subtitleText.setAlpha(0);

        // animate texs
        congratsUserText.animate()
                .setDuration(300)
                .setStartDelay(200)
                .setInterpolator(decelerateInterpolator)
                .translationY(0)
                .alpha(1)
                .start();

        subtitleText.animate()
                .setDuration(300)
                .setInterpolator(decelerateInterpolator)
                .setStartDelay(200)
                .translationY(0)
                .alpha(1)
                .start();
    }

    /**
     * Slides the level view, each visible bonus or gift view and the back button up from below
     * while fading them in, staggered by 100 ms per item shown. The level view starts at 300 ms
     * and the fifty-fifty text at 400 ms. Skip, gift and back each add 100 ms per earlier item
     * counted, so with both bonuses and a gift the starts are 400, 500, 600 and 700 ms, and with
     * none the back button starts at 400 ms.
     */
    private void animateViews() {
        final int defaultDelay = 300;
        // infoDeltaY is the gap between the info container's bottom and the bottom of the content
        // view.
        final int infoDeltaY = contentView.getMeasuredHeight() - infoContainer.getBottom();

        // Big level animation
        final int bigLevelViewDeltaY = (infoContainer.getMeasuredHeight() - bigLevelView.getTop()) + infoDeltaY;

        // Example: content height 1800 and info bottom 1500 give infoDeltaY 300; info height 1200
        // and level view top 300 then give a start offset of 900 + 300 = 1200 px.
        bigLevelView.setTranslationY(bigLevelViewDeltaY);
        bigLevelView.setAlpha(0);

        bigLevelView.animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .setStartDelay(defaultDelay)
                .alpha(1)
                .translationY(0)
                .start();

        // Counts the items already scheduled, so each later item starts 100 ms after the one
        // before it.
        int numberOfAppearedItem = 0;

        // fifty bonus
        if (fiftyFiftyBonusText.getVisibility() == View.VISIBLE) {
            // Same offset rule as the level view, measured from this child's own top.
            final int childViewDeltaY = (infoContainer.getMeasuredHeight() - fiftyFiftyBonusText.getTop()) + infoDeltaY;

            fiftyFiftyBonusText.setTranslationY(childViewDeltaY);
            fiftyFiftyBonusText.setAlpha(0);

            fiftyFiftyBonusText.animate()
                    .setDuration(300)
                    .setInterpolator(overshootInterpolator)
                    .setStartDelay(defaultDelay + 100)
                    .alpha(1)
                    .translationY(0)
                    .start();
            numberOfAppearedItem++;
        }

        // skip bonus
        if (skipBonusText.getVisibility() == View.VISIBLE) {
            final int childViewDeltaY = (infoContainer.getMeasuredHeight() - skipBonusText.getTop()) + infoDeltaY;

            skipBonusText.setTranslationY(childViewDeltaY);
            skipBonusText.setAlpha(0);

            skipBonusText.animate()
                    .setDuration(300)
                    .setInterpolator(overshootInterpolator)
                    .setStartDelay(defaultDelay + 100 + 100 * numberOfAppearedItem)
                    .alpha(1)
                    .translationY(0)
                    .start();
            numberOfAppearedItem++;
        }

        // gift
        if (giftContainer.getVisibility() == View.VISIBLE) {
            final int childViewDeltaY = (infoContainer.getMeasuredHeight() - giftContainer.getTop()) + infoDeltaY;

            giftContainer.setTranslationY(childViewDeltaY);
            giftContainer.setAlpha(0);

            giftContainer.animate()
                    .setDuration(300)
                    .setInterpolator(overshootInterpolator)
                    .setStartDelay(defaultDelay + 100 + 100 * numberOfAppearedItem)
                    .alpha(1)
                    .translationY(0)
                    .start();
            numberOfAppearedItem++;
        }

        // The back button's offset is the content height minus its own top, without adding
        // infoDeltaY.
        final int backButtonDeltaY = contentView.getMeasuredHeight() - backButton.getTop();

        backButton.setTranslationY(backButtonDeltaY);
        backButton.setAlpha(0);

        backButton.animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .setStartDelay(defaultDelay + 100 + 100 * numberOfAppearedItem)
                .alpha(1)
                .translationY(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The back button has the largest delay and the same duration as the
                        // others, so its end marks the end of the whole entrance; only then does
                        // the progress animation start.
                        presenter.onEntranceAnimationEnd();
                    }
                })
                .start();
    }

    /**
     * Finds and styles the views, hides the optional bonus and gift views until the presenter
     * reveals them, and registers a one-time layout listener that starts the entrance.
     */
    private void bindViews() {
        // Start content view
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Turning off clipping on the content root lets children draw outside their bounds while
        // they are translated during the entrance.
        contentView.setClipChildren(false);
        contentView.setClipToPadding(false);

        // Info container
        infoContainer = findViewById(R.id.level_up_activity_info_container);

        // Congrat's user
        congratsUserText = (TextView) findViewById(R.id.level_up_activity_congrats_user);
        FontUtils.setFont(congratsUserText, "fonts/Cubano-Regular.otf");

        subtitleText = (TextView) findViewById(R.id.level_up_activity_subtitle);
        FontUtils.setFont(subtitleText, "fonts/Roboto-Light.ttf");

        // Big level
        bigLevelView = (BigLevelView) findViewById(R.id.level_up_activity_big_level);

        // Animation view
        animationView = (LottieAnimationView) findViewById(R.id.level_up_activity_view_animation);
        animationView.setAnimation("animations/spend_xp.json");
        // With looping off, the end listener fires after a single play and hands over to the level
        // view's next animation.
        animationView.loop(false);
        animationView.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bigLevelView.startAnimation();
            }
        });

        // Gift
        giftContainer = findViewById(R.id.level_up_activity_gift_container);
        giftContainer.setOnClickListener(this);

        giftNumberText = (TextView) findViewById(R.id.level_up_activity_gift_number);

        // Bonus
        fiftyFiftyBonusText = (TextView) findViewById(R.id.level_up_activity_unlocked_bonus_fifty_fifty);
        skipBonusText = (TextView) findViewById(R.id.level_up_activity_unlocked_bonus_skip);
        // Hide unused views
        fiftyFiftyBonusText.setVisibility(View.GONE);
        skipBonusText.setVisibility(View.GONE);
        giftContainer.setVisibility(View.GONE);

        FontUtils.setFont(fiftyFiftyBonusText, "fonts/Roboto-Bold.ttf");
        FontUtils.setFont(skipBonusText, "fonts/Roboto-Bold.ttf");
        FontUtils.setFont(giftNumberText, "fonts/Roboto-Bold.ttf");

        // Back button.
        backButton = findViewById(R.id.level_up_activity_back);
        backButton.setOnClickListener(this);

        congratsUserText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the margin change and the entrance run only on the first
                // layout.
                congratsUserText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int newMargin = getResources().getDimensionPixelSize(R.dimen.default_space_1_5);

                final ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) bigLevelView.getLayoutParams();

                // Places the level view below the subtitle: its top margin becomes the subtitle's
                // laid-out bottom plus default_space_1_5. This needs a finished layout pass, which
                // is why it runs in this listener.
                params.setMargins(params.leftMargin,
                        newMargin + subtitleText.getBottom(),
                        params.rightMargin,
                        params.bottomMargin);
                bigLevelView.setLayoutParams(params);

                // Runs after the layout pass that the new margin requests, so offsets use the
                // updated positions.
                bigLevelView.post(new Runnable() {
                    @Override
                    public void run() {
                        animateEntrance();
                    }
                });
            }
        });
    }
}
