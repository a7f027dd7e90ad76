/*
 * Shows the store screen and passes each user action and lifecycle step to a StorePresenter, which
 * drives the screen back through the StoreView methods. onCreate binds the views and builds the
 * presenter through a Dagger component before handing it this activity. Start, stop, destroy,
 * activity results and back presses are then forwarded to it. Offers arrive as lists that fill two
 * containers with OfferView rows, and a row's click returns through onOfferClick. Sign-in,
 * purchase and life outcomes appear as short toasts or by starting the authentication screen.
 */
package com.belberio.apps.quiztube.store;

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
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.DurationFormatter;
import com.belberio.apps.quiztube.store.StoreModels.Offer;
import com.belberio.apps.quiztube.store.StoreModels.PlainOffer;

import java.util.List;

/**
 * The store: lives for coins, a free life for a video, and coin packs bought with money. The
 * player's coins, level and lives show at the top.
 */
public class StoreActivity extends AppCompatActivity implements StoreView, OfferView.OfferListener, View.OnClickListener {

    /**
     * Assigned in onCreate; the lifecycle and click forwards below use it without a null check.
     */
    private StorePresenter presenter;

    private TextView coinsView;
    private TextView levelView;
    private TextView livesView;
    private TextView lifeTimerView;
    private View signInButton;
    private View loadingView;
    private View tutorialView;
    private LinearLayout offersContainer;
    private LinearLayout productOffersContainer;
    /**
     * The same builder is passed to the formatter on every timer update.
     */
    private final StringBuilder timerBuilder = new StringBuilder();

