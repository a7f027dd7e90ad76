/*
 * Declares one POST to the "event" path carrying a JSON body, with no response body expected.
 */
package com.belberio.apps.quiztube.event;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface EventApi {

    @POST("event")
    Call<Void> sendEvent(@Body JsonElement body);
}
