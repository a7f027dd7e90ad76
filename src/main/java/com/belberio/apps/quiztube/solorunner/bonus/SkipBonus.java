/*
 * A bonus registered under its own key with the given quantity and diamond price.
 */
package com.belberio.apps.quiztube.solorunner.bonus;

import com.belberio.apps.quiztube.bonus.Bonus;

public class SkipBonus extends Bonus {

    public SkipBonus(int diamondPrice, int quantity) {
        super("item-bonus-skip", quantity, diamondPrice);
    }
}
