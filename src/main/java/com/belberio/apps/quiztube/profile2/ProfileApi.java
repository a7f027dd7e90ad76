/*
 * Declares three Retrofit endpoints that each answer with a ProfileResponse: a GET by user id, and
 * two POSTs whose argument is sent as the request body.
 */
package com.belberio.apps.quiztube.profile2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retrofit interface for the profile API. */
public interface ProfileApi {

  /**
   * Retrofit fills {user_id} from userId and URL-encodes the value.
   */
  @GET("/v1/user/{user_id}")
  Call<ProfileResponse> getProfile(@Path("user_id") String userId);

  @POST("/v1/user/profile")
  Call<ProfileResponse> updateProfile(@Body UserProfile userProfile);

  @POST("/v1/store/facebook_connect")
  Call<ProfileResponse> connectFacebook(@Body LinkAccountRequest request);

}
