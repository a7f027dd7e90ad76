// Stand-in for Vungle's ad configuration (not served by any registry): the stand-in plays the same
// way whatever is set.
package com.vungle.publisher;

public class AdConfig {

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }

    public void setIncentivized(boolean incentivized) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
