/*
 * Checks the scanner preferences screen. The check-way list summary shows the chosen entry's name
 * and the server IP summary shows the stored value. The two decode options can never both be
 * cleared: whichever one is the only option checked is disabled. Settings are written before the
 * activity is built, so that the summaries read them.
 */
package com.meltavan.taxmobile.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal1.SettingTest;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void checkWayShowsItsNameAndTheLastDecodeOptionStaysLocked() {
		Screens.settings("server_ip", "127.0.0.1", "server_port", "9091");
		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		assertEquals("短信查验", prefs.findPreference(PreferencesActivity.KEY_INVCHECK_WAY).getSummary());
		assertEquals("127.0.0.1", prefs.findPreference(PreferencesActivity.SYSNAME_SERVERIP).getSummary());
		// Index 1 of the check-way list is the network check.
		SettingTest.choose(prefs, PreferencesActivity.KEY_INVCHECK_WAY, 1);
		assertEquals("网络查验", prefs.findPreference(PreferencesActivity.KEY_INVCHECK_WAY).getSummary());

		CheckBoxPreference decode1D = (CheckBoxPreference) prefs.findPreference(PreferencesActivity.KEY_DECODE_1D);
		CheckBoxPreference decodeQR = (CheckBoxPreference) prefs.findPreference(PreferencesActivity.KEY_DECODE_QR);
		// By default only QR is checked, so it is locked.
		assertFalse(decodeQR.isEnabled());
		SettingTest.tap(prefs, PreferencesActivity.KEY_DECODE_1D);
		assertTrue(decode1D.isChecked() && decode1D.isEnabled() && decodeQR.isEnabled());
		// Clearing QR leaves 1D as the only option checked, so the lock moves to 1D.
		SettingTest.tap(prefs, PreferencesActivity.KEY_DECODE_QR);
		assertFalse(decodeQR.isChecked());
		assertFalse(decode1D.isEnabled());
		assertTrue(decodeQR.isEnabled());
	}
}
