/*
 * Provides the CertificateView held by the module and rejects null with a NullPointerException.
 * The component wraps it in DoubleCheck, so every call gives back the same view.
 */
package com.belberio.apps.quiztube.score_certificate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CertificateViewFactory implements Factory<CertificateView> {
  private final CertificateModule module;

  public CertificateViewFactory(CertificateModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CertificateView get() {  
    return Preconditions.checkNotNull(
        module.provideView(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertificateView> create(CertificateModule module) {  
    return new CertificateViewFactory(module);
  }
}
