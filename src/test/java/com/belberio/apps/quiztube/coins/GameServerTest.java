/*
 * Builds the app's Retrofit stack from NetworkModule's factories and talks to the game server
 * directly. It reads a new player's profile, buys a life with coins, and checks that a purchase
 * the balance cannot cover is refused.
 */
package com.belberio.apps.quiztube.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belberio.apps.quiztube.network.BaseUrlFactory;
import com.belberio.apps.quiztube.network.HttpClientFactory;
import com.belberio.apps.quiztube.network.NetworkModule;
import com.belberio.apps.quiztube.network.RetrofitFactory;
import com.belberio.apps.quiztube.profile2.ProfileApi;
import com.belberio.apps.quiztube.profile2.ProfileResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

    @Test
    public void newPlayerThenPurchaseThroughTheAppsNetworkStack() throws Exception {
        NetworkModule module = new NetworkModule();
        // These are the client, base-URL and Retrofit factories, all wired from one module.
        Retrofit retrofit = RetrofitFactory.create(module, HttpClientFactory.create(module),
                BaseUrlFactory.create(module)).get();
        ProfileApi profiles = retrofit.create(ProfileApi.class);

        // A new player starts with 1000 coins and 5 lives.
        ProfileResponse fresh = profiles.getProfile("new-player").execute().body();
        assertEquals(1000, fresh.getCoinBalance().getValue());
        assertEquals(5, fresh.getLife().getCurrent());

        CoinsApi coins = retrofit.create(CoinsApi.class);
        // The purchase takes the balance from 1000 to 600, so this item costs 400 coins.
        Response<PurchaseResponse> bought = coins.purchaseStoreItem(
                new PurchaseRequest("store-item-life-number-1", "new-player")).execute();
        // Lives are full, so a life bought now is spent coins and no more lives.
        assertEquals(600, bought.body().getCurrency().getValue());
        // Reading the profile again shows the server stored the new balance, not only reported it.
        assertEquals(600, profiles.getProfile("new-player").execute().body().getCoinBalance().getValue());

        Response<PurchaseResponse> refused = coins.purchaseStoreItem(
                new PurchaseRequest("store-item-life-full", "new-player")).execute();
        // With 600 coins left, the full-lives item is refused, so the response status falls
        // outside the 2xx range.
        assertFalse("too few coins", refused.isSuccessful());
    }
}
