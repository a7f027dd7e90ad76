/*
 * Screen that draws category cards and lets the player reroll, pick a card and continue into a
 * game. onCreate builds a Dagger component that provides the presenter, finds the views and binds
 * this activity to the presenter as its DrawView; from then on the presenter drives the screen
 * through the view methods, while clicks, card taps and animation ends are passed back to it.
 * onStart starts the background animation and asks the presenter for a reroll, and onStop stops
 * the animation and pauses the presenter. Property animators call the @Keep setters at the end by
 * reflection to fade and scale the reroll and continue controls.
 */
package com.belberio.apps.quiztube.draw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.Theme;

import java.util.List;

public class DrawActivity extends AppCompatActivity
        implements View.OnClickListener, DrawContainer.OnCardClickListener, DrawView {

    /**
     * Font asset paths passed to FontUtils: the first for the title, the second for the continue
     * button and reroll title.
     */
    private static final String FONT_CUBANO = "fonts/Cubano-Regular.otf";
    private static final String FONT_ROBOTO = "fonts/Roboto-Black.ttf";

    private ViewGroup titleContainer;
    private TextView title;
    private View rerollContainer;
    private TextView rerollTitle;
    private TextView rerollSubtitle;
    private ProgressBar rerollProgress;
    private DrawContainer cardsContainer;
    private SunshineRay sunshineRays;
    private ProgressBar loader;
    private Button continueButton;
    private LittleCoinView userCoins;
    private View subtitle;
    private View backButton;

    /**
     * Built once in initAnimators after the views are found; the title slide gets new start values
     * in playIntroAnimation.
     */
    private ObjectAnimator rerollShakeAnimator;
    private ObjectAnimator continueAnimator;
    private ObjectAnimator titleSlideAnimator;
    private ObjectAnimator rerollAnimator;

    /**
     * Pixel distance the reroll button moves to each side when it shakes.
     */
    private int rerollBounceOffset;

    /**
     * Component reference.
     */
    private DrawComponent component;

    /**
     * Presenter for the activity.
     */
    private DrawPresenter presenter;

    /**
     * Call this method to open the activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DrawActivity.class);
        // A non-Activity context has no task to join, so NEW_TASK is needed; CLEAR_TOP removes any
        // activities above an existing instance of this screen.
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

        // The presenter must exist before setContentView and the view setup, since click handlers
        // and listeners call into it.
        component = DaggerDrawComponent.builder()
                .drawModule(new DrawModule(this))
                .appComponent(QuizApp.getAppComponent(this))
                .build();
        presenter = component.getPresenter();

        setContentView(R.layout.activity_draw);

        // Read before initAnimators, because the shake animator takes this value when it is built.
        rerollBounceOffset = getResources().getDimensionPixelOffset(R.dimen.draw_activity_bounce_cant_reroll);

        initBackground();
        // Views are found before the presenter is bound and before the animators, which target
        // rerollContainer and titleContainer.
        initViews();

        presenter.bindView(this);

        initAnimators();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, then the framework teardown runs.
        component = null;
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in initBackground during onCreate, so this check only matters if that setup did not
        // finish.
        if (backgroundDrawable != null) {
            backgroundDrawable.startAnimation();
        }
        // Runs each time the screen becomes visible, including a return from the store, so a new
        // reroll is requested every time.
        presenter.onRerollRequested();
    }

    @Override
    protected void onStop() {
        if (backgroundDrawable != null) {
            backgroundDrawable.stopAnimation();
        }
        presenter.onPause();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-apply immersive mode whenever the window focus changes.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the draw is complete, because super.onBackPressed is never
        // called; after that it confirms the draw.
        if (presenter.isDrawn()) {
            presenter.onDrawConfirmed();
        }
    }

    @Override
    public void hideCards() {
        cardsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCards() {
        cardsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCategories(List<CategoryEntry> firstTwoEntries, List<Theme> defaultPackThemes) {
        cardsContainer.bindCards(firstTwoEntries, defaultPackThemes);
    }

    @Override
    public void navigateToAuthentication() {
        AuthenticationActivity.start(this);
        // finishAffinity also closes the activities below this one in the task, so back from
        // authentication does not return here.
        finishAffinity();
    }

    @Override
    public void showContinueButton() {
        continueButton.setVisibility(View.VISIBLE);
        // When this animation ends, its listener calls presenter.markDrawn.
        continueAnimator.start();
    }

    @Override
    public void showSunshineRays() {
        sunshineRays.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSunshineRays() {
        sunshineRays.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void showLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCoins(long coins) {
        userCoins.setCoins(coins, false);
    }

    @Override
    public void hideTitle() {
        // INVISIBLE keeps the layout space, so views positioned around the title do not move when
        // it is hidden.
        title.setVisibility(View.INVISIBLE);
        subtitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTitle() {
        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContinueButton() {
        continueButton.setVisibility(View.GONE);
    }

    @Override
    public void hideUserCoins() {
        userCoins.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUserCoins() {
        userCoins.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void playIntroAnimation() {
        // The start value is set again here because getBottom is 0 before layout, which is when
        // initAnimators ran; with a bottom of 300 px the title slides from -300 to 0.
        titleSlideAnimator.setFloatValues(-titleContainer.getBottom(), 0);
        titleSlideAnimator.start();
        sunshineRays.startProgressAnimation(4300, 1500);
        cardsContainer.startRevealAnimation();

        // Shifting up by its own bottom puts the coin view just above its parent's top edge, and
        // it then drops back with an overshoot over 1000 ms.
        userCoins.setTranslationY(-userCoins.getBottom());
        userCoins.animate()
                .setInterpolator(new OvershootInterpolator())
                .setDuration(1000)
                .translationY(0)
                .start();
    }

    @Override
    public void startGame(CategoryEntry entry, ThemeEntry theme) {
        // Closing this screen means back from the game does not return to the draw.
        LoadingGameActivity.start(this, theme, entry);
        finish();
    }

    @Override
    public void hideRerollButton() {
        rerollContainer.setVisibility(View.GONE);
    }

    @Override
    public void setRerollLoading(boolean isLoading) {
        if (isLoading) {
            showRerollLoading();
        } else {
            showRerollReady();
        }
    }

    @Override
    public void showRerollButton() {
        rerollContainer.setVisibility(View.VISIBLE);
        // When it ends, rerollEndListener calls presenter.onRerollEnded.
        rerollAnimator.start();
    }

    @Override
    public void shakeRerollButton() {
        rerollShakeAnimator.start();
    }

    @Override
    public void openStore() {
        StoreActivity.start(this);
    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in initViews use this listener; any other view reaching
        // here throws.
        switch (view.getId()) {
            case R.id.draw_view_user_coins:
                presenter.onUserCoinsClicked();
                break;
            case R.id.draw_activity_container_reroll:
                presenter.requestAd();
                break;
            case R.id.draw_activity_continue_button:
                presenter.confirmPendingDraw();
                break;
            case R.id.draw_activity_back:
                presenter.showCategoriesPending();
                break;
            default:
                throw new IllegalArgumentException("unknown view, found " + view);
        }
    }

    @Override
    public void resetCards() {
        // Only the play buttons on the cards are hidden; the cards themselves stay bound.
        cardsContainer.hideCardPlayButtons();
    }

    @Override
    public void onCardClicked(CategoryEntry entry) {
        presenter.onEntrySelected(entry);
    }

    @Override
    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void openHome() {
        HomeActivity.startHome(this);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, getString(R.string.draw_error_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNoCategoryMessage() {
        Toast.makeText(this, getString(R.string.draw_error_no_category_available), Toast.LENGTH_LONG).show();
    }

    ///////////////////////////////////////////
    //////////////// PRIVATE //////////////////
    ///////////////////////////////////////////

    private void initViews() {
        title = findViewById(R.id.draw_activity_title);
        FontUtils.setFont(title, FONT_CUBANO);

        userCoins = findViewById(R.id.draw_view_user_coins);
        userCoins.setShowIcon(false);
        userCoins.setOnClickListener(this);

        subtitle = findViewById(R.id.draw_activity_subtitle);
        titleContainer = findViewById(R.id.draw_activity_container_title);
        loader = findViewById(R.id.draw_activity_loader);
        sunshineRays = findViewById(R.id.draw_activity_sunshine_rays);
        cardsContainer = findViewById(R.id.draw_activity_cards_container);
        // When the card reveal ends, the presenter refreshes the ad state that the reroll button
        // depends on.
        cardsContainer.setRevealCardListener(revealCardListener);
        cardsContainer.setOnCardClickListener(this);

        rerollTitle = findViewById(R.id.draw_activity_reroll_title);
        rerollSubtitle = findViewById(R.id.draw_activity_reroll_subtitle);
        rerollProgress = findViewById(R.id.draw_activity_reroll_progress);
        rerollContainer = findViewById(R.id.draw_activity_container_reroll);
        rerollContainer.setOnClickListener(this);
        continueButton = findViewById(R.id.draw_activity_continue_button);
        continueButton.setOnClickListener(this);
        backButton = findViewById(R.id.draw_activity_back);
        backButton.setOnClickListener(this);
        // Stays hidden until the presenter calls showBackButton.
        backButton.setVisibility(View.GONE);

        FontUtils.setFont(continueButton, FONT_ROBOTO);
        FontUtils.setFont(rerollTitle, FONT_ROBOTO);

        int startGradientColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_start);
        int endGradientColor = ContextCompat.getColor(this, R.color.rewarded_video_text_gradient_end);
        // The gradient runs diagonally from (0,0) to (100,100) in the text's pixels; with CLAMP,
        // glyphs past that point keep the end colour.
        Shader textShader = new LinearGradient(0, 0, 100, 100,
                new int[]{startGradientColor, endGradientColor},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        // With a shader on the paint, the reroll title is drawn with the gradient instead of its
        // text colour.
        rerollTitle.getPaint().setShader(textShader);
    }

    private AnimatedBlobGradientDrawable backgroundDrawable;

    private void initBackground() {
        ViewGroup root = findViewById(R.id.root);
        // Children of the root are not clipped to their own bounds, so sliding, shaking or scaled
        // children can draw past their edges.
        root.setClipChildren(false);

        int topColor = ContextCompat.getColor(this, R.color.default_gradient_tl_color);
        int bottomColor = ContextCompat.getColor(this, R.color.default_gradient_br_color);

        backgroundDrawable = AnimatedBlobGradientDrawable.create(this);
        backgroundDrawable.setBlobAlpha(255);

        // The gradient colours are the default top and bottom colours, each darkened by ColorUtils
        // with an amount of 60.
        backgroundDrawable.setColors(new int[]{
                ColorUtils.darkenByAmount(topColor, 60),
                ColorUtils.darkenByAmount(bottomColor, 60)
        });
        root.setBackground(backgroundDrawable);
    }

    private void initAnimators() {
        OvershootInterpolator interpolator = new OvershootInterpolator();

        // The property name resolves by reflection to setRerollAlphaAndScale; it runs for the
        // ObjectAnimator default of 300 ms, as no duration is set.
        rerollAnimator = ObjectAnimator.ofFloat(this, "rerollAlphaAndScale", 0, 1);
        rerollAnimator.setInterpolator(interpolator);
        rerollAnimator.addListener(rerollEndListener);

        // One run goes 0, +offset, 0, -offset, 0 in 150 ms; a repeat count of 2 gives three runs,
        // 450 ms in all.
        rerollShakeAnimator = ObjectAnimator.ofFloat(rerollContainer, "translationX", 0,
                rerollBounceOffset, 0, -rerollBounceOffset, 0);
        rerollShakeAnimator.setRepeatCount(2);
        rerollShakeAnimator.setDuration(150);
        rerollShakeAnimator.setInterpolator(new LinearInterpolator());

        continueAnimator = ObjectAnimator.ofFloat(this, "continueAlphaAndScale", 0, 1);
        continueAnimator.setInterpolator(interpolator);
        // The draw is marked as complete only once the continue button has fully appeared.
        continueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.markDrawn();
            }
        });

        // At this point titleContainer has not been laid out, so the start value is normally 0
        // until playIntroAnimation replaces it.
        titleSlideAnimator = ObjectAnimator.ofFloat(titleContainer, "translationY", -titleContainer.getBottom(), 0);
        titleSlideAnimator.setDuration(1000);
        titleSlideAnimator.setInterpolator(interpolator);
    }

    private void showRerollReady() {
        // While loading, the container is disabled so a second tap cannot request another ad.
        rerollContainer.setEnabled(true);
        rerollTitle.setVisibility(View.VISIBLE);
        rerollSubtitle.setVisibility(View.VISIBLE);
        rerollProgress.setVisibility(View.GONE);
    }

    private void showRerollLoading() {
        rerollContainer.setEnabled(false);
        rerollTitle.setVisibility(View.GONE);
        rerollSubtitle.setVisibility(View.GONE);
        rerollProgress.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////
    //////////////// LISTENERS ////////////////
    ///////////////////////////////////////////

    private DrawContainer.RevealCardListener revealCardListener = new DrawContainer.RevealCardListener() {
        @Override
        public void onRevealEnd() {
            presenter.refreshAdState();
        }
    };

    private AnimatorListenerAdapter rerollEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            presenter.onRerollEnded();
        }
    };

    ////////////////////////////////////////////
    //////////////// ANIMATIONS ////////////////
    ////////////////////////////////////////////

    @Keep
    public void setRerollAlphaAndScale(float value) {
        rerollContainer.setAlpha(value);
        // Maps the animated value 0..1 to a scale of 0.75..1.0; the overshoot can push the value
        // past 1, for example 1.1 gives a scale of 1.025.
        value = 0.75f + value / 4f;
        rerollContainer.setScaleX(value);
        rerollContainer.setScaleY(value);
    }

    @Keep
    public void setContinueAlphaAndScale(float value) {
        continueButton.setAlpha(value);
        float scale = 0.75f + value / 4f;
        continueButton.setScaleX(scale);
        continueButton.setScaleY(scale);
        // The cards fan out on the same animated value, so they move together with the continue
        // button's fade and scale.
        cardsContainer.setFanProgress(value);
    }
}
