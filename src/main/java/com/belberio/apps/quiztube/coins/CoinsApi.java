/*
 * Declares four Retrofit POST endpoints, each sending its request object as the body. Paths are
 * relative to the Retrofit base URL. A Call runs only when executed or enqueued. purchaseBonus
 * reports only success or failure, with no body.
 */
package com.belberio.apps.quiztube.coins;

import com.belberio.apps.quiztube.profile2.ProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface CoinsApi {

    @POST("v1/store/purchase")
    Call<PurchaseResponse> purchaseStoreItem(@Body PurchaseRequest purchaseRequest);

    @POST("v1/store/unlock")
    Call<ProfileResponse> unlockStoreItem(@Body CategoryUnlockRequest categoryUnlockRequest);

    @POST("v1/store/video_watch")
    Call<ProfileResponse> watchVideo(@Body UserRequest userRequest);

    @POST("v1/game/bonus/purchase")
    Call<Void> purchaseBonus(@Body BonusPurchaseRequest bonusPurchaseRequest);

}
