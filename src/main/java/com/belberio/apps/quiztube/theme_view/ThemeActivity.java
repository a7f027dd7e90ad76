/*
 * Shows a single theme: a header with coins, level and lives, the theme picture and its unlock
 * count, and a grid of the theme's categories. The activity acts as a passive view for a presenter
 * built through a component in onCreate. The presenter pushes state through the ThemeViewView
 * callbacks, and clicks, back presses and the life timer are forwarded back to it. The presenter
 * starts and stops with onStart and onStop, as does the animated background. A tutorial overlay,
 * made of a dimming view plus a message and a pulsing hand from ViewStubs, is shown and hidden at
 * the presenter's request.
 */
package com.belberio.apps.quiztube.theme_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryLockedActivity;
import com.belberio.apps.quiztube.category.UserCategoryAdapter;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.coins.LittleCoinView;
import com.belberio.apps.quiztube.common.ColorUtils;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.level.LittleUserLevelView;
import com.belberio.apps.quiztube.lifes.LifeView;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.profile.ProfileActivity;
import com.belberio.apps.quiztube.store.StoreActivity;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeImages;
import com.belberio.apps.quiztube.util.Preconditions;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener,
        UserCategoryAdapter.OnEntryClickListener, LifeView.TimerListener, ThemeViewView {

    /**
     * Intent extra that carries the theme id; onCreate refuses to run without it.
     */
    private static final String KEY_THEME = "ThemeActivity.key.KEY_THEME";

    private RecyclerView recyclerView;
    private LittleCoinView coinView;
    private LittleUserLevelView levelView;
    private TextView titleView, nbUnlockedView;
    private ImageView themePicture;
    private LifeView lifeView;
    private UserCategoryAdapter categoryAdapter;

    private View backButton, achievementsButton;

    private ThemeViewComponent component;
    private ThemeViewPresenter presenter;

    private AnimatedBlobGradientDrawable backgroundDrawable;

    /* TutoView */
    private View opaqueView; // Filter
    // Tuto view ViewStubs
    private ViewStubCompat tutoMessageViewStub;
    private ViewStubCompat tutoHandViewStub;
    // Tuto view instance
    private View tutoMessage;
    /**
     * tutoMessage and tutoHand stay null until showLoading first inflates their stubs, so
     * hideLoading and the layout listener check them for null.
     */
    private View tutoHand;

    /**
     * Resolved from the id in onCreate before setupViews, which reads it for the colors, the title
     * and the presenter.
     */
    private Theme theme;

    public static void start(@NonNull Context context, @NonNull Theme theme) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(theme);

        Intent intent = new Intent(context, ThemeActivity.class);
        // Only the id travels in the intent, so onCreate fetches the Theme from the theme manager.
        intent.putExtra(KEY_THEME, theme.getThemeId());
        // If not called from activity context, we must add FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context needs NEW_TASK; CLEAR_TOP also closes any
            // activities above an existing instance of this screen in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //region Activity Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable immersive mode ( full screen )
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        //
        // check arguments
        //
        Bundle bundle = getIntent().getExtras();
        // A launch that bypasses start() has no theme id, so it fails here rather than later with
        // a null theme.
        if (bundle == null || !bundle.containsKey(KEY_THEME)) {
            throw new IllegalStateException(
                    "Use method ThemeActivity#startFor... for start this activity");
        }
        String themeId = bundle.getString(KEY_THEME);
        theme = QuizApp.getAppComponent(this).getThemeManager().getTheme(themeId);

        //
        // inflate layout
        //
        setContentView(R.layout.activity_theme);

        //
        // prepare dependency injection
        //
        this.component = ThemeViewComponentImpl.builder()
                .appComponent(QuizApp.getAppComponent(this))
                .themeViewModule(new ThemeViewModule(this))
                .build();

        //
        // init presenter
        //
        this.presenter = component.presenter();

        //
        // init views
        //
        bindViews();
        // Order matters: views must be bound before setup, and the presenter must already exist
        // because setupViews hands it the theme.
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the background animates only while the screen is visible.
        if (backgroundDrawable != null) backgroundDrawable.startAnimation();

        // start presenter
        presenter.start();
        // listen to life timer
        lifeView.setLifeTimerListener(this);
    }

    @Override
    protected void onStop() {
        // Reverses onStart: the animation stops and the timer listener is cleared before the
        // presenter stops, so no timer callback reaches a stopped presenter; super runs last.
        if (backgroundDrawable != null) backgroundDrawable.stopAnimation();

        // remove callbacks
        lifeView.setLifeTimerListener(null);
        // stop presenter
        presenter.stop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.component = null; // release memory
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // enable immersive mode ( full screen )
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen; every other item goes to the default
            // handling.
            case android.R.id.home: {
                finish();
            }
            break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    //endregion

    //region Implementation of TimerListener

    @Override
    public void onTimerFinished() {
        // A finished life timer is reported to the presenter as onLockAcquired.
        presenter.onLockAcquired();
    }

    //endregion

    //region Implementation of ThemeViewView

    @Override
    public void showCategories(@NonNull List<UserCategoryEntry> categories) {
        // Replaces the whole list, whereas showUserCategory below updates a single entry in place.
        categoryAdapter.setEntries(categories);
    }

    @Override
    public void showUserCategory(@NonNull UserCategoryEntry entry) {
        categoryAdapter.updateEntry(entry);
    }

    @Override
    public void openCategoryWithTheme(@NonNull CategoryEntry category,
                                      @NonNull Theme theme) {
        // Starts a game in the chosen category; openCategory below goes to the locked-category
        // screen instead.
        LoadingGameActivity.start(this, theme.getEntry(), category);
    }

    /**
     * Each of these two callbacks opens another screen: hideDialog opens the profile and
     * hideContent opens the store.
     */
    @Override
    public void hideDialog() {
        ProfileActivity.start(this);
    }

    @Override
    public void hideContent() {
        StoreActivity.start(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // The message string is handed to the level view as a thumbnail to load.
        levelView.loadThumbnail(message);
    }

    /**
     * Level and XP progress go to the header level view; the coin, life and timer callbacks below
     * likewise each drive one header view.
     */
    @Override
    public void showProgress(int level, float progressScale) {
        levelView.setUserLevel(level);
        levelView.setUserXpProgress(progressScale);
    }

    @Override
    public void showTimerState(long coins, boolean animate) {
        coinView.setCoins(coins, animate);
    }

    @Override
    public void showScore(int life, int maxLife, boolean showAnimation) {
        lifeView.setLifes(life, maxLife, showAnimation);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // isLoading only toggles the visibility of the timer on the life view.
        lifeView.setTimerVisibility(isLoading);
    }

    @Override
    public void showTimer(long timeTillNextLockInMillis) {
        lifeView.startTimer(timeTillNextLockInMillis);
    }

    @Override
    public void showEmptyState() {
        lifeView.stopTimer();
    }

    @Override
    public void openCategory(@NonNull CategoryEntry category,
                             @NonNull ThemeEntry theme) {
        // Request code 24 tags the result coming back from the locked-category screen.
        CategoryLockedActivity.startForResult(this, category, theme, 24);
    }

    @Override
    public void onEntryClicked(@NonNull UserCategoryEntry category) {
        presenter.onCategorySelected(category);
    }

    @Override
    public void showError() {
        // Opens sign-in, and finishAffinity closes this activity and those below it in the task,
        // so the back key cannot return here.
        AuthenticationActivity.start(this);
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        // Once a presenter exists, back goes to presenter.resume() and super.onBackPressed never
        // runs; showRetry is the callback that actually finishes the screen.
        if (presenter == null) {
            super.onBackPressed();
        } else {
            presenter.resume();
        }
    }

    @Override
    public void showRetry() {
        finish();
    }
    //endregion

    @Override
    public void onClick(@NonNull View view) {
        // Back and header clicks each map to one presenter call: back to resume, coins to onPause,
        // level to onDialogDismissed and life to onBackPressed. Any other id throws, so every view
        // given this listener needs a case here.
        switch (view.getId()) {
            case R.id.theme_view_back: {
                presenter.resume();
                break;
            }
            case R.id.theme_view_header_user_coins: {
                presenter.onPause();
                break;
            }
            case R.id.theme_view_header_user_level: {
                presenter.onDialogDismissed();
                break;
            }
            case R.id.theme_view_header_user_life: {
                presenter.onBackPressed();
                break;
            }
            case R.id.theme_view_header_achievements: {
                Toast.makeText(this, "Unused button yet", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + view.getId());
        }
    }

    @Override
    public void showUnlockDialog() {
        // OK calls onCategoryUnlocked, while No and cancel call onCategoryDismissed. The dismiss
        // listener fires after every close and calls onCategoryDismissed only when no other
        // listener has handled the close.
        final boolean[] handled = {false};
        // The handled flag above is a one-element array so the anonymous listeners, which can only
        // capture final locals, can share it and set it.
        AlertDialog.Builder builder = new AlertDialog.Builder(ThemeActivity.this);
        builder.setMessage(R.string.theme_play_without_wifi);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handled[0] = true;
                        presenter.onCategoryUnlocked();
                    }
                });

        builder.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handled[0] = true;
                        presenter.onCategoryDismissed();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handled[0] = true;
                presenter.onCategoryDismissed();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!handled[0]) {
                    presenter.onCategoryDismissed();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void showThemeProgress(@NonNull ThemeEntry theme, int nbPlayed) {
        // Shows the played count on a rounded pill whose background is a left-to-right gradient
        // from the theme's primary color to its secondary color.
        nbUnlockedView.setText(String.valueOf(nbPlayed));

        int[] gradientColors = new int[]{
                theme.getPrimaryColor(),
                theme.getSecondaryColor()
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.activity_theme_header_nb_unlock_radius));
        nbUnlockedView.setBackground(gradientDrawable);

    }

    @Override
    public void showTheme(@NonNull ThemeEntry theme) {
        // Loads the detail variant of the theme image; an unknown theme id throws from ThemeImages
        // before Picasso is involved.
        Picasso.with(this)
                .load(ThemeImages.getImageResource(theme, true))
                .into(themePicture);
    }

    @Override
    public void showLoading() {
        // Show filter view
        opaqueView.setVisibility(View.VISIBLE);

        // Check if tuto message should be inflated
        if (tutoMessage == null) {
            // Inflated on the first call only; later calls reuse the same view.
            tutoMessage = tutoMessageViewStub.inflate();
        }
        // Show tuto message
        tutoMessage.setVisibility(View.VISIBLE);

        // creates tuto hand animation
        Runnable animationTutoHandLauncher = new Runnable() {
            @Override
            public void run() {
                // Each run animates toward whichever of 1 and 1.2 the hand is not at, then queues
                // itself as the end action, giving an endless pulse. The exact 1.2f test works
                // because the first animation ends at exactly 1.2f.
                tutoHand.animate()
                        .scaleX(tutoHand.getScaleX() == 1.2f ? 1f : 1.2f)
                        .scaleY(tutoHand.getScaleY() == 1.2f ? 1f : 1.2f)
                        .withEndAction(this)
                        .start();
            }
        };

        // check if the tuto hand should be inflated
        if (tutoHand == null) {
            tutoHand = tutoHandViewStub.inflate();
        }

        // show tuto hand
        tutoHand.setVisibility(View.VISIBLE);
        // Grows the hand to 1.2 with an overshoot over 500 ms, then hands over to the pulse loop.
        tutoHand.animate()
                .scaleY(1.2f)
                .scaleX(1.2f)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(animationTutoHandLauncher)
                .start();
    }

    @Override
    public void hideLoading() {
        // hide each components from tuto view
        opaqueView.setVisibility(View.GONE);
        // The null checks cover hideLoading being called before showLoading has ever inflated the
        // stubs.
        if (tutoMessage != null) {
            tutoMessage.setVisibility(View.GONE);
        }
        if (tutoHand != null) {
            tutoHand.setVisibility(View.GONE);
            // Cancelling ends the current animation without running its end action, which breaks
            // the pulse loop.
            tutoHand.animate().cancel();
        }
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.theme_view_recycler_view);
        coinView = (LittleCoinView) findViewById(R.id.theme_view_header_user_coins);
        levelView = (LittleUserLevelView) findViewById(R.id.theme_view_header_user_level);
        titleView = (TextView) findViewById(R.id.theme_view_title);
        FontUtils.setFont(titleView, "fonts/Cubano-Regular.otf");
        lifeView = (LifeView) findViewById(R.id.theme_view_header_user_life);
        themePicture = (ImageView) findViewById(R.id.theme_view_theme_picture);
        backButton = findViewById(R.id.theme_view_back);
        achievementsButton = findViewById(R.id.theme_view_header_achievements);
        nbUnlockedView = (TextView) findViewById(R.id.theme_view_nb_unlocked);

        // Tuto Views
        opaqueView = findViewById(R.id.home_view_opaque_tuto_view_start);
        tutoMessageViewStub = (ViewStubCompat) findViewById(R.id.theme_view_tuto_message_view_stub);
        tutoHandViewStub = (ViewStubCompat) findViewById(R.id.theme_view_tuto_hand_view_stub);
    }

    private void setupViews() {
        // create and configure adapter
        categoryAdapter = new UserCategoryAdapter(this, this);
        // create new grid layout manager
        int spanCount = getResources().getInteger(R.integer.view_category_grid_span_count);
        // The column count comes from resources, so it can vary with the screen configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // configure recycler view
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);

        // configure activity
        backgroundDrawable = AnimatedBlobGradientDrawable.create(this);

        // Both calls read theme, which onCreate set before calling setupViews.
        applyThemeColors();
        setupHeader();

        //
        // add listener
        //
        backButton.setOnClickListener(this);
        achievementsButton.setOnClickListener(this);

        //
        // call presenter with theme
        //
        presenter.setTheme(theme);

        // Align tuto view when categories container is rendered in order to get tuto view aligned matching with container top
        final ViewGroup containerCategory = (ViewGroup) findViewById(R.id.theme_view_container_categories);
        final ViewGroup containerTop = (ViewGroup) findViewById(R.id.theme_view_container_top);
        // Waits for the first layout so that measured heights exist; the listener removes itself,
        // so the alignment runs only once.
        containerCategory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerCategory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // align correctly tuto_message / tuto_hand with top container
                if (tutoHand == null) {
                    // Before the hand is inflated, the stub itself is aligned, and an inflated
                    // view takes over the stub's layout params. alignTutoView sets topMargin to
                    // (header - tuto) / 2 + top / 2; for example, 200, 80 and 600 give 60 + 300 =
                    // 360. Its cast requires a FrameLayout parent.
                    alignTutoView(containerTop, tutoMessageViewStub);
                } else {
                    alignTutoView(containerTop, tutoHand);
                }
            }
        });
    }

    //region Theme Colors

    private void applyThemeColors() {
        ThemeEntry themeEntry = theme.getEntry();
        @ColorInt int primaryColor = themeEntry.getPrimaryColor();
        @ColorInt int secondaryColor = themeEntry.getSecondaryColor();

        // apply theme color to activity
        int[] colors = new int[]{
                ColorUtils.darken(primaryColor),
                ColorUtils.darken(secondaryColor)
        };
        // Both colors are darkened first, and the drawable becomes the window background, so it
        // shows behind the whole layout.
        backgroundDrawable.setColors(colors);
        getWindow().setBackgroundDrawable(backgroundDrawable);
    }

    //endregion

    //region Header

    private void setupHeader() {
        titleView.setText(theme.getEntry().getName());
        // setup listener
        coinView.setOnClickListener(this);
        // The coin, level and life views share this activity's onClick, which routes each of them
        // to the presenter.
        levelView.setOnClickListener(this);
        lifeView.setOnClickListener(this);
    }

    //endregion

    /**
     * Align properly the tuto_view with topContainer, thanks to {@code R.id.theme_view_container_header}
     *
     * @param topContainer top container from theme view
     * @param tuto         tuto view which has to be aligned
     */
    private void alignTutoView(@NonNull View topContainer, @NonNull View tuto) {
        // get header height
        int headerHeight = findViewById(R.id.theme_view_container_header).getMeasuredHeight();
        // apply in tuto margin top
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tuto.getLayoutParams();
        // get (headerHeight - tutoHeight) / 2
        int translationHeader = (headerHeight - tuto.getMeasuredHeight()) / 2;
        // get half height from top container
        int translationTopContainer = topContainer.getMeasuredHeight() / 2;
        // addition of both
        layoutParams.topMargin = translationHeader + translationTopContainer;
        // apply this layout
        tuto.setLayoutParams(layoutParams);
    }


}
