/*
 * Callbacks the presenter uses to drive the screen: show an error, display or share the
 * certificate, and close.
 */
package com.belberio.apps.quiztube.score_certificate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.StringRes;

interface CertificateView {

    void showError(@StringRes int message);

    void showCertificate(Bitmap certificate);

    void shareImage(Uri image);

    void close();
}