    /**
     * Outside an Activity there is no task to join, so FLAG_ACTIVITY_NEW_TASK is added; Android
     * rejects startActivity from such a context without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        coinsView = (TextView) findViewById(R.id.store_activity_coins);
        levelView = (TextView) findViewById(R.id.store_activity_level);
        livesView = (TextView) findViewById(R.id.store_activity_lives);
        lifeTimerView = (TextView) findViewById(R.id.store_activity_life_timer);
        signInButton = findViewById(R.id.store_activity_sign_in);
        loadingView = findViewById(R.id.store_activity_loading);
        tutorialView = findViewById(R.id.store_activity_tutorial);
        offersContainer = (LinearLayout) findViewById(R.id.store_activity_offers);
        productOffersContainer = (LinearLayout) findViewById(R.id.store_activity_product_offers);
        signInButton.setOnClickListener(this);
        findViewById(R.id.store_activity_close).setOnClickListener(this);

        // The presenter is built only after every view is bound, so any view method it calls from
        // onCreate finds its widget. The module gets this activity, and the app-wide component
        // supplies the shared dependencies.
        presenter = DaggerStoreComponent.builder()
                .storeModule(new StoreModule2(this))
                .appComponent(QuizApp.getAppComponent(this))
                .build()
                .getView();
        presenter.onCreate(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the framework's own onStop runs.
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onPause releases the ad manager and the balance and life listeners.
        presenter.onPause();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in prompt's result, started with request code 88, arrives here and goes on to
        // the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the sign-in and close views register this listener, so any other id means the
        // wiring is wrong and throws.
        switch (view.getId()) {
            case R.id.store_activity_sign_in:
                presenter.onSignInClicked();
                break;
            case R.id.store_activity_close:
                presenter.onCloseRequested();
                break;
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + view);
        }
    }

    @Override
    public void onOfferClick(Offer offer) {
        presenter.onOfferSelected(this, offer);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setOffers(List<Offer> offers) {
        // fill clears the container first, which also removes a life reward offer added earlier;
        // setLifeRewardOffer must come after this call to keep it.
        fill(offersContainer, offers);
    }

    @Override
    public void setRefreshedOffers(List<Offer> offers) {
        // The product container is made visible on each refresh because hideOffers may have hidden
        // it.
        productOffersContainer.setVisibility(View.VISIBLE);
        fill(productOffersContainer, offers);
    }

    @Override
    public void hideOffers() {
        productOffersContainer.setVisibility(View.GONE);
    }

    @Override
    public void setLifeRewardOffer(PlainOffer offer) {
        // Index 0 places the reward above the offers already in the container.
        offersContainer.addView(OfferView.create(this, offer, this), 0);
    }

    @Override
    public void updateBalance(long balance, boolean animate) {
        // The animate flag is ignored; the new balance is set at once.
        coinsView.setText(String.valueOf(balance));
    }

    @Override
    public void updateLevel(int level, float progress) {
        // Only the level number is shown; progress is ignored.
        levelView.setText(getString(R.string.little_level_number, level));
    }

    @Override
    public void updateLifes(int lifes, int totalLifes, boolean animate) {
        // The string formats both counts, for example 3 lives of 5; animate is ignored.
        livesView.setText(getString(R.string.life_display, lifes, totalLifes));
    }

    @Override
    public void setLifeTimerVisible(boolean visible) {
        lifeTimerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextLifeTime(long timeUntilNextLife) {
        lifeTimerView.setText(DurationFormatter.formatDuration(timerBuilder, getResources(), timeUntilNextLife));
    }

    @Override
    public void setProfilePicture(String pictureUrl) {
        // The header has no picture; the level stands for the player.
    }

    @Override
    public void showSignInButton() {
        signInButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSignInButton() {
        signInButton.setVisibility(View.GONE);
    }

    @Override
    public void showSignInPrompt() {
        // The outcome comes back through onActivityResult with request code 88.
        AuthenticationActivity.startForResult(this, 88);
    }

    @Override
    public void showSignInSuccess() {
        toast(R.string.store_sign_in_success);
    }

    @Override
    public void showSignInCanceled() {
        toast(R.string.store_sign_in_canceled);
    }

    @Override
    public void showSignedOut() {
        AuthenticationActivity.start(this);
        // The authentication screen starts first, then finishAffinity closes this activity and
        // those beneath it in the task, so a signed-out player cannot go back into the store.
        finishAffinity();
    }

    @Override
    public void showPurchaseSuccess() {
        toast(R.string.store_purchase_success);
    }

    @Override
    public void showPurchaseError() {
        toast(R.string.store_purchase_error);
    }

    @Override
    public void showCoinPurchaseSuccess() {
        toast(R.string.store_free_life_success);
    }

    @Override
    public void showCoinPurchaseError() {
        toast(R.string.store_free_life_error);
    }

    @Override
    public void showProgressError() {
        toast(R.string.store_not_enough_coins);
    }

    @Override
    public void showLifeFull() {
        toast(R.string.store_life_full);
    }

    @Override
    public void showFirstLaunch() {
        tutorialView.setVisibility(View.GONE);
    }

    /** The store was opened from the no-life tutorial: the free life offer is shown first. */
    @Override
    public void showTutorial() {
        tutorialView.setVisibility(View.VISIBLE);
        // Showing the tutorial tells the presenter at once that the life reward is being claimed.
        presenter.onLifeRewardClaimed();
    }

    @Override
    public void showTutorialStep() {
        tutorialView.setVisibility(View.GONE);
    }

    /** A purchase made earlier is still to be finished before the store can sell. */
    @Override
    public void showStoreReady() {
        presenter.onStoreSetup();
    }

    @Override
    public void stopAnimations() {
        loadingView.clearAnimation();
    }

    @Override
    public void refreshDisplay() {
        offersContainer.invalidate();
    }

    /**
     * A null list leaves the container empty; each offer becomes one OfferView whose click reaches
     * onOfferClick.
     */
    private void fill(LinearLayout container, List<Offer> offers) {
        container.removeAllViews();
        if (offers == null) {
            return;
        }
        for (Offer offer : offers) {
            container.addView(OfferView.create(this, offer, this));
        }
    }

    private void toast(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }
}
