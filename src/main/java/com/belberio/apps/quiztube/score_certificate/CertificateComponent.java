/*
 * Exposes the certificate screen's presenter; DaggerCertificateComponent implements it.
 */
package com.belberio.apps.quiztube.score_certificate;

interface CertificateComponent {

    CertificatePresenter getPresenter();
}
