/*
 * A new DefaultLevelTracker must report zero progress, not NaN, before any update.
 */
package com.belberio.apps.quiztube.level;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTrackerTest {

    @Test
    public void progressIsANumberBeforeAnyUpdate() {
        assertEquals(0f, new DefaultLevelTracker().getProgress(), 0f);
    }
}
