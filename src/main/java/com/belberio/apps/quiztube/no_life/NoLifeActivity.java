/*
 * Shows the no-life screen and passes its events to a presenter built through NoLifeComponent,
 * with the app component supplying the theme and category looked up from the intent. The presenter
 * is started once in onCreate, attached between onStart and onStop, and asked to refresh lives on
 * each resume. It answers through the NoLifeView methods: coins, level and lives as text, store
 * offers as rows, the life countdown, and toasts. showEntries opens the loading screen for the
 * given theme and category, and every other closing path simply finishes the activity.
 */
package com.belberio.apps.quiztube.no_life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.common.DurationFormatter;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.store.OfferView;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.theme.ThemeEntry;

import java.util.List;

/**
 * Shown when the player has no life left: lives for coins or a free life for a video. Once a life
 * is bought, the game that was asked for starts.
 */
public class NoLifeActivity extends AppCompatActivity implements NoLifeView, OfferView.OfferListener {

    private static final String KEY_THEME = "NoLifeActivity.key.KEY_THEME";
    private static final String KEY_CATEGORY = "NoLifeActivity.key.KEY_CATEGORY";

    private NoLifePresenter presenter;

    private TextView coinsView;
    private TextView levelView;
    private TextView livesView;
    private TextView lifeTimerView;
    private View loadingView;
    private LinearLayout offersContainer;
    private final StringBuilder timerBuilder = new StringBuilder();

    /**
     * Starts the screen with no game attached, so onCreate finds both extras null and passes a
     * null theme and category to the presenter. A context that is not an activity gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NoLifeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only the theme id and category key travel as extras, and onCreate looks them up again
     * through the theme holder. This overload adds no new-task flag.
     */
    public static void start(Context context, CategoryEntry category, ThemeEntry theme) {
        Intent intent = new Intent(context, NoLifeActivity.class);
        intent.putExtra(KEY_THEME, theme.getThemeId());
        intent.putExtra(KEY_CATEGORY, category.getKey());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_life);
        coinsView = (TextView) findViewById(R.id.no_life_activity_coins);
        levelView = (TextView) findViewById(R.id.no_life_activity_level);
        livesView = (TextView) findViewById(R.id.no_life_activity_lives);
        lifeTimerView = (TextView) findViewById(R.id.no_life_activity_life_timer);
        loadingView = findViewById(R.id.no_life_activity_loading);
        offersContainer = (LinearLayout) findViewById(R.id.no_life_activity_offers);
        findViewById(R.id.no_life_activity_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then.
                presenter.onClose();
            }
        });

        AppComponent appComponent = QuizApp.getAppComponent(this);
        presenter = DaggerNoLifeComponent.builder()
                .setModule(new NoLifeModule(this))
                .setAppComponent(appComponent)
                .build()
                .getPresenter();
        String themeId = getIntent().getStringExtra(KEY_THEME);
        String categoryKey = getIntent().getStringExtra(KEY_CATEGORY);
        // A missing extra skips the lookup and passes null on.
        ThemeEntry theme = themeId == null ? null : appComponent.getThemeHolder().getThemeByName(themeId);
        CategoryEntry category = categoryKey == null ? null : appComponent.getThemeHolder().getCategoryByName(categoryKey);
        presenter.start(this, theme, category);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including a return from another activity, so the life count is
        // fetched again.
        presenter.refreshLife();
    }

    @Override
    protected void onStop() {
        // Detaching before super.onStop mirrors attaching after super.onStart, so the presenter
        // only talks to the view while it is started.
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onOfferClick(Offer offer) {
        presenter.onOfferClicked(offer);
    }

    @Override
    public void showEmpty() {
        finish();
    }

    @Override
    public void showNoLife() {
        toast(R.string.store_free_life_error);
    }

    @Override
    public void showEntries(ThemeEntry theme, CategoryEntry category) {
        LoadingGameActivity.start(this, theme, category);
        // Finishing after starting the loading screen means going back from there does not land on
        // this screen.
        finish();
    }

    @Override
    public void setProgress(int level, float progress) {
        levelView.setText(getString(R.string.little_level_number, level));
    }

    @Override
    public void setTimer(int lifes, int lifeMax, boolean animated) {
        livesView.setText(getString(R.string.life_display, lifes, lifeMax));
    }

    @Override
    public void setTime(long balance, boolean animated) {
        coinsView.setText(String.valueOf(balance));
    }

    @Override
    public void setTitle(String url) {
        // The header has no picture; the level stands for the player.
    }

    @Override
    public void showOffers(List<Offer> offers) {
        // Earlier rows are cleared first, so repeated calls replace the offers instead of adding
        // to them.
        offersContainer.removeAllViews();
        for (Offer offer : offers) {
            offersContainer.addView(OfferView.create(this, offer, this));
        }
    }

    @Override
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimerVisible(boolean visible) {
        lifeTimerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTime(long timeToLifeMs) {
        // The same timerBuilder field is passed on every update instead of a new builder.
        lifeTimerView.setText(DurationFormatter.formatDuration(timerBuilder, getResources(), timeToLifeMs));
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showError() {
        toast(R.string.no_life_error);
        // Unlike showRetry, which leaves the screen open for another try, an error shows its toast
        // and then closes the screen.
        finish();
    }

    @Override
    public void showRetry() {
        toast(R.string.no_life_retry);
    }

    private void toast(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }
}
