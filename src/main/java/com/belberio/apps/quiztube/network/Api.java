/*
 * Empty service interface that NetworkModule has Retrofit build an instance of.
 */
package com.belberio.apps.quiztube.network;

public interface Api {
}
