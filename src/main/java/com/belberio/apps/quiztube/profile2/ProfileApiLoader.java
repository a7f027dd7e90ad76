/*
 * Adapts the Retrofit profile endpoint to the ProfileRepository callback. It enqueues the request
 * for a user id and reduces every outcome to onSuccess with the body or a bare onFailure.
 */
package com.belberio.apps.quiztube.profile2;

import com.belberio.apps.quiztube.util.Preconditions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileApiLoader implements ProfileRepository {

    private ProfileApi profileApi;

    ProfileApiLoader(ProfileApi profileApi) {
        Preconditions.checkNotNull(profileApi);

        this.profileApi = profileApi;
    }

    @Override
    public void fetchProfile(String userId, final ProfileRepository.Callback callback) {
        // Both arguments go through checkNotNull before anything is queued.
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(callback);

        // enqueue is asynchronous, so this method returns before either callback runs. Retrofit
        // calls exactly one of onResponse or onFailure per request.
        profileApi.getProfile(userId).enqueue(new retrofit2.Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // Any non-2xx status or empty body becomes onFailure, as do network or conversion
                // errors below; the HTTP code is not passed on.
                ProfileResponse profile = response.body();
                if (!response.isSuccessful() || profile == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(profile);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
