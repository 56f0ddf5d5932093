/*
 * Runs the report-registration screen against a TaxService started in-process and checks the
 * region spinners, the required-field errors and the stored report. Setup starts the service,
 * points Screens at its post port and builds LoginActivity first, waiting for the screen it
 * starts. Teardown stops the service and restores the default time zone, which the test shifts.
 * Helpers type into fields, list a spinner's items after letting the main looper run, and wait out
 * the progress dialog to reach the answer dialog.
 */
package com.meltavan.taxterminal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal1.LoginActivity;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.TabBusinessTransact;

import taxservice.TaxService;

@RunWith(RobolectricTestRunner.class)
public class ReportRegisterTest {
	private TaxService service;
	private BusinessReportRegister screen;
	/**
	 * Saved so teardown can undo the process-wide zone change the test makes.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		service = TaxService.start(0, 0, 0);
		Screens.serviceAt(service.postPort());
		Robolectric.buildActivity(LoginActivity.class).setup(); // stores the regions first, as the app does
		Screens.awaitStarted();
	}

	@After
	public void stop() {
		service.stop();
		TimeZone.setDefault(zone);
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private String items(int spinner) {
		shadowOf(Looper.getMainLooper()).idle(); // the spinners' selections fill the next one
		Spinner view = screen.findViewById(spinner);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++)
			items.add((String) view.getItemAtPosition(i));
		return items.toString();
	}

	/** The dialog after the progress dialog (itself an AlertDialog) has gone. */
	private static AlertDialog awaitAnswer() throws InterruptedException {
		// Polls at most 500 times with 20 ms sleeps, about 10 seconds. It idles the looper each
		// time so the worker's result can be posted and the progress dialog replaced, then hands
		// over to Screens.awaitDialog.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return Screens.awaitDialog();
	}

	@Test
	public void reportRefusedWithoutReporterThenStoredWithThanksAndNoWorkerLeft() throws Exception {
		// the terminal's clock at 15:xx in the afternoon
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - OffsetDateTime.now(ZoneOffset.UTC).getHour()) % 24));
		TabBusinessTransact tab = Robolectric.buildActivity(TabBusinessTransact.class).setup().get();
		((ListView) tab.findViewById(R.id.BusinessListView)).performItemClick(null, 4, 4);
		screen = Robolectric.buildActivity(BusinessReportRegister.class, Screens.awaitStarted()).setup().get();
		assertEquals("[海口市, 三亚市]", items(R.id.GPFDZ));
		assertEquals("[秀英区, 龙华区]", items(R.id.QX));
		// The town spinner opens with an empty first item before the named towns.
		assertEquals("[, 长流镇, 西秀镇]", items(R.id.ZD));
		((Spinner) screen.findViewById(R.id.GPFDZ)).setSelection(1);
		// Picking 三亚市 refills the districts and, through the first of them, 海棠区, the towns.
		assertEquals("[海棠区, 吉阳区]", items(R.id.QX));
		assertEquals("[, 林旺镇, 藤桥镇]", items(R.id.ZD));
		((Spinner) screen.findViewById(R.id.ZD)).setSelection(2);

		screen.findViewById(R.id.invcheck_btn_report).performClick();
		// Reporting with the reporter name empty must stop at that field's error.
		assertEquals("举报人名称为必填项", ((EditText) screen.findViewById(R.id.jbr_edit)).getError().toString());

		type(R.id.jbr_edit, "张三");
		type(R.id.report_regist_JBR_LXFS_edit, "13800000000");
		type(R.id.report_regist_fpdm_edit, "146001010202");
		type(R.id.report_regist_fphm_edit, "00759275");
		type(R.id.report_regist_kpfsbh_edit, "460100123456789");
		type(R.id.report_regist_kjfmc_edit, "海口椰林贸易有限公司");
		type(R.id.report_regist_KPFDZ_edit, "海南省海口市龙华区滨海大道88号");
		type(R.id.GPFDZ_edit, "墟上街3号");
		long now = SystemClock.uptimeMillis();
		screen.findViewById(R.id.report_regist_JBYY_edit)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(reasons).clickOnItem(1); // 发票开具金额不一致, code 11
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing the amount-mismatch reason shows the amount row, which then becomes required.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fpje).getVisibility());
		screen.findViewById(R.id.invcheck_btn_report).performClick();
		assertEquals("发票金额为必填项", ((EditText) screen.findViewById(R.id.report_regist_fpje_edit)).getError().toString());
		type(R.id.report_regist_fpje_edit, "500");

		screen.findViewById(R.id.invcheck_btn_report).performClick();
		AlertDialog done = awaitAnswer();
		assertTrue(shadowOf(done).getMessage().toString().contains("感谢您对我局发票查询系统的支持"));
		Map<String, String> stored = service.reports().get(0);
		// GPFDZ is stored as the city, district and town plus the typed street joined: 三亚市 + 海棠区 +
		// 藤桥镇 (town item 2) + 墟上街3号.
		assertEquals("张三 11 发票开具金额不一致 500 三亚市海棠区藤桥镇墟上街3号", stored.get("JBRMC") + " " + stored.get("JBYY_DM") + " "
				+ stored.get("JBYY_MS") + " " + stored.get("SCFP_KPJE") + " " + stored.get("GPFXXDZ"));
		// JBSJ must fall in hour 15 or 16. The zone set at the start makes local time 15:xx; for
		// example, UTC hour 10 gives (39 - 10) % 24 = 5, so GMT+5. Hour 16 covers a rollover
		// before the report is stamped.
		assertTrue(stored.get("JBSJ"), stored.get("JBSJ").matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));
		// Ends with Screens' check that the screen leaves no looping worker once the answer has
		// come.
		Screens.assertNoLoopingWorker(BusinessReportRegister.class);
	}
}
