/*
 * Signs in a guest and toggles the sound-effects row in settings. It then checks that both the
 * switch and a newly built SoundPoolPlayer see effects as muted.
 */
package com.belberio.apps.quiztube.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.settings.SettingActivity;
import com.belberio.apps.quiztube.testing.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundSettingTest {

    @Test
    public void soundEffectsSwitchedOffInSettingsStayOffInANewSession() throws Exception {
        // A signed-in session must exist before the settings screen opens.
        Flows.signInAsGuest();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        SwitchCompat effects = (SwitchCompat) settings.findViewById(R.id.activity_settings_sound_switch);
        // Effects start on, so the click below must turn them off.
        assertTrue(effects.isChecked());

        // The click goes to the row, not the switch itself; the switch's state follows it.
        settings.findViewById(R.id.activity_settings_sound_effect).performClick();

        assertFalse(effects.isChecked());
        // The next session's player reads what this one stored.
        assertTrue(new SoundPoolPlayer(RuntimeEnvironment.getApplication()).isEffectsMuted());
    }
}
