/*
 * Checks the invoice-check screens against a TaxService: manual entry, a scanned barcode, the
 * form's input filters and the result screen's reading of the reply XML. The manual path goes from
 * tab row to form, to result screen, and on to a report form that the result prefills. Each of
 * these is built from the Intent the step before started. The result helper feeds the result
 * screen a hand-built reply, so codes and invoice kinds are checked without the service.
 */
package com.meltavan.taxterminal.invoicecheck;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal.business.BusinessReportRegister;
import com.meltavan.taxterminal1.LoginActivity;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.TabInvoiceCheck;

import taxservice.TaxService;

@RunWith(RobolectricTestRunner.class)
public class InvoiceCheckTest {
	private TaxService service;

	@Before
	public void start() throws Exception {
		service = TaxService.start(0, 0, 0);
		Screens.serviceAt(service.postPort());
		Robolectric.buildActivity(LoginActivity.class).setup(); // regions for the report screen
		Screens.awaitStarted();
	}

	@After
	public void stop() {
		service.stop();
	}

	private static <T extends Activity> T next(Class<T> screen) {
		return Robolectric.buildActivity(screen, Screens.awaitStarted()).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Sets code, number and amount, then presses check, so every call also submits.
	 */
	private static void fill(Activity form, String fpdm, String fphm, String kpje) {
		((EditText) form.findViewById(R.id.commercial_invoiced_fpdm_edit)).setText(fpdm);
		((EditText) form.findViewById(R.id.commercial_invoiced_fphm_edit)).setText(fphm);
		((EditText) form.findViewById(R.id.commercial_invocied_kpje_edit)).setText(kpje);
		form.findViewById(R.id.invcheck_btn_check).performClick();
	}

	@Test
	public void manualCheckShowsInvoiceOrErrorAndReportsPrefilled() {
		TabInvoiceCheck tab = Robolectric.buildActivity(TabInvoiceCheck.class).setup().get();
		((ListView) tab.findViewById(R.id.InvoiceCheckListView)).performItemClick(null, 1, 1);
		InvoiceCheckInvoicedInspect form = next(InvoiceCheckInvoicedInspect.class);

		fill(form, "", "00759275", "453");
		assertEquals("发票代码为必填项", ((EditText) form.findViewById(R.id.commercial_invoiced_fpdm_edit)).getError().toString());
		// An empty code stops at its field error and starts nothing.
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());

		fill(form, "146001010202", "00759275", "453");
		InvoiceCheckInvoicedInspectResult result = next(InvoiceCheckInvoicedInspectResult.class);
		String rows = Screens.rows(result, "name");
		assertTrue(rows, rows.contains("温馨提示: 查询成功，发票信息相符, 发票代码: 146001010202, 发票号码: 00759275, "
				+ "发票种类: 通用平推机打发票, 开票日期: 2013-05-18, 商品名称: 办公桌、文件柜, 开票金额(元): 453.00"));
		assertTrue(rows, rows.contains("纳税人名称: 海口椰林贸易有限公司"));

		// Search on the result screen opens the report form with the checked invoice's code,
		// number, seller id, name and address filled in.
		result.findViewById(R.id.menu_search).performClick();
		BusinessReportRegister report = next(BusinessReportRegister.class);
		assertEquals("146001010202 00759275 460100123456789 海口椰林贸易有限公司 海南省海口市龙华区滨海大道88号",
				text(report, R.id.report_regist_fpdm_edit) + " " + text(report, R.id.report_regist_fphm_edit) + " "
						+ text(report, R.id.report_regist_kpfsbh_edit) + " " + text(report, R.id.report_regist_kjfmc_edit)
						+ " " + text(report, R.id.report_regist_KPFDZ_edit));

		fill(form, "146001010202", "00759275", "454");
		// One yuan off the stored 453.00 still opens the result screen, but with the error row
		// alone.
		assertEquals("提示出错", Screens.rows(next(InvoiceCheckInvoicedInspectResult.class), "name"));
	}

