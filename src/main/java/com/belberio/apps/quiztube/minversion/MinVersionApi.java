/*
 * Retrofit endpoint that fetches the server's minimum app version.
 */
package com.belberio.apps.quiztube.minversion;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MinVersionApi {

    @GET("v1/get_min_version_number")
    Call<MinVersionResponse> fetchMinVersion();
}
