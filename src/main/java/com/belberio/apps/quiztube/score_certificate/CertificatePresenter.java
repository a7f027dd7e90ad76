package com.belberio.apps.quiztube.score_certificate;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Presents the certificate screen.
 */
class CertificatePresenter implements CertificateRenderer.Callback {

    // region Fields

    private CertificateView view;

    private ThemeManager themeManager;

    private SoundPlayer imageStore;

    private ProfileSession scoreTracker;

    private Context context;

    private ThemeEntry theme;

    private UserCategoryEntry category;

    private boolean newHighScore;

    private long score;

    /**
     * Follows onStart and onStop; a rendered bitmap is only pushed to the view while true.
     */
    private boolean visible = false;

    /**
     * Null until rendering succeeds; cached so later show() calls reuse it instead of rendering
     * again.
     */
    @Nullable
    private Bitmap certificateBitmap;

    // endregion

    // region Constructor

    /**
     * Creates a new instance of {@link CertificatePresenter}.
     * @param view           the view.
     * @param themeManager   the theme manager.
     * @param imageStore     the image store.
     * @param scoreTracker   the score tracker.
     */
    CertificatePresenter(CertificateView view, ThemeManager themeManager, SoundPlayer imageStore, ProfileSession scoreTracker) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(themeManager);
        Preconditions.checkNotNull(imageStore);
        Preconditions.checkNotNull(scoreTracker);

        this.view = view;
        this.themeManager = themeManager;
        this.imageStore = imageStore;
        this.scoreTracker = scoreTracker;
    }

    // endregion

    // region CertificateRenderer.Callback implementation

    @Override
    public void onCertificateRendered(@Nullable Bitmap certificate) {
        // Stored even when null, so the next show() tries to render again.
        this.certificateBitmap = certificate;

        // Got an error
        if (certificateBitmap == null) {
            // A null bitmap means rendering failed: the user is told and the screen closes.
            Crashlytics.log("An error occured while creating the certificate");
            view.showError(R.string.certificate_error);
            view.close();
        } else if (visible) {
            view.showCertificate(certificateBitmap);
        }
    }

    // endregion

    // region CertificatePresenter

    /**
     * Binds the score to share.
     * @param context    the context.
     * @param themeId     the theme id.
     * @param categoryKey the category key.
     * @param newHighScore {@code true} if the score is a high score, {@code false} otherwise.
     * @param score       the score.
     */
    void bindScore(Context context, String themeId, String categoryKey, boolean newHighScore, long score) {
        // Must be called before show(); context, category, theme and score are all read when
        // rendering.
        this.context = context;
        this.category = themeManager.getCategoryEntry(categoryKey);
        this.theme = themeManager.getTheme(themeId).getEntry();
        this.newHighScore = newHighScore;
        this.score = score;
    }

    /**
     * Shows the score certificate.
     */
    void show() {
        // Set before rendering because render() delivers its result synchronously, and the
        // callback only displays it when visible.
        this.visible = true;

        if (certificateBitmap == null) {
            CertificateRenderer.render(
                    context,
                    scoreTracker.getProfile().getName(),
                    scoreTracker.getProfile().getPictureUrl(),
                    score,
                    theme,
                    category.getCategory(),
                    newHighScore,
                    this);
        } else {
            view.showCertificate(certificateBitmap);
        }
    }

    void hide() {
        this.visible = false;
    }

    void release() {
        if(certificateBitmap != null) {
            // A recycled bitmap cannot be drawn or saved, so show() and share() must not follow
            // release().
            certificateBitmap.recycle();
        }
    }

    /**
     * Saves the score certificate and asks the view to share it.
     */
    void share() {
        // saveBitmap deletes earlier certificate files and writes a new PNG on every call.
        view.shareImage(CertificateRenderer.saveBitmap(context, certificateBitmap));
    }

    /**
     * Closes the score certificate.
     */
    void close() {
        view.close();
    }

    // endregion
}
