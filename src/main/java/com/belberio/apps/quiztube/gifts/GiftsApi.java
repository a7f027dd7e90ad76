/*
 * Declares the three gift endpoints as Retrofit calls; the caller chooses whether to execute or
 * enqueue each returned Call.
 */
package com.belberio.apps.quiztube.gifts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** API to handle the user gifts */
public interface GiftsApi {
  /**
   * The userId argument replaces {user_id} in the path.
   */
  @GET("v1/user/{user_id}/gifts")
  Call<GiftsResponse> getUserGifts(@Path("user_id") String userId);

  @POST("v1/gifts/open")
  Call<Void> openGift(@Body GiftOpenRequest request);

  @POST("v1/daily/open")
  Call<Void> openDaily(@Body DailyOpenRequest request);
}
