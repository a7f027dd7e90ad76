/*
 * Hosts the home screen. It sets an immersive, animated gradient background, records an app open,
 * and attaches the HomeView as its HomePresenter, then hands itself to that presenter as
 * ThemeSelectionListener from onStart. The static start helpers all use CLEAR_TOP and SINGLE_TOP,
 * so an existing instance receives the new intent in onNewIntent, and they differ only in the
 * extra they add. Those extras drive later steps: a game intent opens LoadingGameActivity, a
 * notification flag triggers a data request, and a rating flag lets onStart open RatingActivity
 * once. onStart and onStop start and stop the background animation and release the presenter,
 * while onDestroy detaches the presenter and clears the handler.
 */
package com.belberio.apps.quiztube.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.daily_reward.DailyRewardActivity;
import com.belberio.apps.quiztube.game.GameIntent;
import com.belberio.apps.quiztube.home.HomeView;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.rating.RatingActivity;
import com.belberio.apps.quiztube.rating.RatingStrategy;
import com.belberio.apps.quiztube.theme.Theme;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeStore;
import com.belberio.apps.quiztube.theme_view.ThemeActivity;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageDialog;
import com.belberio.apps.quiztube.updatemessage.UpdateMessageHelper;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Home screen with the main flow.
 */
public class HomeActivity extends AppCompatActivity implements
        ThemeSelectionListener,
        UpdateMessageDialog.Listener
{
    /**
     * Intent extra keys set by the static start helpers and read, then removed, by the handlers
     * below.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = "HomeActivity.Extra.EXTRA_STARTED_FROM_NOTIFICATION";
    private static final String EXTRA_GAME_INTENT = "HomeActivity.Extra.EXTRA_GAME_INTENT";
    private static final String INTENT_DISPLAY_RATING = "HomeActivity.data.INTENT_DISPLAY_RATING";

    // UI
    private HomeView homeView;
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Makes the progress bar visible; it is posted with a 1000 ms delay from onStart when no
     * presenter is attached, and removed in onCreate and onDestroy.
     */
    private Runnable showProgressTask;
    private HomePresenter presenter;

    // rating
    private RatingStrategy ratingHelper;
    /**
     * Keeps RatingActivity from opening more than once per activity instance, even if several
     * intents ask for it.
     */
    private boolean ratingShown;

    // state
    private boolean resumed;

    private AnimatedBlobGradientDrawable blobDrawable;

    /**
     * Outside an Activity, Android requires NEW_TASK to start an activity; from an Activity, the
     * transition animation is turned off by passing zero resources.
     */
    public static void startFromNotification(final Context context)
    {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startWithGameIntent(final Context context, final GameIntent gameIntent)
    {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_GAME_INTENT, gameIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startHome(@NonNull final Context context)
    {
        Preconditions.checkNotNull(context);

        final Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity)
        {
            final Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startWithRating(@NonNull final Context context)
    {
        Preconditions.checkNotNull(context);

        final Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_DISPLAY_RATING, true);
        context.startActivity(intent);
        if (context instanceof Activity)
        {
            final Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Full screen
        if (SystemUiUtils.isKitKatOrNewer())
        {
            // Immersive mode is set only on KitKat or newer, and is reapplied in
            // onWindowFocusChanged.
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        setContentView(R.layout.activity_home);

        // apply HomeActivity background
        final int topColor = ContextCompat.getColor(this, R.color.default_gradient_tl_color);
        final int bottomColor = ContextCompat.getColor(this, R.color.default_gradient_br_color);
        blobDrawable = AnimatedBlobGradientDrawable.create(this);

        blobDrawable.setColors(new int[]{topColor, bottomColor});
        getWindow().setBackgroundDrawable(blobDrawable);

        // views
        initViews();

        showProgressTask = createShowProgressTask();
        handler = new Handler(Looper.getMainLooper());

        AppComponent appComponent = QuizApp.getAppComponent(this);

        // Every onCreate counts as an app open for the network and rating managers, so recreating
        // the activity counts again.
        appComponent.getNetworkManager().openApp();
        appComponent.getRatingManager().recordOpen();

        ratingHelper = appComponent.getRatingManager();
        // Clears any pending show-progress task and hides the bar before the presenter is
        // attached.
        handler.removeCallbacks(showProgressTask);
        progressBar.setVisibility(View.GONE);
        // resumed is still false here, so attachPresenter only stores the presenter, and onStart
        // makes the first onContinueClicked call.
        attachPresenter(homeView);

        // handle intent
        handleGameIntent(getIntent());
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // resumed is true from onStart to onStop, and gates the immediate onContinueClicked call
        // in attachPresenter.
        resumed = true;

        if (blobDrawable != null)
        {
            blobDrawable.startAnimation();
        }

        // With a presenter, the listener is set again on every start, which pairs with the release
        // in onStop. Without one, the progress bar is delayed 1000 ms so that data arriving
        // quickly never shows it.
        if (presenter != null)
        {
            presenter.onContinueClicked(this);
            showRatingIfNeeded();
        }
        else
        {
            // don't show the progress bar if we have data soon enough
            handler.postDelayed(showProgressTask, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent lets showRatingIfNeeded read the rating flag from this new
        // intent on a later onStart.
        setIntent(intent);

        handleGameIntent(intent);

        final Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(EXTRA_STARTED_FROM_NOTIFICATION))
        {
            homeView.requestData();
        }
    }

    @Override
    protected void onStop()
    {
        resumed = false;

        if (blobDrawable != null)
        {
            blobDrawable.stopAnimation();
        }

        if (presenter != null)
        {
            // The presenter is released but kept, so onStart can register the listener again.
            presenter.release();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        if (presenter != null)
        {
            detachPresenter(presenter);
        }

        if (handler != null)
        {
            // A null token removes every pending callback and message, including the delayed
            // progress task, so none runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (SystemUiUtils.isKitKatOrNewer())
        {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onThemeSelected(Theme theme)
    {
        ThemeActivity.start(this, theme);
    }

    @Override
    public void onUpdateMessageDismissed()
    {
        // The daily reward screen opens after the update message only when the gifts manager is
        // not loading.
        if (!QuizApp.getAppComponent(getApplicationContext()).getGiftsManager().isLoading())
            DailyRewardActivity.start(this, true);
    }

    private void initViews()
    {
        homeView = (HomeView) findViewById(R.id.activity_main_home_view);
        progressBar = (ProgressBar) findViewById(R.id.activity_main_progress_bar);
        // mutate() gives this bar its own drawable state, so the white filter does not reach other
        // users of the same drawable.
        progressBar.getIndeterminateDrawable().mutate().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    private void attachPresenter(final HomePresenter presenter)
    {
        Preconditions.checkNotNull(presenter);

        // Attaching the same presenter again does nothing. A new one is stored and, between
        // onStart and onStop, is given this activity as its listener at once.
        if (this.presenter == null || !this.presenter.equals(presenter))
        {
            this.presenter = presenter;
            if (resumed)
            {
                presenter.onContinueClicked(this);
            }
        }
    }

    private void detachPresenter(final HomePresenter presenter)
    {
        Preconditions.checkNotNull(presenter);

        // Detaches and releases when the given presenter is the current one or none is set; a
        // different current presenter is left in place.
        if (this.presenter == null || this.presenter.equals(presenter))
        {
            this.presenter = null;
            presenter.release();
        }
    }

    private Runnable createShowProgressTask()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
    }

    private void showRatingIfNeeded()
    {
        // Only consider the rating when no update message is shown and the presenter is not busy
        if (!UpdateMessageHelper.showIfNeeded(this)
                && !presenter.isBusy())
        {
            // The flag is removed right after reading, so one intent can open the rating at most
            // once, even across repeated onStart calls.
            boolean displayRating = false;
            final Intent intent = getIntent();
            if (intent != null)
            {
                displayRating = intent.getBooleanExtra(INTENT_DISPLAY_RATING, false);
                intent.removeExtra(INTENT_DISPLAY_RATING);
            }

            // Requires the explicit request, no earlier showing in this instance, and the rating
            // manager's own check.
            if (displayRating
                    && !ratingShown
                    && ratingHelper.shouldShowRating())
            {
                ratingShown = true;
                RatingActivity.start(this);
            }
        }
    }

    private void handleGameIntent(Intent intent)
    {
        final Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey(EXTRA_GAME_INTENT))
        {
            // The extra is removed before use, so a later pass over the same intent does not start
            // the game again.
            final GameIntent gameIntent = extras.getParcelable(EXTRA_GAME_INTENT);

            // clear intent
            intent.removeExtra(EXTRA_GAME_INTENT);

            if (gameIntent != null)
            {
                final ThemeStore themeStore = QuizApp.getAppComponent(this).getThemeHolder();
                // The theme is looked up by getUserId and the category by getMatchId, both used as
                // names in the ThemeStore.
                final ThemeEntry theme = themeStore.getThemeByName(gameIntent.getUserId());

                LoadingGameActivity.start(this, theme, themeStore.getCategoryByName(gameIntent.getMatchId()));
            }
        }
    }
}
