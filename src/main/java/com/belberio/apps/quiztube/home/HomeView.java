/*
 * Home screen view: it inflates view_home into itself, builds its own DaggerHomeComponent to get a
 * HomePresenter, and serves as that presenter's HomeView2. Data flows from presenter calls into
 * the coins, level, lives, draw bar and theme grid widgets, while clicks, timer ends and
 * onboarding buttons flow back as presenter calls. Several callbacks open other activities or show
 * toasts instead. Tutorial overlays (welcome view, pulsing hand, opaque layers, onboarding view,
 * no-life hint) are created lazily and shared by the show and hide methods. onContinueClicked must
 * run before a theme can be opened, and release undoes its listeners and stops the presenter.
 */
package com.belberio.apps.quiztube.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.TintContextWrapper;
import android.support.v7.widget.ViewStubCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.views.DimensionUtils;
import com.belberio.apps.quiztube.daily_reward.DailyRewardActivity;
import com.belberio.apps.quiztube.draw.DrawActivity;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.feature_discovery.OnboardingCompletedView;
import com.belberio.apps.quiztube.gifts.GiftActivity;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.belberio.apps.quiztube.main.ThemeSelectionListener;
import com.belberio.apps.quiztube.profile.ProfileActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeAdapter;

import java.util.List;

