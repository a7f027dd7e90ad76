/*
 * Declares the Retrofit endpoints for theme draws and category state, along with the request
 * bodies that Gson serialises for them. Each method returns a Call that the caller must execute or
 * enqueue; each relative path is resolved against the base URL of the Retrofit instance that
 * creates the service.
 */
package com.belberio.apps.quiztube.theme;

import com.belberio.apps.quiztube.profile2.ProfileResponse;
import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface ThemeService {

    /**
     * Requests a new draw for the user.
     *
     * @param drawRequest a request body
     * @return the draw response
     */
    @POST("v1/draw")
    Call<DrawResponse> drawThemes(@Body DrawRequest drawRequest);


    /**
     * Send list of category seen
     *
     * @param seenRequest request
     */
    @POST("v1/category/seen")
    Call<Void> markCategorySeen(@Body CategorySeenRequest seenRequest);

    /**
     * Posts the user and category ids and gets back a profile response.
     */
    @POST("v1/category/tmp_unlock")
    Call<ProfileResponse> unlockTemporarily(@Body CategoryUnlockRequest categoryUnlockRequest);

    /**
     * Sends the user id as a query parameter instead of a JSON body.
     */
    @GET("v1/draw/confirm")
    Call<ProfileResponse> confirmDraw(@Query("user_id") String user_id);

    /**
     * Reuses the same request body as drawThemes.
     */
    @POST("v1/redraw")
    Call<DrawResult> redraw(@Body DrawRequest drawRequest);


    /**
     * JSON body for the draw endpoints: the user id plus a map from string keys to string lists,
     * sent as user_base.
     */
    class DrawRequest {

        @SerializedName("user_id")
        private final String userId;

        @SerializedName("user_base")
        private final HashMap<String, List<String>> userBase;

        /**
         * Both values are stored as given, without null checks or copies.
         */
        DrawRequest(String userId, HashMap<String, List<String>> userData) {
            this.userId = userId;
            this.userBase = userData;
        }

    }

    class CategorySeenRequest {

        @SerializedName("user_id")
        private final String userId;

        @SerializedName("category_ids")
        private final List<String> categoryIds;

        private CategorySeenRequest(String userId, List<String> categoryIds) {
            this.userId = userId;
            // Copies the ids; a null list makes the ArrayList copy throw NullPointerException.
            this.categoryIds = new ArrayList<>(categoryIds);
        }

        static CategorySeenRequest create(String userId, List<String> categoryIds) {
            return new CategorySeenRequest(userId, categoryIds);
        }
    }

    class CategoryUnlockRequest {

        @SerializedName("user_id")
        private final String userId;

        @SerializedName("category_id")
        private final String categoryId;

        /**
         * Both ids are required; null fails here before any request is built.
         */
        CategoryUnlockRequest(String userId, String categoryId) {
            Preconditions.checkNotNull(userId);
            Preconditions.checkNotNull(categoryId);
            this.userId = userId;
            this.categoryId = categoryId;
        }
    }
}
