/*
 * Supplies the certificate screen's two bindings: the view given at construction, and a presenter
 * built from that view and three app-wide services. CertificateViewFactory and
 * CertificatePresenterFactory call these methods.
 */
package com.belberio.apps.quiztube.score_certificate;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

class CertificateModule {

    // region Fields

    private final CertificateView view;

    // endregion

    // region Constructor

    CertificateModule(CertificateView view) {
        // A null view is refused here, so provideView never returns null.
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    // endregion

    // region CertificateModule

    CertificateView provideView() {
        return view;
    }

    CertificatePresenter providePresenter(CertificateView view, ThemeManager themeManager, SoundPlayer imageStore, ProfileSession scoreTracker) {
        return new CertificatePresenter(view, themeManager, imageStore, scoreTracker);
    }

    // endregion
}
