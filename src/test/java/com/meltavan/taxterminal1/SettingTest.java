package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meltavan.host.Screens;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final String url = ServiceClient.url;

	@After
	public void restoreUrl() {
		ServiceClient.url = url;
	}

	/** Taps a preference's row the way the user does and returns the dialog it opens. */
	public static Dialog tap(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		Preference pref = screen.findPreference(key);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == pref) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Types a value into an EditTextPreference's dialog and presses OK. */
	static void edit(PreferenceActivity screen, String key, String value) {
		AlertDialog dialog = (AlertDialog) tap(screen, key);
		((EditTextPreference) screen.findPreference(key)).getEditText().setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an entry in a ListPreference's dialog. */
	public static void choose(PreferenceActivity screen, String key, int index) {
		shadowOf((AlertDialog) tap(screen, key)).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editedAddressShowsInSummariesAndBecomesTheUrlOnClose() {
		Screens.settings("server_ip", "http://127.0.0.1", "server_port", "9090", "server_path", "/a.do");
		ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
		Setting setting = controller.get();
		assertEquals("http://127.0.0.1", setting.findPreference("server_ip").getSummary());
		assertEquals("手机扫描", setting.findPreference("scan_way").getSummary());

		edit(setting, "server_ip", "http://localhost");
		edit(setting, "server_port", "9191");
		edit(setting, "server_path", "/fpcy/netinv/mobileSearch.do");
		assertEquals("http://localhost", setting.findPreference("server_ip").getSummary());
		assertEquals("9191", setting.findPreference("server_port").getSummary());
		assertEquals("/fpcy/netinv/mobileSearch.do", setting.findPreference("server_path").getSummary());
		choose(setting, "scan_way", 1);
		assertEquals("手持终端扫描", setting.findPreference("scan_way").getSummary());

		setting.findViewById(R.id.set_btn_quit).performClick();
		assertTrue(setting.isFinishing());
		controller.pause().stop().destroy();
		assertEquals("http://localhost:9191/fpcy/netinv/mobileSearch.do", ServiceClient.url);
	}

	@Test
	public void serverChoiceSetsTheUrlAndIsKeptForTheNextStart() {
		String set = "http://127.0.0.1:9090/fpcy/netinv/mobileSearch.do";
		ServiceClient.url = set;
		ServerSelection first = Robolectric.buildActivity(ServerSelection.class).setup().get();
		RadioGroup group = (RadioGroup) first.findViewById(R.id.server_radioGroup);
		assertEquals(R.id.radio1, group.getCheckedRadioButtonId());
		assertEquals(set, ServiceClient.url); // nothing chosen yet
		first.findViewById(R.id.radio3).performClick();
		String chosen = "http://203.0.113.1:9000/fpcy_ww/netinv/mobileSearch.do";
		assertEquals(chosen, ServiceClient.url);
		first.findViewById(R.id.menu_back).performClick();
		assertTrue(first.isFinishing());

		ServiceClient.url = "";
		ServerSelection next = Robolectric.buildActivity(ServerSelection.class).setup().get();
		assertEquals(R.id.radio3, ((RadioGroup) next.findViewById(R.id.server_radioGroup)).getCheckedRadioButtonId());
		assertEquals(chosen, ServiceClient.url);
	}
}