public class HomeView extends FrameLayout implements View.OnClickListener, DrawBar.DrawButtonListener,
        OnboardingCompletedView.OnboardingCompletedListener, HomeView2, LifeView.TimerListener, com.belberio.apps.quiztube.main.HomePresenter,
        ThemeAdapter.ThemeClickListener {
    /**
     * Built once in init and alternated by animateHand: accelerate for the swing out, decelerate
     * for the swing back.
     */
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;

    /**
     * The displayed recyclerView.
     */
    private RecyclerView recyclerView;

    /**
     * The progress bar component.
     */
    private View progressBar;

    /**
     * The header component.
     */
    private View header;

    /**
     * The grid layout manager.
     */
    private GridLayoutManager layoutManager;

    /**
     * The user coins view.
     */
    private LittleCoinView coinsView;

    /**
     * The user level view.
     */
    private LittleUserLevelView levelView;

    /**
     * Life view (top).
     */
    private LifeView lifeView;

    /**
     * Gift animation view stub.
     */
    private ViewStubCompat giftViewStub;

    /**
     * Gift animation view (lazy initialized).
     */
    private LottieAnimationView giftAnimation;

    /**
     * First step hand view stub.
     */
    private ViewStubCompat firstStepHandViewStub;

    /**
     * First step hand view (lazy initialized).
     */
    private View firstStepHand;

    /**
     * Welcome View stub.
     */
    private ViewStubCompat welcomeViewStub;

    /**
     * Welcome view (lazy initialized).
     */
    private View welcomeView;

    /**
     * Full screen tutorial Interactions.
     *
     * @see OnboardingCompletedView
     */
    private OnboardingCompletedView onBoardingView;

    /**
     * Daily reward animation view.
     */
    private LottieAnimationView dailyRewardAnimation;

    /**
     * The draw bar.
     */
    private DrawBar drawBar;

    /**
     * The opaque layer shown at the start of the tutorial.
     */
    private View opaqueTutoStart;

    /**
     * The opaque layer shown at the end of the tutorial.
     */
    private View opaqueTutoEnd;

    /**
     * The adapter.
     */
    private ThemeAdapter themeAdapter;

    /**
     * The current component.
     */
    private HomeComponent component;

    /**
     * The home presenter.
     */
    private HomePresenter presenter;

    /**
     * The home navigation listener.
     */
    private ThemeSelectionListener navigator;

    /**
     * TutorialLife life view.
     */
    @Nullable
    private LifeView tutoNoLifeLifeView;

    /**
     * TutorialLife hand view.
     */
    @Nullable
    private View tutoNoLifeHand;

    /**
     * Both constructors go through init, which builds the component, inflates the layout and wires
     * the grid.
     */
    public HomeView(Context context) {
        super(context);
        init(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Attaches the navigator and notifies the presenter.
     *
     * @param navigator The home navigator.
     */
    @Override
    public void onContinueClicked(ThemeSelectionListener navigator) {
        // The navigator is stored before presenter.start(), so showTheme, which dereferences it,
        // works for any theme the presenter reports from then on.
        this.navigator = navigator;

        presenter.start();
        // Timer ends reach onTimerFinished, which asks the presenter for navigateToNext.
        lifeView.setLifeTimerListener(this);
    }

    /**
     * Shows the first tutorial step: dimmed themes, welcome view and pulsing hand.
     */
    @Override
    public void showNoLife() {

        // Dims the theme cards and swaps the opaque layers so only the start layer covers the
        // screen.
        themeAdapter.setDimmed(true);

        opaqueTutoStart.setVisibility(VISIBLE);
        opaqueTutoEnd.setVisibility(GONE);

        // A stub can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (welcomeView == null) {
            welcomeView = welcomeViewStub.inflate();
        }

        welcomeView.setVisibility(VISIBLE);

        header.setVisibility(GONE);

        if (firstStepHand == null) {
            firstStepHand = firstStepHandViewStub.inflate();
        }


        // Toggles the hand between scale 1.0 and 1.2 and passes itself as the end action, so the
        // pulse repeats until release cancels the hand's animation. Example: after the entry
        // animation the scale is 1.2, so this run targets 1.0; the next run sees 1.0 and targets
        // 1.2 again.
        final Runnable pulseHand = new Runnable() {
            @Override
            public void run() {
                firstStepHand.animate()
                        .scaleX(firstStepHand.getScaleX() == 1.2f ? 1.0f : 1.2f)
                        .scaleY(firstStepHand.getScaleY() == 1.2f ? 1.0f : 1.2f)
                        .withEndAction(this)
                        .start();
            }
        };

        firstStepHand.setVisibility(View.VISIBLE);
        // Entry animation: grows the hand to 1.2 over 500 ms with an overshoot, then hands control
        // to pulseHand.
        firstStepHand.animate()
                .scaleY(1.2f)
                .scaleX(1.2f)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(pulseHand)
                .start();

    }

    /**
     * Hides the first tutorial step and shows the onboarding view.
     */
    @Override
    public void showRefill() {
        // Reverses showNoLife: the end layer replaces the start layer and the header comes back.
        opaqueTutoStart.setVisibility(GONE);
        opaqueTutoEnd.setVisibility(VISIBLE);
        // Null checks cover the case where showNoLife never ran and the stubs were never inflated.
        if (firstStepHand != null) {
            firstStepHand.setVisibility(View.GONE);
        }
        header.setVisibility(View.VISIBLE);
        if (welcomeView != null) {
            welcomeView.setVisibility(View.GONE);
        }

        showOnBoarding();
        // notifyDataSetChanged makes the adapter redraw every card without the dimming.
        themeAdapter.setDimmed(false);
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Fades out the tutorial layers, then removes the onboarding view.
     */
    @Override
    public void hideEmptyState() {
        header.setVisibility(View.VISIBLE);
        if (welcomeView != null) {
            welcomeView.setVisibility(View.GONE);
        }

        // ObjectAnimator drives the "fadeOutTutorial" property by calling setFadeOutTutorial, from
        // 1 down to 0 with a linear curve over the animator's default duration.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "fadeOutTutorial", 1.0f, 0.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade the onboarding view is removed and the end layer is hidden; its
                // alpha is reset to 1 so the next time it is shown it is opaque again.
                hideOnBoarding();
                opaqueTutoEnd.setVisibility(GONE);
                opaqueTutoEnd.setAlpha(1.0f);
                if (firstStepHand != null) {
                    firstStepHand.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    @Keep
    public void setFadeOutTutorial(float value) {
        if (onBoardingView != null) {
            onBoardingView.setAlpha(value);
        }
        opaqueTutoEnd.setAlpha(value);

        if (firstStepHand != null) {
            firstStepHand.setAlpha(value);
        }
    }

    /**
     * Clears the navigator and timer listeners and stops the presenter. Cancelling the hand
     * animations stops the end actions that keep the pulse and the swing going.
     */
    @Override
    public void release() {
        // unregister from navigator
        navigator = null;
        lifeView.setLifeTimerListener(null);


        presenter.stop();
        if (tutoNoLifeLifeView != null) {
            tutoNoLifeLifeView.setLifeTimerListener(null);
        }

        if (tutoNoLifeHand != null) {
            tutoNoLifeHand.animate().cancel();
        }
        if (firstStepHand != null) {
            firstStepHand.animate().cancel();
        }
        if (tutoNoLifeHand != null) {
            tutoNoLifeHand.animate();
        }
    }

    @Override
    public boolean isBusy() {
        // Reports the result of presenter.tryShowLifeDialog, so the answer depends on whether the
        // presenter showed the life dialog.
        return presenter.tryShowLifeDialog();
    }

    /**
     * Same request as a finished life timer: both end in presenter.navigateToNext.
     */
    public void requestData() {
        presenter.navigateToNext();
    }

    //region HomePresenter HomeView

    @Override
    public void showTheme(Theme theme) {
        // Relies on onContinueClicked having stored the navigator.
        navigator.onThemeSelected(theme);
    }

    @Override
    public void showCompleted() {
        // Opens the authentication screen, then, if the context is an Activity, finishAffinity
        // closes it and the activities below it that share its affinity. A wrapped context such as
        // TintContextWrapper fails the instanceof check, so nothing is finished in that case.
        final Context context = getContext();
        AuthenticationActivity.start(context);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finishAffinity();
        }
    }

    @Override
    public void hideLoadingState() {
        ProfileActivity.start(getContext());
    }

    @Override
    public void showEmptyState() {
        StoreActivity.start(getContext());
    }

    @Override
    public void showThemes(List<Theme> themes) {
        themeAdapter.setThemes(themes);
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String name) {
        levelView.loadThumbnail(name);
    }

    @Override
    public void setLevelProgress(int currentLevel, float progress) {
        levelView.setUserLevel(currentLevel);
        levelView.setUserXpProgress(progress);
    }

    /**
     * Despite its name, this updates the coins counter, animating the change when animate is true.
     */
    @Override
    public void setLifeTimer(long currentCoins, boolean animate) {
        coinsView.setCoins(currentCoins, animate);
    }

    @Override
    public void onThemeSelected(Theme theme) {
        presenter.onThemeSelected(theme);
    }

    @Override
    public void onTimerFinished() {
        presenter.navigateToNext();
    }

    /**
     * Feeds the draw bar the current coins against the threshold and picks its title from the
     * coins still missing. Example: 30 coins with okCoins 100 gives 70 remaining and the plural
     * "next draw" title for 70; 120 coins gives max(0, -20) = 0 and the "can get next draw" title.
     */
    @Override
    public void setCoins(int currentCoins, int okCoins) {
        drawBar.updateProgress(currentCoins, okCoins, 1);

        int nbCoinRemaining = Math.max(0, okCoins - currentCoins);
        Resources res = getResources();
        String title = (nbCoinRemaining == 0)
                ? res.getString(R.string.draw_bar_can_get_next_draw_title)
                : res.getQuantityString(R.plurals.draw_bar_next_draw_title, nbCoinRemaining, nbCoinRemaining);
        int fontSize = res.getDimensionPixelSize(R.dimen.activity_solo_result_draw_title_size);
        drawBar.setTitle(title, fontSize, false);
    }

    /**
     * Opens DrawActivity; the following three callbacks only show toasts.
     */
    @Override
    public void showNextButton() {
        DrawActivity.start(getContext());
    }

    @Override
    public void hideNextButton() {
        Toast.makeText(getContext(), getResources().getString(R.string.home_no_draw_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGiftsAnimation() {
        Toast.makeText(getContext(), getResources().getString(R.string.home_no_draw_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideGifts() {
        Toast.makeText(getContext(), "Not enough gifts", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDrawClicked() {
        presenter.updateStatus();
    }

    @Override
    public void onDoubleStarsClicked() {

    }

    @Override
    public void showMore() {
        GiftActivity.start(getContext());
    }

    /**
     * Opens DailyRewardActivity with the negated flag, so enabled = false passes true.
     */
    @Override
    public void setGiftsEnabled(boolean enabled) {
        DailyRewardActivity.start(getContext(), !enabled);
    }

    /**
     * The daily reward animation starts hidden (see bindViews) and loops only while visible.
     */
    @Override
    public void setGiftsVisible(boolean visible) {
        if (visible) {
            dailyRewardAnimation.playAnimation();
            dailyRewardAnimation.loop(true);
            dailyRewardAnimation.setVisibility(View.VISIBLE);
        } else {
            dailyRewardAnimation.cancelAnimation();
            dailyRewardAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors every life update onto the tutorial life view once showNoLifeTutorial has found it;
     * the timer methods below follow the same pattern.
     */
    @Override
    public void setLifes(int currentLifes, int maxLifes, boolean fromNetwork) {
        lifeView.setLifes(currentLifes, maxLifes, fromNetwork);
        if (tutoNoLifeLifeView != null) {
            tutoNoLifeLifeView.setLifes(currentLifes, maxLifes, fromNetwork);
        }
    }

    @Override
    public void setLifeTimerVisibility(boolean visible) {
        lifeView.setTimerVisibility(visible);
        if (tutoNoLifeLifeView != null) {
            tutoNoLifeLifeView.setTimerVisibility(visible);
        }
    }

    @Override
    public void showLifeTimer(long delay) {
        lifeView.startTimer(delay);
        if (tutoNoLifeLifeView != null) {
            tutoNoLifeLifeView.startTimer(delay);
        }
    }

    @Override
    public void stopTimers() {
        lifeView.stopTimer();
        if (tutoNoLifeLifeView != null) {
            tutoNoLifeLifeView.stopTimer();
        }
    }

    /**
     * Routes each clickable child to a presenter action by view id. Any id without a case throws
     * IllegalArgumentException, so each view given this listener needs a case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_view_user_coins:
                presenter.showLoading();
                break;

            case R.id.home_view_user_level:
                presenter.hideLoading();
                break;
            case R.id.home_view_gift:
                presenter.updateDisplay();
                break;

            // Both life views share one branch; the flag is true only for the tutorial life view.
            case R.id.home_view_tuto_no_life_life_view:
            case R.id.home_view_user_life:
                presenter.scheduleRefresh(v.getId() == R.id.home_view_tuto_no_life_life_view);
                break;
            case R.id.home_view_daily_reward:
                presenter.hideNext();
                break;
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    /**
     * Does nothing until hideLifes has inflated the gift animation.
     */
    @Override
    public void showLifes() {
        if (giftAnimation != null) {
            giftAnimation.setVisibility(GONE);
            giftAnimation.pauseAnimation();
            giftAnimation.loop(false);
        }
    }

    /**
     * Inflates the gift stub on the first call and wires its click and animation asset; later
     * calls only show it and restart the loop.
     */
    @Override
    public void hideLifes() {
        if (giftAnimation == null) {
            giftAnimation = (LottieAnimationView) giftViewStub.inflate();
            giftAnimation.setOnClickListener(this);
            giftAnimation.setAnimation("animations/gift.json");
        }

        giftAnimation.setVisibility(View.VISIBLE);
        giftAnimation.playAnimation();
        giftAnimation.loop(true);
    }

    /**
     * Alpha is forced to 1 so the end layer is fully opaque even after the fade in hideEmptyState
     * has run.
     */
    @Override
    public void showNoLifeTutorial() {
        this.opaqueTutoEnd.setAlpha(1.0f);
        this.opaqueTutoEnd.setVisibility(View.VISIBLE);

        // show life view
        tutoNoLifeLifeView = (LifeView) findViewById(R.id.home_view_tuto_no_life_life_view);
        // From here the tutorial life view gets the same clicks, timer callbacks and life updates
        // as the main life view.
        tutoNoLifeLifeView.setOnClickListener(this);
        tutoNoLifeLifeView.setVisibility(View.VISIBLE);
        tutoNoLifeLifeView.setLifeTimerListener(this);

        // show hand
        tutoNoLifeHand = findViewById(R.id.home_view_tuto_no_life_hand);
        tutoNoLifeHand.setVisibility(View.VISIBLE);

        // The swing starts 400 ms after the hand is made visible and then repeats through
        // animateHand.
        tutoNoLifeHand.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHand();
            }
        }, 400);

        // show message
        findViewById(R.id.home_view_tuto_no_life_message).setVisibility(View.VISIBLE);
    }


    /**
     * Hides the end layer in every case; the life view, hand and message are hidden only when
     * showNoLifeTutorial has set both fields.
     */
    @Override
    public void hideNoLifeTutorial() {
        this.opaqueTutoEnd.setVisibility(View.GONE);

        // hide life view and hand
        if (tutoNoLifeLifeView != null && tutoNoLifeHand != null) {
            tutoNoLifeLifeView.setVisibility(View.GONE);
            tutoNoLifeHand.setVisibility(View.GONE);

            // hide message
            findViewById(R.id.home_view_tuto_no_life_message).setVisibility(View.GONE);
        }
    }

    //endregion

    @Override
    public void resetGame() {
        // Starts authentication for a result with request code 0, from the activity that
        // DimensionUtils.getActivity finds for this view.
        AuthenticationActivity.startForResult(DimensionUtils.getActivity(this), 0);
    }

    //region OnboardingCompletedListener

    @Override
    public void onContinueClicked(OnboardingCompletedView view) {
        // The two onboarding buttons map to resetProgress and restart.
        presenter.resetProgress();
    }

    @Override
    public void onFacebookClicked(OnboardingCompletedView view) {
        presenter.restart();
    }

    //endregion

    /**
     * Basic initialization method.
     *
     * @param context The view context.
     */
    private void init(final Context context) {
        // In the layout editor no component is built and presenter stays null, so presenter calls
        // are not reachable there.
        if (!isInEditMode()) {
            // Both module and app component must be set, or build throws.
            component = DaggerHomeComponent.builder()
                    .setHomeModule(new HomeModule(this))
                    .setAppComponent(QuizApp.getAppComponent(context))
                    .build();
            presenter = component.getHomePresenter();
        }

        // Fixed factor of 1.5 for both swing curves.
        accelerateInterpolator = new AccelerateInterpolator(1.5f);
        decelerateInterpolator = new DecelerateInterpolator(1.5f);

        // Passing this as root attaches the layout to this view and returns this view, so content
        // and this can be used interchangeably for lookups in bindViews.
        final View content = LayoutInflater.from(context).inflate(R.layout.view_home, this);

        bindViews(content);

        setupRecyclerView(context);

        // Lets children draw beyond their own bounds.
        setClipChildren(false);
    }

    /**
     * Bind layout views.
     *
     * @param content The content view.
     */
    private void bindViews(View content) {
        this.progressBar = content.findViewById(R.id.home_view_progress_bar);

        this.header = content.findViewById(R.id.home_view_header);
        this.recyclerView = (RecyclerView) content.findViewById(R.id.home_view_recycler_view);

        Context context = getContext();
        // The AppCompatActivity cast below needs the activity itself, so a TintContextWrapper is
        // unwrapped first; any other non-activity context would throw ClassCastException there.
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) context).getBaseContext();
        }

        // With a soft navigation bar, the recycler margins and the header's top padding are
        // replaced by the nav-bar dimensions.
        if (SystemUiUtils.hasSoftNavigationBar(((android.support.v7.app.AppCompatActivity) context).getWindowManager())) {
            ViewGroup.MarginLayoutParams recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

            final Resources resources = getResources();

            final int themeRecyclerViewMarginTop;
            themeRecyclerViewMarginTop = resources.getDimensionPixelSize(R.dimen.view_theme_recycler_view_margin_top_with_nav_bar);

            final int themeRecyclerViewMarginBottom;
            themeRecyclerViewMarginBottom = resources.getDimensionPixelSize(R.dimen.view_theme_recycler_view_margin_bottom_with_nav_bar);

            recyclerViewLayoutParams.topMargin = themeRecyclerViewMarginTop;
            recyclerViewLayoutParams.bottomMargin = themeRecyclerViewMarginBottom;
            recyclerView.setLayoutParams(recyclerViewLayoutParams);

            final int themeHeaderMarginTop = resources.getDimensionPixelSize(R.dimen.view_theme_header_margin_top_with_nav_bar);
            // The header's left, right and bottom padding are taken from this view's padding, not
            // the header's.
            header.setPadding(getPaddingLeft(), themeHeaderMarginTop, getPaddingRight(), getPaddingBottom());
        }

        this.drawBar = (DrawBar) content.findViewById(R.id.home_view_bottom);
        this.drawBar.setDrawButtonListener(this);

        this.coinsView = (LittleCoinView) content.findViewById(R.id.home_view_user_coins);
        this.coinsView.setOnClickListener(this);

        this.levelView = (LittleUserLevelView) content.findViewById(R.id.home_view_user_level);
        this.levelView.setOnClickListener(this);

        this.lifeView = (LifeView) content.findViewById(R.id.home_view_user_life);
        this.lifeView.setOnClickListener(this);

        giftViewStub = (ViewStubCompat) content.findViewById(R.id.home_view_gift_view_stub);

        dailyRewardAnimation = (LottieAnimationView) content.findViewById(R.id.home_view_daily_reward);
        dailyRewardAnimation.setOnClickListener(this);
        dailyRewardAnimation.setAnimation("animations/daily_gift.json");
        // Stays hidden until the presenter calls setGiftsVisible(true).
        dailyRewardAnimation.setVisibility(View.GONE);

        // Looked up on this view rather than content, which is the same view after inflation.
        opaqueTutoStart = findViewById(R.id.home_view_opaque_tuto_view_start);
        opaqueTutoEnd = findViewById(R.id.home_view_opaque_tuto_view_end);

        firstStepHandViewStub = (ViewStubCompat) findViewById(R.id.home_view_tuto_first_step_hand_view_stub);
        welcomeViewStub = (ViewStubCompat) findViewById(R.id.home_view_welcome_view_stub);

    }

    /**
     * Set up home recycler view.
     *
     * @param context The view context.
     */
    private void setupRecyclerView(Context context) {
        // The adapter reports taps through onThemeSelected, which forwards them to the presenter.
        themeAdapter = new ThemeAdapter(this);
        themeAdapter.setSpacingStep(ContextCompat.getColor(context, R.color.white));

        final int spanCount = context.getResources().getInteger(R.integer.view_home_grid_span_count);
        // Horizontal grid whose row count comes from the view_home_grid_span_count resource.
        layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false);
        // The layout manager and adapter are attached only at the first global layout, when this
        // view's measured width is known; the listener removes itself so the setup runs once.
        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(themeAdapter);

                        final int measuredWidth = getMeasuredWidth();

                        final TypedValue typedValue = new TypedValue();
                        // Reads the dimen as a raw float resource value, which becomes the card
                        // ratio passed to the adapter with the width and span count.
                        getResources().getValue(R.dimen.home_themes_nb_displaying, typedValue, true);
                        final float cardRatio = typedValue.getFloat();
                        themeAdapter.setLayout(measuredWidth, cardRatio, spanCount);
                    }
                });
    }

    /**
     * Swings the hand around its bottom-left corner between 0 and 5 degrees, 400 ms per leg, for
     * as long as tutoNoLifeHand is set. Example: at rotation 0 it targets 5 with the accelerate
     * curve; the next call sees 5 and targets 0 with the decelerate curve.
     */
    private void animateHand() {
        if (tutoNoLifeHand != null) {
            tutoNoLifeHand.setPivotX(0f);
            tutoNoLifeHand.setPivotY(tutoNoLifeHand.getMeasuredHeight());

            // Each leg queues the next one as its end action, so the swing repeats until release
            // cancels the hand's animation.
            tutoNoLifeHand.animate()
                    .rotation(tutoNoLifeHand.getRotation() == 0.0f ? 5.0f : 0.0f)
                    .setDuration(400)
                    .setInterpolator(tutoNoLifeHand.getRotation() == 0.0f ? accelerateInterpolator : decelerateInterpolator)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animateHand();
                        }
                    })
                    .start();
        }
    }

    /**
     * The onboarding view is created once and kept, with this view as its completion listener.
     */
    private void showOnBoarding() {
        if (onBoardingView == null) {
            onBoardingView = new OnboardingCompletedView(getContext());
            onBoardingView.setOnBoardingCompletedViewListener(this);
        }

        // Added full size only when it has no parent, so repeated calls never add it twice.
        if (onBoardingView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(onBoardingView, layoutParams);
        }
    }

    /**
     * Removes the onboarding view only while this view is its parent, so a second call does
     * nothing.
     */
    private void hideOnBoarding() {
        if (onBoardingView != null && onBoardingView.getParent() == this) {
            removeView(onBoardingView);
        }
    }


}
