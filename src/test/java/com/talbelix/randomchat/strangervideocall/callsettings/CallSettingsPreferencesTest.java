/*
 * Robolectric tests of the call-settings preferences, each run against a PreferenceScreen attached
 * to a bare PreferenceActivity in @Before, so every value is read back from that screen's shared
 * preferences. A SeekBarPreference built from an attribute set puts its max on the inflated seek
 * bar, snaps a dragged value to a step, and stores it and its summary. One built in code gets a
 * step of 1. A ListPreferenceCompat stores the value it is set to.
 */
package com.talbelix.randomchat.strangervideocall.callsettings;

import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.talbelix.randomchat.strangervideocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallSettingsPreferencesTest {
    /** A settings screen of the framework's kind to hold the preferences. */
    public static class Settings extends PreferenceActivity {
    }

    private PreferenceActivity activity;
    private PreferenceScreen screen;

    @Before
    public void openSettings() {
        // setup() takes the activity through its start-up lifecycle, so its PreferenceManager is
        // ready before a screen is made from it.
        activity = Robolectric.buildActivity(Settings.class).setup().get();
        screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        // Attaching the screen gives preferences added to it a manager and storage;
        // getSharedPreferences() in the asserts reads the same store.
        activity.setPreferenceScreen(screen);
    }

    @Test
    public void aDragSnapsToTheStepNotBelowTheMinimumAndIsStored() {
        // The app has one integer resource; the framework's own stand in as the test's bounds:
        // max 999, min 400, step 200.
        SeekBarPreference preference = new SeekBarPreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "volume")
                .addAttribute(android.R.attr.max, "@android:integer/status_bar_notification_info_maxnum")
                .addAttribute(R.attr.min, "@android:integer/config_mediumAnimTime")
                .addAttribute(R.attr.stepSize, "@android:integer/config_shortAnimTime")
                .build());
        // The preference must be on the screen before it is dragged, or the value would not reach
        // the screen's shared preferences.
        screen.addPreference(preference);
        // A null convertView makes getView inflate a fresh row; the FrameLayout only serves as its
        // parent.
        SeekBar seekBar = preference.getView(null, new FrameLayout(activity)).findViewById(R.id.seekbar);
        assertEquals(999, seekBar.getMax());

        // The listener the preference set on its seek bar; calling it with fromUser true acts as a
        // user drag.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // 450 lies within the first step above the minimum (400 to 600), so it stores 400 and the
        // summary reads the same.
        drag.onProgressChanged(seekBar, 450, true);
        assertEquals(400, screen.getSharedPreferences().getInt("volume", 0));
        assertEquals("400", preference.getSummary());
        // 650 is 250 above the minimum, one whole step of 200 plus a rest, so it stores 600.
        drag.onProgressChanged(seekBar, 650, true);
        assertEquals(600, screen.getSharedPreferences().getInt("volume", 0));
        assertEquals("600", preference.getSummary());
    }

    @Test
    public void aPreferenceMadeInCodeTakesTheDefaultBounds() {
        // With no attributes each bound is pref_default_int_value.
        assertEquals(1, new SeekBarPreference(activity).stepSize);
    }

    @Test
    public void aChosenListValueIsStored() {
        // Only a key is given; setValue needs no entries to persist under it.
        ListPreferenceCompat preference = new ListPreferenceCompat(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "call_type").build());
        screen.addPreference(preference);
        preference.setValue("video");
        assertEquals("video", screen.getSharedPreferences().getString("call_type", null));
    }
}
