/*
 * Shows the signed-in user's profile (level ring, XP, name, thumbnail, optional sign-in button)
 * and passes every click to a ProfilePresenter. onCreate inflates the layout and caches the views.
 * It then builds a ProfileComponent with this activity as the ProfileView and asks it for the
 * presenter. The presenter's constructor already runs start() and animateIn(), so all view fields
 * must be set before the component is built. After that, onStop and onRestart pair
 * presenter.stop() and presenter.start(), which remove and re-add its auth listener.
 */
package com.belberio.apps.quiztube.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.level.BigLevelView;
import com.belberio.apps.quiztube.settings.SettingActivity;
import com.belberio.apps.quiztube.util.Preconditions;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ProfileView {
    private ProfileComponentContract component;
    private ProfilePresenter presenter;

    private BigLevelView levelView;
    private TextView userNameView;
    private View backButton;
    private TextView xpView;
    private View xpContainer;
    private LinearLayout centerContainer;
    private View signInButton;
    private View settingsButton;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, such as the application
     * context, because Android requires it to start an activity from outside an activity.
     * CLEAR_TOP comes with it so an existing profile instance in that task has the activities
     * above it closed.
     */
    public static void start(Context context) {
        Preconditions.checkNotNull(context);
        final Intent intent = new Intent(context, ProfileActivity.class);
        intent
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        ;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    //region activity life cycle

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive mode is applied only on KitKat or newer, before content is set, and is applied
        // again in onWindowFocusChanged.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        setContentView(R.layout.activity_profile);
        // Must run before the component is built: getPresenter() constructs the presenter, which
        // immediately calls setUserName, setLevelProgress, animateIn and others on these fields.
        initViews();

        component = ProfileComponent.builder()
                .profileModule(new ProfileModule(this))
                .appComponent(QuizApp.getAppComponent(this))
                .build();

        // The presenter start and the entry animation both happen inside this call.
        presenter = component.getPresenter();
    }

    @Override protected void onRestart() {
        // The presenter starts itself when it is made; a start comes again only after a stop.
        super.onRestart();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override protected void onStop() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onStop();
    }

    @Override protected void onDestroy() {
        // Drops only the component reference; the presenter field stays set.
        component = null;
        super.onDestroy();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so the immersive flags are reapplied whenever the window
        // gains or loses focus.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;

        // The Up/home item closes the screen; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    //endregion

    //region view

    @Override public void setLevelProgress(int level, float progress) {
        levelView.setLevel(level);
        levelView.setProgress(progress);
    }

    @Override public void setXp(int xp, int xpRequired) {
        xpView.setText(getString(R.string.profile_xp_number, xp, xpRequired));
    }

    @Override public void setUserName(String userName) {
        // A null name becomes the guest label; the presenter also turns an empty name into null,
        // so both cases show the guest label.
        if (userName == null) userName = getString(R.string.profile_guest_name);
        userNameView.setText(userName);
    }

    @Override public void setThumbnail(String thumbnailUrl) {
        levelView.setThumbnail(thumbnailUrl);
    }

    /**
     * True (sign-in click) opens authentication for a result with request code 0 and keeps this
     * screen. False (no cached profile) first closes this activity and the ones below it with the
     * same affinity, then starts authentication.
     */
    @Override public void navigateToAuthentication(boolean toggle) {
        if (toggle) AuthenticationActivity.startForResult(this, 0);
        else {
            finishAffinity();
            AuthenticationActivity.start(this);
        }
    }

    /**
     * Inflated lazily and only once, so repeated calls while the button exists do nothing. It is
     * inflated against centerContainer without attaching, so its LayoutParams are
     * LinearLayout.LayoutParams; the cast and the top margin of default_space rely on that.
     */
    @Override public void showSignInButton() {
        if (signInButton == null) {
            final int margin = getResources().getDimensionPixelSize(R.dimen.default_space);

            //create it then place it
            signInButton = LayoutInflater.from(this).inflate(R.layout.view_btn_sign_in_with_fb, centerContainer, false);
            ((LinearLayout.LayoutParams) signInButton.getLayoutParams()).setMargins(0, margin, 0, 0);
            // The sign-in button has its own listener, so onClick below never sees it.
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    presenter.onSignInClicked();
                }
            });
            centerContainer.addView(signInButton);
        }
    }

    /**
     * The button is removed from its parent and the field is cleared, so the next showSignInButton
     * inflates a new one.
     */
    @Override public void hideSignInButton() {
        if (signInButton != null) {
            ((ViewGroup) signInButton.getParent()).removeView(signInButton);
            signInButton = null;
        }
    }

    @Override public void close() {
        finish();
    }

    /**
     * Each view starts 600 px lower and fully transparent, then slides up and fades in over 300 ms
     * with an overshoot tension of 1.2. Start delays are: back and level 200 ms, XP 300 ms,
     * settings 400 ms (fade only), sign-in 450 ms.
     */
    @Override public void animateIn() {
        final float offset = 600f;
        xpContainer.setTranslationY(offset);
        xpContainer.setAlpha(0f);
        levelView.setTranslationY(offset);
        levelView.setAlpha(0f);
        backButton.setTranslationY(offset);
        backButton.setAlpha(0f);
        settingsButton.setAlpha(0f);

        final OvershootInterpolator interpolator = new OvershootInterpolator(1.2f);
        backButton.animate().translationY(0)
                .alpha(1f).setDuration(300).setInterpolator(interpolator)
                .setStartDelay(200).start();

        settingsButton.animate()
                .alpha(1f).setDuration(300).setInterpolator(interpolator)
                .setStartDelay(400).start();

        xpContainer.animate().translationY(0)
                .alpha(1f).setDuration(300).setInterpolator(interpolator)
                .setStartDelay(300).start();

        levelView.animate().translationY(0)
                .alpha(1f).setDuration(300).setInterpolator(interpolator)
                .setStartDelay(200).start();

        // The sign-in button is animated only if it already exists; the presenter runs start(),
        // and so updateSignInState, before animateIn.
        if (signInButton != null) {
            signInButton.setTranslationY(offset);
            signInButton.setAlpha(0f);
            signInButton.animate().translationY(0)
                    .alpha(1f).setDuration(300).setInterpolator(interpolator)
                    .setStartDelay(450).start();
        }
    }

    @Override public void openSettings() {
        SettingActivity.start(this);
    }

    //endregion

    @Override public void onClick(View v) {
        // Only the settings and back views use this listener; any other id throws
        // IllegalArgumentException.
        switch (v.getId()) {
            case R.id.profile_view_settings:
                presenter.onSettingsClicked();
                break;
            case R.id.profile_activity_back:
                presenter.onBackClicked();
                break;
            default:
                throw new IllegalArgumentException("Unknown view " + v);
        }
    }

    //region views retrieval

    private void initViews() {
        centerContainer = (LinearLayout) findViewById(R.id.profile_view_center_container);
        levelView = (BigLevelView) findViewById(R.id.profile_big_level);
        userNameView = (TextView) findViewById(R.id.profile_user_name);
        FontUtils.setFont(userNameView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont((TextView) findViewById(R.id.profile_next_level_text), "fonts/Roboto-Light.ttf");
        xpView = (TextView) findViewById(R.id.profile_xp);
        FontUtils.setFont(xpView, "fonts/Roboto-Bold.ttf");

        backButton = findViewById(R.id.profile_activity_back);
        backButton.setOnClickListener(this);
        xpContainer = findViewById(R.id.profile_xp_container);
        settingsButton = findViewById(R.id.profile_view_settings);
        settingsButton.setOnClickListener(this);

        // Only the level view and name view are null-checked, after the other lookups have run.
        Preconditions.checkNotNull(levelView);
        Preconditions.checkNotNull(userNameView);
    }

    //endregion
}
