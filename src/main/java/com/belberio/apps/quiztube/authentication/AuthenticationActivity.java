/*
 * Sign-in screen that builds its presenter through Dagger in onCreate and forwards lifecycle,
 * click and activity-result events to it. It implements the AuthenticationView callbacks the
 * presenter uses to show or hide the login form, retry button, error text and success panel. The
 * three static starters differ only in the extras they add: a GameIntent to hand on to home, or
 * the guest flag together with a request code. When the presenter reports that sign-in is done,
 * the activity picks a home entry point from its own intent extras and finishes.
 */
package com.belberio.apps.quiztube.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.game.GameIntent;
import com.belberio.apps.quiztube.main.HomeActivity;

/**
 * The launcher and sign-in screen. Opened plainly, it signs the player in (as a guest or with
 * Facebook), waits for the profile and the app's resources, and goes on to home. Opened for a
 * result, it lets a guest sign in with Facebook and answers 200 once done.
 */
public class AuthenticationActivity extends AppCompatActivity implements AuthenticationView, View.OnClickListener {

    /**
     * Read in onCreate with a default of false and passed to the presenter module. Only
     * startForResult sets it.
     */
    private static final String EXTRA_SHOW_GUEST = "AuthenticationActivity.EXTRA_SHOW_GUEST";

    private static final String EXTRA_GAME_INTENT = "AuthenticationActivity.EXTRA_GAME_INTENT";

    /**
     * The key is shared with the notification code. Its value goes to the local notification
     * scheduler. Its mere presence also makes sign-in completion open home through
     * startFromNotification.
     */
    private static final String EXTRA_FROM_LOCAL_NOTIFICATION = "NotificationCreator.FROM_LOCAL_NOTIFICATION";

    private AuthenticationPresenter presenter;

    private View loginForm;
    private TextView errorView;
    private View retryButton;
    private View successPanel;
    private View signInButton;

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    /** After sign-in, home opens the game the notification names. */
    public static void start(Context context, GameIntent gameIntent) {
        context.startActivity(newIntent(context).putExtra(EXTRA_GAME_INTENT, gameIntent));
    }

    /** A guest's Facebook sign-in; the result is 200 when it succeeded. */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(
                new Intent(activity, AuthenticationActivity.class).putExtra(EXTRA_SHOW_GUEST, true), requestCode);
    }

    private static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        loginForm = findViewById(R.id.authentication_login_form);
        errorView = (TextView) findViewById(R.id.authentication_error);
        retryButton = findViewById(R.id.authentication_retry);
        successPanel = findViewById(R.id.authentication_success);
        signInButton = findViewById(R.id.authentication_sign_in_facebook);
        retryButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        findViewById(R.id.authentication_continue).setOnClickListener(this);
        findViewById(R.id.authentication_play_as_guest).setOnClickListener(this);

        String notifInfo = getIntent().getStringExtra(EXTRA_FROM_LOCAL_NOTIFICATION);
        // The notification click is reported before the presenter exists, so it is counted even if
        // sign-in later fails.
        if (notifInfo != null) {
            QuizApp.getAppComponent(this).getLocalNotifScheduler().onNotifClicked(notifInfo);
        }

        // A new component and presenter are built on every onCreate, so a recreated activity never
        // reuses the old presenter. The guest flag from the intent decides the presenter's mode.
        presenter = DaggerAuthenticationComponent.builder()
                .appComponent(QuizApp.getAppComponent(this))
                .authenticationPresenterModule(new AuthenticationPresenterModule(this,
                        getIntent().getBooleanExtra(EXTRA_SHOW_GUEST, false)))
                .build()
                .presenter();
        presenter.attachContext(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Authentication restarts on every onStart, including on returning from the background.
        presenter.startAuthentication(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the framework's onStop runs, the mirror of the order used in
        // onStart.
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the presenter launched, such as the Facebook login, reach it
        // through here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_sign_in_facebook:
                presenter.launchLogin(this);
                break;
            case R.id.authentication_play_as_guest:
            // Playing as a guest and retrying both start the same sign-in request.
            case R.id.authentication_retry:
                presenter.onSignInRequested();
                break;
            case R.id.authentication_continue:
                presenter.onContinueClicked();
                break;
            default:
                // Any other view wired to this listener is a programming error and crashes
                // immediately.
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + view);
        }
    }

    @Override
    public void showError(int messageResId) {
        // The message goes both into the error view and into a toast. Whether the error view is
        // visible is controlled separately by setErrorVisible.
        errorView.setText(messageResId);
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once the player is signed in, the profile loaded and the resources ready: the app
     * goes on to home, at the game a notification asked for if any.
     */
    @Override
    public void setSignInEnabled(boolean enabled) {
        // Priority: a GameIntent wins, then the notification extra, then plain home. finish takes
        // this screen off the back stack, so Back does not return to sign-in.
        GameIntent gameIntent = getIntent().getParcelableExtra(EXTRA_GAME_INTENT);
        if (gameIntent != null) {
            HomeActivity.startWithGameIntent(this, gameIntent);
        } else if (getIntent().hasExtra(EXTRA_FROM_LOCAL_NOTIFICATION)) {
            HomeActivity.startFromNotification(this);
        } else {
            HomeActivity.startHome(this);
        }
        finish();
    }

    @Override
    public void finishWithSuccess() {
        // The result is the literal 200, not RESULT_OK, so callers of startForResult must compare
        // resultCode with 200.
        setResult(200);
        finish();
    }

    @Override
    public void setLoginFormVisible(boolean visible) {
        loginForm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGuestWarning() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.authentication_guest_warning)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void setRetryVisible(boolean visible) {
        retryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSuccessVisible(boolean visible) {
        successPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
