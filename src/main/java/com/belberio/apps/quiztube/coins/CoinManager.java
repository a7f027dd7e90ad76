/*
 * Adds to the coins repository a way to overwrite the balance from a server response.
 */
package com.belberio.apps.quiztube.coins;

public interface CoinManager extends CoinsRepository {
    void applyCurrency(final CoinBalanceResponse currency);
}
