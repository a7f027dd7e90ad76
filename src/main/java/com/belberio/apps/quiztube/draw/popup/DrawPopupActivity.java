/*
 * Shows a full-screen popup with a star progress bar and an OK button, then sends the user on to
 * the draw screen or to authentication. onCreate inflates the layout and wires the views, then
 * builds a component whose presenter talks back to this activity through the DrawPopupView
 * methods. Each onStart asks the presenter to refresh the bar, which either fills it through
 * updateDrawBar or calls openAuthentication when no profile is loaded. After the first layout
 * pass, the title, the draw container and the button slide up one after another, and a shimmer
 * fades in once the button lands.
 */
package com.belberio.apps.quiztube.draw.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.draw.DrawActivity;
import com.belberio.apps.quiztube.draw.DrawBar;
import com.belberio.apps.quiztube.util.Preconditions;
import com.facebook.shimmer.ShimmerFrameLayout;

public class DrawPopupActivity extends android.support.v7.app.AppCompatActivity implements
        View.OnClickListener, DrawBar.DrawButtonListener, DrawPopupView {

    /**
     * Launches the popup from any context. Starting an activity from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK, so the flags are added only in that case. From an Activity, the
     * default window transition is switched off, so the popup's own entrance animation is what the
     * user sees.
     */
    public static void start(Context context) {
        Preconditions.checkNotNull(context);
        Intent i = new Intent(context, DrawPopupActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    //////////////////////////////////////
    // Static attributes
    //////////////////////////////////////

    private static final Interpolator overshootInterpolator = new OvershootInterpolator(1);

    //////////////////////////////////////
    // Attributes
    //////////////////////////////////////

    private DrawPopupComponent component;
    private DrawPopupPresenter presenter;
    private ViewGroup contentView;
    private View mainContainer;
    private TextView titleView;
    private View drawContainer;
    private ShimmerFrameLayout shimmerContainer;
    private DrawBar drawBar;
    private TextView okButton;

    //////////////////////////////////////
    // Activity Overrides
    //////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        setContentView(R.layout.activity_popup_draw);

        // Views are bound first, so they are ready by the time onStart has the presenter fill the
        // draw bar.
        initViews();

        // The module wraps this activity as the DrawPopupView, and the app component supplies the
        // profile session and theme manager that the presenter reads.
        component = DrawPopupComponentImpl.builder()
                .setDrawPopupModule(new DrawPopupModule(this))
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();
        presenter = component.getPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (presenter != null) {
            // Runs on every start, not only the first, so the bar shows the current star count
            // when the user comes back to this screen.
            presenter.refreshDrawBar();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending animation, and with it the OK button's end action, which
        // would otherwise start the shimmer on a destroyed screen.
        titleView.animate().cancel();
        drawContainer.animate().cancel();
        okButton.animate().cancel();

        component = null;

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again whenever focus changes, so it comes back after a dialog
        // or the system bars have taken focus.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //////////////////////////////////////
    // OnClickListener Overrides
    //////////////////////////////////////

    @Override
    public void onClick(View view) {
        // Only the OK button has this activity as its click listener; any other view id is
        // rejected with an exception.
        switch (view.getId()) {
            case R.id.popup_draw_activity_btn_ok:
                presenter.onDrawClicked();
                break;
            default:
                throw new IllegalArgumentException("Unknown view "+view);
        }
    }

    //////////////////////////////////////
    // DrawButtonListener Overrides
    //////////////////////////////////////

    @Override
    public void onDrawClicked() {
        // Tapping the draw button inside the bar leads to the same presenter action as the OK
        // button.
        presenter.onDrawClicked();
    }

    @Override
    public void onDoubleStarsClicked() {
        // NOOP
    }

    //////////////////////////////////////
    // DrawPopupView Overrides
    //////////////////////////////////////

    @Override
    public void openAuthentication() {
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, so the authentication screen starts without the earlier screens behind it.
        finishAffinity();
        AuthenticationActivity.start(this);
    }

    @Override
    public void openDraw() {
        // The popup finishes after launching the draw screen, so pressing Back there does not
        // return to it.
        DrawActivity.start(this);
        finish();
    }

    @Override
    public void updateDrawBar(int currentProgress, int maxProgress) {
        drawBar.updateProgress(currentProgress, maxProgress, 1);

        // Clamped at zero so that a star count above the maximum still picks the can-get-next-draw
        // title. For example, 3 of 5 gives 2 remaining and the plural title for 2, while 5 or 7 of
        // 5 gives 0.
        int remaining = Math.max(0, maxProgress - currentProgress);

        Resources resources = getResources();
        String title = remaining == 0 ?
                resources.getString(R.string.draw_bar_can_get_next_draw_title)
                : resources
                .getQuantityString(R.plurals.draw_bar_next_draw_title, remaining, remaining);

        int titleSizePx = resources.getDimensionPixelSize(R.dimen.activity_solo_result_draw_title_size);
        drawBar.setTitle(title, titleSizePx, false);
    }

    //////////////////////////////////////
    // Private Methods
    //////////////////////////////////////

    private void initViews() {
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Turning off clipping lets the shifted views and their overshoot draw outside their
        // parents' bounds during the entrance animation.
        contentView.setClipChildren(false);
        contentView.setClipToPadding(false);

        mainContainer = findViewById(R.id.popup_draw_activity_main_container);

        titleView = (TextView) findViewById(R.id.popup_draw_activity_title_container);
        FontUtils.setFont(titleView, "fonts/Cubano-Regular.otf");

        drawContainer = findViewById(R.id.popup_draw_activity_draw_container);

        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.popup_draw_activity_shimmer_draw_container);
        // The shimmer stays hidden until the OK button's entrance animation has ended.
        shimmerContainer.setVisibility(View.GONE);

        drawBar = (DrawBar) findViewById(R.id.popup_draw_activity_draw_bar);
        drawBar.setDrawButtonListener(this);

        okButton = (TextView) findViewById(R.id.popup_draw_activity_btn_ok);
        okButton.setOnClickListener(this);
        FontUtils.setFont(okButton, "fonts/Roboto-Medium.ttf");

        // Measured sizes exist only after layout, so the entrance waits for the first global
        // layout. The listener removes itself there, so animateIn runs only once.
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        animateIn();
                    }
                });
    }

    private void animateIn() {
        // Shifts each view down by the distance from the container's top to the bottom of the
        // content area. For example, a content height of 1920 and a container top of 600 give 1320
        // px, so a view at the container's top starts at 1920, the content's bottom edge.
        int translationY = contentView.getMeasuredHeight() - mainContainer.getTop();
        titleView.setTranslationY(translationY);
        titleView.setAlpha(0);
        titleView.setVisibility(View.VISIBLE);
        drawContainer.setTranslationY(translationY);
        drawContainer.setAlpha(0);
        drawContainer.setVisibility(View.VISIBLE);
        okButton.setTranslationY(translationY);
        okButton.setAlpha(0);
        okButton.setVisibility(View.VISIBLE);

        // All three views use the overshoot interpolator with tension 1, so each runs slightly
        // past its resting place before settling back. Each takes 300 ms, with start delays of 0,
        // 200 and 400 ms, so they arrive in turn and the button lands about 700 ms in.
        titleView
                .animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .translationY(0)
                .alpha(1)
                .start();

        drawContainer
                .animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .setStartDelay(200)
                .translationY(0)
                .alpha(1)
                .start();

        okButton
                .animate()
                .setDuration(300)
                .setInterpolator(overshootInterpolator)
                .setStartDelay(400)
                .translationY(0)
                .alpha(1)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The visibility check keeps the shimmer from starting again if it is
                        // already showing. It starts shimmering at alpha 0 and fades in over 150
                        // ms.
                        if (shimmerContainer.getVisibility() != View.VISIBLE) {
                            shimmerContainer.startShimmer();
                            shimmerContainer.setAlpha(0);
                            shimmerContainer.setVisibility(View.VISIBLE);
                            shimmerContainer.animate().alpha(1).setDuration(150).start();
                        }
                    }
                })
                .start();
    }

}
