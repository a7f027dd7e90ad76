/*
 * Hosts the settings screen and acts as the SettingView that the presenter drives. onCreate binds
 * views and click listeners, installs the animated window background, then builds a
 * DaggerSettingComponent with this activity as the view and keeps the presenter it returns. From
 * then on, clicks on the settings rows go to presenter methods. The presenter calls back into the
 * view methods to set switch states, show the user name, add a sign-out button, open dialogs or
 * other activities, and close the screen. onStart calls presenter.onPause and onStop calls
 * presenter.onResume, pairing the presenter's listener registration with the visible lifecycle,
 * and the background animation starts and stops alongside.
 */
package com.belberio.apps.quiztube.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.common.blob.AnimatedBlobGradientDrawable;
import com.belberio.apps.quiztube.rating.AppRater;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Activity that displays the settings screen of the app.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, SettingView {
    // ==========================================================================================
    // MODEL
    // ==========================================================================================

    private SettingComponent settingComponent;
    /**
     * Obtained once in onCreate and used by click handlers and dialog callbacks; it outlives
     * settingComponent, which onDestroy clears.
     */
    private SettingPresenter presenter;

    // ==========================================================================================
    // VIEW
    // ==========================================================================================

    private AnimatedBlobGradientDrawable backgroundDrawable;

    private View topView;
    private View closeButton;
    private View settingsContainer;
    private LinearLayout centerContainer;
    private TextView connectedAsView;
    private TextView userNameView;
    private TextView signOutButton;
    private SwitchCompat soundEffectSwitch;
    private SwitchCompat ambientMusicSwitch;

    /**
     * Pixel distance by which the entrance animation starts views below their resting place; read
     * from a dimension resource in onCreate, before any animation can run.
     */
    private int translationOffset;

    // ==========================================================================================
    // PUBLIC METHODS
    // ==========================================================================================

    public static void start(Context context) {
        // Starting from a non-Activity context such as the application context requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. CLEAR_TOP removes any activities above
        // an existing settings instance in that task, and NO_ANIMATION suppresses the transition.
        // An Activity context starts the screen with default flags.
        Preconditions.checkNotNull(context);

        Intent intent = new Intent(context, SettingActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        context.startActivity(intent);
    }

    // ==========================================================================================
    // ACTIVITY METHODS
    // ==========================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is applied before the content view is set and again on every focus
        // change; releases older than KitKat skip it.
        super.onCreate(savedInstanceState);

        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        setContentView(R.layout.activity_settings);

        // Views must be bound before onStart, where presenter.onPause writes to the switches and
        // the name view.
        bindViews();
        setupBackground();

        translationOffset = getResources().getDimensionPixelOffset(R.dimen.setting_view_animation_translation);

        // The activity itself is the SettingView handed to SettingModule, so the presenter calls
        // back into this instance.
        settingComponent = DaggerSettingComponent.builder()
                .appComponent(QuizApp.getAppComponent(this))
                .settingModule(new SettingModule(this))
                .build();

        presenter = settingComponent.presenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // presenter.onPause does several things: it refreshes switch states and the user name,
        // adds the sign-out button for login type 2, runs the entrance animation only on the first
        // start, and registers the presenter as profile and authentication listener.
        presenter.onPause();
        backgroundDrawable.startAnimation();
    }

    @Override
    protected void onStop() {
        // presenter.onResume removes the listeners added in onStart, so callbacks stop while the
        // screen is not visible and each start registers them exactly once.
        presenter.onResume();
        backgroundDrawable.stopAnimation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        settingComponent = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-applied on each focus change, so immersive mode comes back when the window regains
        // focus, for example after a dialog or the share chooser closes.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    // ==========================================================================================
    // VIEW INTERFACE
    // ==========================================================================================

    @Override
    public void animateEntrance(final boolean reverse) {
        // Views are hidden and shifted down by translationOffset right away, so nothing shows at
        // its final place before the animation begins.
        topView.setAlpha(0.0f);
        settingsContainer.setAlpha(0.0f);
        closeButton.setAlpha(0.0f);
        topView.setTranslationY(translationOffset);
        settingsContainer.setTranslationY(translationOffset);
        closeButton.setTranslationY(translationOffset);

        // A tension of 1.2 lets each view travel slightly past its resting position before
        // settling.
        final OvershootInterpolator interpolator = new OvershootInterpolator(1.2f);

        // The animation waits for the next layout pass of the container. The listener removes
        // itself first, so it runs once even though layout passes repeat.
        settingsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                settingsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Start delays stagger the views. The top view starts at 150 ms and the close
                // button last at 450 ms. In between, the container and sign-out button start at
                // 350 and 250 ms, or at 250 and 350 ms when reverse is true. Each animation lasts
                // 300 ms.
                topView.animate()
                        .alpha(1.0f)
                        .translationY(0.0f)
                        .setDuration(300)
                        .setInterpolator(interpolator)
                        .setStartDelay(150)
                        .start();

                settingsContainer
                        .animate()
                        .alpha(1.0f)
                        .translationY(0.0f)
                        .setDuration(300)
                        .setInterpolator(interpolator)
                        .setStartDelay(reverse ? 250 : 350)
                        .start();

                closeButton
                        .animate()
                        .alpha(1.0f)
                        .translationY(0.0f)
                        .setDuration(300)
                        .setStartDelay(450)
                        .setInterpolator(interpolator)
                        .start();

                // The sign-out button exists only if addSignOutButton ran before this layout pass;
                // without it, three views animate.
                if (signOutButton != null) {
                    signOutButton.setTranslationY(translationOffset);
                    signOutButton.setAlpha(0.0f);

                    signOutButton
                            .animate()
                            .alpha(1.0f)
                            .translationY(0.0f)
                            .setDuration(300)
                            .setInterpolator(interpolator)
                            .setStartDelay(reverse ? 350 : 250)
                            .start();
                }
            }
        });
    }

    @Override
    public void showAuthenticationError() {
        Toast.makeText(this, R.string.authentication_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToAuthentication() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so going back from the authentication screen does not return to settings.
        AuthenticationActivity.start(this);
        finishAffinity();
    }

    @Override
    public void setUserName(String name) {
        userNameView.setText(name);
    }

    @Override
    public void setSoundEffectChecked(boolean muted) {
        // The switch shows the opposite of the flag: muted true turns it off, muted false turns it
        // on.
        if (muted) {
            soundEffectSwitch.setChecked(false);
        } else {
            soundEffectSwitch.setChecked(true);
        }
    }

    @Override
    public void setAmbientMusicChecked(boolean musicMuted) {
        // Same inversion as the sound switch: musicMuted true unchecks it.
        if (musicMuted) {
            ambientMusicSwitch.setChecked(false);
        } else {
            ambientMusicSwitch.setChecked(true);
        }
    }

    @Override
    public void showRateApp() {
        AppRater.show(this);
    }

    @Override
    public void shareApp() {
        // Shares the store link as plain text through a chooser, so the user picks the receiving
        // app.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belberio.apps.quiztube");
        shareIntent.setType("text/plain");

        startActivity(Intent.createChooser(shareIntent, getString(R.string.settings_share_app_title)));
    }

    @Override
    public void openDeveloperPage() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));

        // If no app on the device can view the link, ActivityNotFoundException is thrown and shown
        // as a short error toast instead of ending the activity.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSignOutDialog(String name) {
        // The name fills the placeholder in the sign-out message resource.
        final Resources resources = getResources();
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_popup_sign_out_title)
                .setMessage(resources.getString(R.string.settings_popup_sign_out_content, name))
                .setPositiveButton(R.string.settings_popup_sign_out_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button signs out; the negative button has no listener
                        // and just dismisses the dialog.
                        presenter.signOut();
                    }
                })
                .setNegativeButton(R.string.settings_popup_sign_out_negative_button, null)
                .create()
                .show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void hideConnectedInfo() {
        connectedAsView.setVisibility(View.GONE);
        userNameView.setVisibility(View.GONE);
    }

    @Override
    public void addSignOutButton() {
        // The parent is passed only for layout params; attachToRoot is false because addView below
        // attaches the button. The screen comes back through onStart, which asks again: one button
        // is enough.
        if (signOutButton != null) {
            return;
        }
        signOutButton = (TextView) LayoutInflater.from(this).inflate(R.layout.view_btn_sign_out_with_facebook_white, centerContainer, false);
        FontUtils.setFont(signOutButton, "fonts/Roboto-Black.ttf");

        // Clicks go to the presenter, which shows the confirmation dialog only once a profile has
        // been loaded.
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSignOutConfirmation();
            }
        });

        // Appended as the last child of centerContainer.
        centerContainer.addView(signOutButton);
    }

    // ==========================================================================================
    // VIEW LISTENER
    // ==========================================================================================

    @Override
    public void onClick(View view) {
        // Only the views given this listener in bindViews reach here; any other id throws
        // IllegalArgumentException. The contact-us row routes to the rate-app action.
        switch (view.getId()) {
            case R.id.activity_settings_sound_effect:
                presenter.onSoundEffectClicked();
                break;
            case R.id.activity_settings_ambient_music:
                presenter.onAmbientMusicClicked();
                break;
            case R.id.activity_settings_share:
                presenter.onShareClicked();
                break;
            case R.id.activity_settings_discover_other_apps:
                presenter.onDiscoverAppsClicked();
                break;
            case R.id.activity_settings_contact_us:
                presenter.onRateAppClicked();
                break;
            case R.id.activity_settings_close_page:
                presenter.onCloseClicked();
                break;
            default:
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + view);
        }
    }

    // ==========================================================================================
    // OTHER METHODS
    // ==========================================================================================

    private void bindViews() {
        // Only the row containers for sound and music get click listeners. The switches get none
        // here; their checked state is set by the presenter through setSoundEffectChecked and
        // setAmbientMusicChecked.
        findViewById(R.id.activity_settings_sound_effect).setOnClickListener(this);

        TextView discoverOtherAppsView = (TextView) findViewById(R.id.activity_settings_discover_other_apps);
        discoverOtherAppsView.setOnClickListener(this);

        TextView shareView = (TextView) findViewById(R.id.activity_settings_share);
        shareView.setOnClickListener(this);

        TextView contactUsView = (TextView) findViewById(R.id.activity_settings_contact_us);
        contactUsView.setOnClickListener(this);

        closeButton = findViewById(R.id.activity_settings_close_page);
        closeButton.setOnClickListener(this);

        topView = findViewById(R.id.activity_settings_top);
        settingsContainer = findViewById(R.id.activity_settings_container_settings);
        centerContainer = (LinearLayout) findViewById(R.id.activity_settings_center_container);

        TextView soundEffectTextView = (TextView) findViewById(R.id.activity_settings_sound_effect_text);
        userNameView = (TextView) findViewById(R.id.activity_settings_user_name);
        connectedAsView = (TextView) findViewById(R.id.activity_settings_connected_as);

        soundEffectSwitch = (SwitchCompat) findViewById(R.id.activity_settings_sound_switch);

        findViewById(R.id.activity_settings_ambient_music).setOnClickListener(this);
        TextView ambientMusicTextView = (TextView) findViewById(R.id.activity_settings_ambient_music_text);

        ambientMusicSwitch = (SwitchCompat) findViewById(R.id.activity_settings_ambient_music_switch);

        FontUtils.setFont(userNameView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont(soundEffectTextView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont(ambientMusicTextView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont(discoverOtherAppsView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont(shareView, "fonts/Roboto-Light.ttf");
        FontUtils.setFont(contactUsView, "fonts/Roboto-Light.ttf");
    }

    private void setupBackground() {
        // The drawable becomes the window background, so it sits behind the whole layout; onStart
        // and onStop start and stop its animation.
        backgroundDrawable = AnimatedBlobGradientDrawable.create(this);
        backgroundDrawable.setColors(new int[]{
                ContextCompat.getColor(this, R.color.setting_background_tl_color),
                ContextCompat.getColor(this, R.color.setting_background_br_color),
        });

        getWindow().setBackgroundDrawable(backgroundDrawable);
    }
}
