/*
 * Robolectric tests of the SystemSetup list screen. Each test builds the activity, clicks a row of
 * its ListView, and checks what the click starts or shows. Rows 0 and 1 open a web address, row 3
 * opens wireless settings, and row 4 closes the screen. Row 2 runs an update check that shows a
 * progress dialog and then a toast. The last test destroys the screen while the check is running,
 * then lets the main looper run whatever work is still pending.
 */
package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SystemSetupTest {

	/**
	 * Builds a fresh activity on each call, so every row is checked on its own screen. The
	 * position is passed as both position and id of the click.
	 */
	private static SystemSetup clickRow(int position) {
		SystemSetup setup = Robolectric.buildActivity(SystemSetup.class).setup().get();
		ListView list = setup.getListView();
		list.performItemClick(list.getChildAt(position), position, position);
		return setup;
	}

	@Test
	public void rowsOpenBrowserAndWirelessSettingsAndQuitCloses() {
		// The array is indexed by row. Entry 2 is null because row 2 is the update check, which
		// this loop skips.
		String[] actions = { Intent.ACTION_VIEW, Intent.ACTION_VIEW, null, Settings.ACTION_WIRELESS_SETTINGS };
		for (int row : new int[] { 0, 1, 3 }) {
			SystemSetup setup = clickRow(row);
			Intent started = shadowOf(setup).getNextStartedActivity();
			assertEquals(actions[row], started.getAction());
			assertTrue(setup.isFinishing());
			// Only rows 0 and 1 carry the web address; the wireless-settings intent of row 3 is
			// checked by its action alone.
			if (row < 3) {
				assertEquals("http://www.taxvendor.example", started.getDataString());
			}
		}
		assertTrue(clickRow(4).isFinishing());
	}

	@Test
	public void updateCheckShowsProgressThenLatestVersion() throws Exception {
		SystemSetup setup = clickRow(2);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("正在检查更新,请稍后...", shadowOf(progress).getMessage().toString());
		// Polls at most 100 times at 100 ms, about 10 seconds in total. Each pass sleeps so the
		// check can finish, then idles the main looper so its posted result runs, stopping early
		// once the dialog closes.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertEquals("当前程序已经为最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void updateCheckOutlivedByItsScreenEndsQuietly() throws Exception {
		ActivityController<SystemSetup> controller = Robolectric.buildActivity(SystemSetup.class).setup();
		ListView list = controller.get().getListView();
		list.performItemClick(list.getChildAt(2), 2, 2);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Destroying the screen has to close the dialog. The sleep and idle then let any late
		// check result arrive after the screen is gone, and the test passes as long as that throws
		// nothing.
		controller.pause().stop().destroy(); // e.g. the device turned
		assertFalse(progress.isShowing());
		Thread.sleep(6500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
