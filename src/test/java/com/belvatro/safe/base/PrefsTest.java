package com.belvatro.safe.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;
import unnamed.AppPrefs;
import unnamed.GuideStateChecker;
import unnamed.PrefUtils;
import unnamed.SettingsPrefs;

/** The settings over one preference file: defaults, round trips, and the names that share a key. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertTrue(AppPrefs.isProtectionOn(c));
        assertTrue(GuideStateChecker.isServiceEnabled(c));
        assertEquals(0, AppPrefs.getBlockMode(c));
        assertNull(AppPrefs.getPassword(c, false));
        assertFalse(AppPrefs.hasPatternLock(c));
        // the block tip is offered once: o() is true until b(false) records it was shown
        assertTrue(AppPrefs.shouldShowBlockTip(c));
        AppPrefs.setShowBlockTip(c, false);
        assertFalse(AppPrefs.shouldShowBlockTip(c));
    }

    @Test
    public void valuesComeBackUnderEveryNameOfTheirKey() {
        AppPrefs.setCallMode(c, 4);
        assertEquals(4, AppPrefs.getCallMode(c));
        AppPreferences.getPreferences(c).edit().putString("block_mode", "2").commit();
        // a mode a preference screen stored as text is read as a number, by every class
        assertEquals(2, AppPrefs.getBlockMode(c));
        assertEquals(2, SettingsPrefs.getBlockModeIndex(c));
        AppPrefs.setPassword(c, "1234", false);
        AppPrefs.setPassword(c, "0125", true);
        assertEquals("1234", PrefUtils.getLockPassword(c, false));
        assertEquals("0125", AppPrefs.getAntiTheftPattern(c, true));
        assertTrue(AppPrefs.hasPatternLock(c));
        unnamed.Prefs.setServiceEnabled(c, false);
        assertFalse(PrefUtils.isServiceEnabled(c));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(c).getBoolean("service_enabled", true));
    }
}
