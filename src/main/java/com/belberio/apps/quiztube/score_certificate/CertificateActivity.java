/*
 * Shows a rendered score certificate and lets the user share or dismiss it. The static start
 * method packs the category key, theme id, high-score flag and score into intent extras; onCreate
 * checks that all four are present, builds the component and passes them to the presenter with
 * bindScore before any other presenter call. onStart and onStop switch the presenter's visibility,
 * which decides whether a rendered bitmap is pushed to showCertificate, and onDestroy releases it.
 * Button clicks go to the presenter, which calls back through the CertificateView methods to
 * toast, display, share or finish. An entrance animation runs once, after the first layout pass.
 */
package com.belberio.apps.quiztube.score_certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.common.SystemUiUtils;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.util.Preconditions;

public class CertificateActivity extends AppCompatActivity implements View.OnClickListener, CertificateView {

    // region Constants

    private static final String EXTRA_SCORE = "CertificateActivity.Extra.EXTRA_SCORE";

    private static final String EXTRA_CATEGORY = "CertificateActivity.Extra.EXTRA_CATEGORY";

    private static final String EXTRA_NEW_HIGH_SCORE = "CertificateActivity.Extra.EXTRA_NEW_HIGH_SCORE";

    private static final String EXTRA_THEME = "CertificateActivity.Extra.EXTRA_THEME";

    /**
     * A tension of 1.0 overshoots less than the default of 2, so the certificate and buttons pass
     * their rest position only slightly before they settle.
     */
    private static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(1.0f);

    // endregion

    // region Fields

    private ImageView certificateImage;

    private TextView cancelButton;

    private TextView shareButton;

    private ViewGroup contentView;

    /**
     * Built once in onCreate and kept for the activity's lifetime; the presenter comes from it.
     */
    private CertificateComponent component;

    private CertificatePresenter presenter;

    // endregion

    // region Activity lifecycle

    public static void start(Context context, CategoryEntry category, ThemeEntry theme, boolean newHighScore, long score) {
        // Category and theme are dereferenced below for their key and id, so a null fails here and
        // not inside getKey or getThemeId.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(category);
        Preconditions.checkNotNull(theme);

        Intent starter = new Intent(context, CertificateActivity.class);
        starter.putExtra(EXTRA_CATEGORY, category.getKey());
        starter.putExtra(EXTRA_THEME, theme.getThemeId());
        starter.putExtra(EXTRA_NEW_HIGH_SCORE, newHighScore);
        starter.putExtra(EXTRA_SCORE, score);

        // If the context is an activity, it has already a task
        if (!(context instanceof Activity)) {
            // CLEAR_TOP drops any activities that sit above an existing instance of this screen in
            // the task.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(starter);
        // Zero for both resources turns off the window transition, which leaves animateIn as the
        // only entrance effect.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive mode is applied only on KitKat and newer.
        if (SystemUiUtils.isKitKatOrNewer()) {
            SystemUiUtils.enableImmersiveMode(getWindow().getDecorView());
        }

        // Check that everything is good in the intent
        Bundle extras = getIntent().getExtras();
        // start always puts all four keys. They are checked even though getBoolean and getLong
        // would quietly fall back to defaults.
        if (extras == null || !extras.containsKey(EXTRA_CATEGORY) || !extras.containsKey(EXTRA_THEME) || !extras.containsKey(EXTRA_SCORE) || !extras.containsKey(EXTRA_NEW_HIGH_SCORE)) {
            throw new IllegalStateException("Missing extra. Please use the start activity.");
        }

        // Inflate the layout
        setContentView(R.layout.activity_share_score);

        // Bind views
        bindViews();

        // Init the injection
        component = DaggerCertificateComponent.builder()
                .setModule(new CertificateModule(this))
                .setAppComponent(QuizApp.getAppComponent(this))
                .build();

        // Bind the presenter
        presenter = component.getPresenter();
        // Must run before onStart, because the presenter's show() renders from the theme, category
        // and score stored here.
        presenter.bindScore(this, extras.getString(EXTRA_THEME), extras.getString(EXTRA_CATEGORY), extras.getBoolean(EXTRA_NEW_HIGH_SCORE), extras.getLong(EXTRA_SCORE));

        // Init the view correctly to enable clipping
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Clipping is turned off so that views pushed past the bottom edge by animateIn, or
        // overshooting on the way back, are still drawn.
        contentView.setClipChildren(false);
        contentView.setClipToPadding(false);

        // Wait for the window to layout to run the "animate-in" animation
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the animation runs on the first layout only,
                // not on every later layout pass.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animateIn();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The first call renders the certificate; later starts re-display the cached bitmap.
        presenter.show();
    }

    @Override
    protected void onStop() {
        // The presenter is hidden before stopping, so onCertificateRendered stores a bitmap
        // without displaying it while the screen is stopped.
        presenter.hide();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the cached bitmap; the presenter must not display it after this.
        presenter.release();
    }

    // endregion

    // region CertificateView implementation

    @Override
    public void showError(@StringRes int messageRes) {
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCertificate(Bitmap certificate) {
        certificateImage.setImageBitmap(certificate);
    }

    @Override
    public void shareImage(Uri uri) {
        // ACTION_SEND with EXTRA_STREAM offers the PNG, saved and exposed through FileProvider by
        // the presenter, to the app the user picks in the chooser.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        startActivity(Intent.createChooser(share, "Share certificate"));
    }

    @Override
    public void close() {
        // Reached from the cancel button and also from the presenter when rendering fails.
        finish();
    }

    // endregion

    // region CertificateActivity

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in bindViews use this listener; any other view id
        // throws.
        switch (v.getId()) {
            case R.id.activity_share_score_cancel:
                presenter.close();
                break;
            case R.id.activity_share_score_share:
                presenter.share();
                break;
            default:
                throw new IllegalArgumentException("Unknown view " + v);
        }
    }

    private void animateIn() {
        // Runs after layout, so the measured height and getTop are valid. For example, content
        // 1920 px tall with the image top at 400 gives an offset of 1520, which places the image's
        // top exactly at the bottom edge.
        int offset = contentView.getMeasuredHeight() - certificateImage.getTop();

        // Initialize the views to the right values
        certificateImage.setTranslationY(offset);
        // Each view starts fully transparent and fades in as it slides up.
        certificateImage.setAlpha(0);

        cancelButton.setTranslationY(offset);
        cancelButton.setAlpha(0);

        shareButton.setTranslationY(offset);
        shareButton.setAlpha(0);

        // Run the animations
        certificateImage.animate()
                .setDuration(300)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .translationY(0)
                .alpha(1)
                .start();

        // Both buttons wait 200 ms, so they follow the image in rather than moving with it.
        cancelButton.animate()
                .setDuration(300)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .setStartDelay(200)
                .translationY(0)
                .alpha(1)
                .start();

        shareButton.animate()
                .setDuration(300)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .setStartDelay(200)
                .translationY(0)
                .alpha(1)
                .start();
    }

    private void bindViews() {
        certificateImage = (ImageView) findViewById(R.id.activity_share_score_certificate);

        cancelButton = (TextView) findViewById(R.id.activity_share_score_cancel);
        // Both buttons route clicks to onClick, which dispatches on the view id.
        cancelButton.setOnClickListener(this);
        FontUtils.setFont(cancelButton, "fonts/Roboto-Medium.ttf");

        shareButton = (TextView) findViewById(R.id.activity_share_score_share);
        shareButton.setOnClickListener(this);
        FontUtils.setFont(shareButton, "fonts/Roboto-Medium.ttf");
    }

    // endregion
}
