package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabHost;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void networkErrorDialogThenMainFrameWithFourTabs() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Screens.settings("server_ip", "http://127.0.0.1", "server_port",
				String.valueOf(closedPort), "server_path", "/fpcy/netinv/mobileSearch.do");

		Robolectric.buildActivity(LoginActivity.class).setup();
		AlertDialog dialog = Screens.awaitDialog();
		assertEquals("网络连接错误", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = Screens.awaitStarted();
		assertEquals(mainframe.class.getName(), next.getComponent().getClassName());

		mainframe frame = Robolectric.buildActivity(mainframe.class, next).setup().get();
		TabHost tabs = frame.getTabHost();
		assertEquals(4, tabs.getTabWidget().getTabCount());
	}
}