	@Test
	public void barcodeFromScannerChecksTheInvoiceOfItsQrText() throws Exception {
		// QR text as comma-separated fields, the first two being the code and number looked up.
		String ewm = "146001120301,00123456,20130422,1280,460200987654321,三亚鹿城酒店管理有限公司";
		Intent intent = new Intent(Screens.app(), InvoiceCheckInvoicedInspect_auto.class).putExtra(
				InvoiceCheckInvoicedInspect_auto.BARCODE, new String(ewm.getBytes("GB2312"), "ISO-8859-1"));
		InvoiceCheckInvoicedInspect_auto scan = Robolectric.buildActivity(InvoiceCheckInvoicedInspect_auto.class, intent)
				.setup().get();
		assertEquals("扫描结果:\r\n" + ewm + "\r\n", text(scan, R.id.commercial_invoiced_result));
		String rows = Screens.rows(next(InvoiceCheckInvoicedInspectResult.class), "name");
		assertTrue(rows, rows.contains("温馨提示: 查询成功，该发票已作废, 发票代码: 146001120301, 发票号码: 00123456, "
				+ "发票种类: 代开增值税发票"));
	}

	@Test
	public void formRefusesLongCodeAndFiltersAmount() {
		InvoiceCheckInvoicedInspect form = Robolectric.buildActivity(InvoiceCheckInvoicedInspect.class).setup().get();
		fill(form, "1460010102021", "00759275", "12.345");
		// The amount keeps at most two decimals, and the 13-digit code gets the length error.
		assertEquals("12.34", text(form, R.id.commercial_invocied_kpje_edit));
		assertEquals("发票代码不能大于12位", ((EditText) form.findViewById(R.id.commercial_invoiced_fpdm_edit)).getError().toString());
		fill(form, "146001010202", "0075927", "1a");
		// Letters are filtered from the amount, and a 7-digit number gets the 8-digit error.
		assertEquals("1", text(form, R.id.commercial_invocied_kpje_edit));
		assertEquals("发票号码为8位", ((EditText) form.findViewById(R.id.commercial_invoiced_fphm_edit)).getError().toString());
		// Neither submission starts the result screen.
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());
	}

	private static String result(String code, String pycode) {
		// The reply nests the result code, the detail text and a Base64 UTF-8 PYCODE under
		// FP_XX_CX_YD, handed over as the result extra.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><FP_XX_CX_YD><CX_RESULT_DM>" + code
				+ "</CX_RESULT_DM><CX_RESULT_DETAIL>明细</CX_RESULT_DETAIL><PYCODE>"
				+ Base64.getEncoder().encodeToString(pycode.getBytes(UTF_8)) + "</PYCODE></FP_XX_CX_YD></root>";
		Intent intent = new Intent(Screens.app(), InvoiceCheckInvoicedInspectResult.class).putExtra("result", xml);
		return Screens.rows(Robolectric.buildActivity(InvoiceCheckInvoicedInspectResult.class, intent).setup().get(), "name");
	}

	@Test
	public void resultCodeAbove2000OrAReplyNotXmlIsAnErrorAndPycodeNamesTheKind() {
		// 2001 counts as an error while 2000 below does not, so the cut lies above 2000.
		assertEquals("提示出错", result("2001", "220001"));
		// A reply that is not XML gives its own message.
		Intent busy = new Intent(Screens.app(), InvoiceCheckInvoicedInspectResult.class).putExtra("result", "服务器忙");
		assertEquals("服务器返回结果错误",
				Screens.rows(Robolectric.buildActivity(InvoiceCheckInvoicedInspectResult.class, busy).setup().get(), "name"));
		assertEquals("[温馨提示: 明细, 发票种类: 通用平推机打发票]", result("2000", "220001"));
		// Pairs of PYCODE and expected kind; the last three codes are not mapped and show as
		// themselves.
		String[] kinds = { "981111", "代开普通发票", "981112", "代开增值税发票", "200001", "农产品收购业务平推机打发票",
				"210001", "农产品销售业务平推机打发票", "230001", "电行业发票", "240001", "气行业发票", "250001", "水行业发票",
				"260001", "废旧物资收购发票", "300001", "通用卷式机打发票", "400001", "出口发票", "500001", "二手车发票",
				"990001", "定额发票", "981110", "981110", "770001", "770001", "9", "9" };
		for (int i = 0; i < kinds.length; i += 2)
			assertEquals("[温馨提示: 明细, 发票种类: " + kinds[i + 1] + "]", result("1000", kinds[i]));
	}
}
