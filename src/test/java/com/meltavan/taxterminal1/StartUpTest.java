package com.meltavan.taxterminal1;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.TabHost;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal.util.DBInvHandler;
import com.meltavan.taxterminal.util.ReginBean;

import taxservice.TaxService;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void networkErrorDialogThenMainFrameWithFourTabs() throws Exception {
		Screens.serviceAt(Screens.closedPort());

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

	/** Starts LoginActivity against the stand-in; returns the class of the screen it opens. */
	private static String startAgainst(TaxService service) {
		Screens.serviceAt(service.postPort());
		Robolectric.buildActivity(LoginActivity.class).setup();
		return Screens.awaitStarted().getComponent().getClassName();
	}

	private static long regions() {
		return DatabaseUtils.queryNumEntries(LoginActivity.g_dbHandler.m_SQLiteDatabase, "REGIN_INFO");
	}

	@Test
	public void regionsAndTheirVersionStoredThenMainFrameAndNoWorkerLeft() throws Exception {
		TaxService service = TaxService.start(0, 0, 0);
		try {
			assertEquals(mainframe.class.getName(), startAgainst(service));
			DBInvHandler db = LoginActivity.g_dbHandler;
			assertEquals("[10, 1]", Arrays.toString(db.GetAllReginVersion()));
			assertEquals(15, regions());
			ReginBean city = db.GetAllReginInfo().get(0);
			assertEquals("4601 460100 海口市 海南省海口市 46", city.getXzqh_id() + " " + city.getXzqh_dm() + " "
					+ city.getXzqhmc() + " " + city.getXzqhqc() + " " + city.getSjxzqh_id());
			Screens.assertNoLoopingWorker(LoginActivity.class);
		} finally {
			service.stop();
		}
	}

	@Test
	public void regionTableKeptForTheSameVersionReplacedForAnother() throws Exception {
		TaxService service = TaxService.start(0, 0, 0);
		try {
			DBInvHandler db = new DBInvHandler(Screens.app());
			db.InsertReginVersion("10", "1");
			ReginBean old = new ReginBean();
			old.setXzqh_id("9901");
			old.setXzqhmc("旧市");
			old.setSjxzqh_id("99");
			db.InsertReginInfo(old);
			startAgainst(service);
			assertEquals(1, regions());

			db.DeleteAllReginVersion();
			db.InsertReginVersion("10", "0");
			startAgainst(service);
			assertEquals(15, regions());
			assertEquals("[10, 1]", Arrays.toString(db.GetAllReginVersion()));
		} finally {
			service.stop();
		}
	}

	@Test
	public void aRegionWithTooFewFieldsKeepsTheOldVersionSoTheNextStartRepairs() throws Exception {
		String reply = "<root><SJBB_DM>10</SJBB_DM><BBH>1</BBH><XZQH><XZQH_ID>46</XZQH_ID><XZQH_DM>460000</XZQH_DM>"
				+ "<XZQHMC>海南省</XZQHMC><XZQHQC>海南省</XZQHQC><SJXZQH_ID>0</SJXZQH_ID></XZQH><XZQH><XZQH_ID>4601</XZQH_ID>"
				+ "</XZQH></root>";
		byte[] body = Base64.getEncoder().encode(reply.getBytes(UTF_8));
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		broken.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		broken.start();
		TaxService service = TaxService.start(0, 0, 0);
		try {
			new DBInvHandler(Screens.app()).InsertReginVersion("10", "0");
			Screens.serviceAt(broken.getAddress().getPort());
			Robolectric.buildActivity(LoginActivity.class).setup();
			assertEquals("服务器返回错误", shadowOf(Screens.awaitDialog()).getMessage().toString());
			assertEquals("[10, 0]", Arrays.toString(LoginActivity.g_dbHandler.GetAllReginVersion()));
			startAgainst(service);
			assertEquals(15, regions());
		} finally {
			broken.stop(0);
			service.stop();
		}
	}
}
