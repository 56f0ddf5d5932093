/*
 * Exercises the four info-query screens and the commercial-invoice tab against a TaxService whose
 * fixed data the assertions spell out. The open helper taps a row of the info-query tab and builds
 * the screen it starts. The search helper clicks search and builds the screen that starts or,
 * given null, checks the empty-query toast and that nothing started; detail does the same for a
 * list row. Each query test proves a blank search is refused, narrows by fields, spinners or
 * dates, and ends with Screens' check that no looping worker remains.
 */
package com.meltavan.taxterminal.infoquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal.invoicecheck.InfoQuerycommercialinvoice;
import com.meltavan.taxterminal1.MainPreLogin;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.TabInfoQuery;

import taxservice.TaxService;

@RunWith(RobolectricTestRunner.class)
public class InfoQueryTest {
	private TaxService service;

	@Before
	public void start() throws Exception {
		service = TaxService.start(0, 10000, 0); // the port InfoQuery names
	}

	@After
	public void stop() {
		service.stop();
	}

	private static void idle() {
		// Runs pending main-looper messages so posted spinner selections and their listeners take
		// effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the info-query tab's entry at row (1 base info, 2 documents, 3 copy-tax, 4 declarations). */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		// A fresh tab for every call, so a screen opened twice starts with empty fields.
		TabInfoQuery tab = Robolectric.buildActivity(TabInfoQuery.class).setup().get();
		((ListView) tab.findViewById(R.id.BaseInfoListView)).performItemClick(null, row, row);
		T form = Robolectric.buildActivity(screen, Screens.awaitStarted()).setup().get();
		idle(); // the spinner's first selection
		return form;
	}

	/** Clicks search: the screen it opens, or (next null) checks the refusal. */
	private static <T extends Activity> T search(Activity form, Class<T> next) {
		form.findViewById(R.id.menu_search).performClick();
		if (next == null) {
			assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(Screens.app()).getNextStartedActivity());
			return null;
		}
		return Robolectric.buildActivity(next, Screens.awaitStarted()).setup().get();
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}


	/** Clicks row i of a list screen and builds the detail screen it opens. */
	private static <T extends Activity> T detail(Activity list, int i, Class<T> next) {
		((ListView) list.findViewById(R.id.infoquery_listview)).performItemClick(null, i, i);
		return Robolectric.buildActivity(next, Screens.awaitStarted()).setup().get();
	}

	private static void pickDate(Activity form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Callers give the month counting from 1 while DatePickerDialog counts from 0, so April
		// arrives as 3.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirmation posted before the field is used.
		idle();
	}

	@Test
	public void baseInfoByIdAndByNameThenNoWorkerLeft() {
		InfoQueryBaseInfo form = open(1, InfoQueryBaseInfo.class);
		search(form, null);
		type(form, R.id.infoquery_baseinfo_identity, "460100555666777");
		// Screens.rows gives the name column of the result screen as one string, so a single
		// contains check can span several rows.
		String rows = Screens.rows(search(form, InfoQueryBaseInfoResult.class), "name");
		assertTrue(rows, rows.contains("纳税人姓名: 海口秀英五金经营部, 法定代表人: 王海, "));
		assertTrue(rows, rows.contains("纳税人状态: 注销, 是否一般纳税人: 否, 主管税务机关: 海口市秀英区国家税务局, 信用等级: C"));
		// The id is cleared first so only the name decides the next search.
		type(form, R.id.infoquery_baseinfo_identity, "");
		type(form, R.id.infoquery_baseinfo_name, "海口椰林贸易有限公司");
		rows = Screens.rows(search(form, InfoQueryBaseInfoResult.class), "name");
		assertTrue(rows, rows.startsWith("[纳税人识别号: 460100123456789, 纳税人姓名: 海口椰林贸易有限公司, "));
		assertTrue(rows, rows.contains("纳税人状态: 正常, 是否一般纳税人: 是"));
		type(form, R.id.infoquery_baseinfo_name, "海口A&B商贸有限公司"); // an & inside a value
		rows = Screens.rows(search(form, InfoQueryBaseInfoResult.class), "name");
		assertTrue(rows, rows.startsWith("[纳税人识别号: 460100246813579, "));
		Screens.assertNoLoopingWorker(InfoQueryBaseInfo.class);
	}

	@Test
	public void documentsByNameStatusAndDatesThenDetail() {
		InfoQueryDocument form = open(2, InfoQueryDocument.class);
		search(form, null);
		type(form, R.id.infoquery_document_search_name, "发票领购申请");
		InfoQueryDocumentList list = search(form, InfoQueryDocumentList.class);
		assertEquals("[2013-04-10, 2013-05-06]", Screens.rows(list, "handleTime"));
		// Row 1 is the 2013-05-06 document, the later of the two listed.
		assertEquals("[文书名称: 发票领购申请, 受理时间: 2013-05-06, 文书状态: 未受理, 审批时限: 3天, 终审时间: ]",
				Screens.rows(detail(list, 1, InfoQueryDocumentInfo.class), "name"));
		type(form, R.id.infoquery_document_search_name, "");
		((Spinner) form.findViewById(R.id.infoquery_document_search_status)).setSelection(2);
		// Status item 2 applies only once the looper has run its selection.
		idle();
		assertEquals("[税务登记变更, 延期申报申请]", Screens.rows(search(form, InfoQueryDocumentList.class), "documentName"));
		((Spinner) form.findViewById(R.id.infoquery_document_search_status)).setSelection(0);
		idle();
		pickDate(form, R.id.infoquery_document_search_sdate, 2013, 4, 10);
		pickDate(form, R.id.infoquery_document_search_edate, 2013, 4, 30);
		// Only the 2013-04-10 entry of 发票领购申请 falls between 10 and 30 April, so the start date
		// counts inclusively.
		assertEquals("[发票领购申请, 延期申报申请]", Screens.rows(search(form, InfoQueryDocumentList.class), "documentName"));
		Screens.assertNoLoopingWorker(InfoQueryDocument.class);
	}

	@Test
	public void copyTaxFromAndUntilADateThenDetail() {
		InfoQueryCheckTax form = open(3, InfoQueryCheckTax.class);
		search(form, null);
		pickDate(form, R.id.infoquery_checktax_input_sdate, 2013, 5, 1);
		InfoQueryCheckTaxList list = search(form, InfoQueryCheckTaxList.class);
		// From 1 May only the copies of 6 and 8 May remain.
		assertEquals("[2013-05-06, 2013-05-08]", Screens.rows(list, "copytime"));
		assertEquals("[抄报税属期: 2013-04, 报税时间: 2013-05-06, 发票领购数: 50 份, 发票开具数: 41 份, 发票作废数: 1 份, "
				+ "发票结存数: 44 份, 核销金额: 61230.50 元]", Screens.rows(detail(list, 0, InfoQueryCheckTaxInfo.class), "name"));
		// A new form, so the start date picked above does not also bound this search.
		form = open(3, InfoQueryCheckTax.class);
		pickDate(form, R.id.infoquery_checktax_input_edate, 2013, 4, 30);
		// Ending at 30 April leaves just the 5 April copy.
		assertEquals("[2013-04-05]", Screens.rows(search(form, InfoQueryCheckTaxList.class), "copytime"));
		Screens.assertNoLoopingWorker(InfoQueryCheckTax.class);
	}

	@Test
	public void declarationsByClassAndByItemThenDetailWithLateFee() {
		InfoQueryDeclaration form = open(4, InfoQueryDeclaration.class);
		search(form, null);
		type(form, R.id.infoquery_declaration_search_class, "增值税");
		assertEquals("[商业, 商业]", Screens.rows(search(form, InfoQueryDeclarationList.class), "taxItem"));
		type(form, R.id.infoquery_declaration_search_class, "消费税");
		// With no match, the list screen yields the no-information text instead of a bracketed row
		// list.
		assertEquals("没有查询到相关信息", Screens.rows(search(form, InfoQueryDeclarationList.class), "taxItem"));
		type(form, R.id.infoquery_declaration_search_class, "");
		type(form, R.id.infoquery_declaration_search_item, "服务业");
		InfoQueryDeclarationList list = search(form, InfoQueryDeclarationList.class);
		// Item 服务业 alone narrows the search to one declaration, of 营业税.
		assertEquals("[营业税]", Screens.rows(list, "taxClass"));
		String detail = Screens.rows(detail(list, 0, InfoQueryDeclarationInfo.class), "name");
		assertTrue(detail, detail.startsWith("[税种： 营业税, 税目： 服务业, 应纳税项目： 住宿业, 计税依据： 236400.00, "));
		assertTrue(detail, detail.endsWith("应纳税额： 11820.00, 税款所属期限： 2013-04, 延期缴纳税款： 0.00, 欠税： 1200.00, 滞纳金： 18.00]"));
		Screens.assertNoLoopingWorker(InfoQueryDeclaration.class);
	}

	/**
	 * Fills code and number, searches, and joins each row map's name and value, so each field of
	 * the found invoice reads as one row.
	 */
	private static String invoice(InfoQuerycommercialinvoice tab, String code, String number) {
		type(tab, R.id.infoquery_commercialinvoice_input_search, code);
		type(tab, R.id.infoquery_commercialinvoice1_input_search, number);
		tab.findViewById(R.id.infoquery_commercialinvoice_button_search).performClick();
		ListView list = tab.findViewById(R.id.infoquery_commercialinvoice_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			rows.add(row.get("name") + " " + row.get("value"));
		}
		return rows.toString();
	}

	@Test
	public void commercialInvoiceTabByCodeAndNumberWithLongPressDetails() {
		MainPreLogin pre = Robolectric.buildActivity(MainPreLogin.class).setup().get();
		// Tab 1 of the pre-login host holds the commercial-invoice screen, looked up in its
		// LocalActivityManager by the commercialinvioce string.
		pre.getTabHost().setCurrentTab(1);
		InfoQuerycommercialinvoice tab = (InfoQuerycommercialinvoice) pre.getLocalActivityManager()
				.getActivity(pre.getString(R.string.commercialinvioce));
		// A missing code leaves the list empty and only shows a toast.
		assertEquals("[]", invoice(tab, "", "00759275"));
		assertEquals("请输入发票代号", ShadowToast.getTextOfLatestToast());
		assertEquals("[发票代码 146001010202, 发票号码 00759275, 销货方纳税人识别号 460100123456789, 购货方纳税人识别号 460200987654321, "
				+ "开票金额 453.00, 销货方纳税人名称 海口椰林贸易有限公司, 购货方纳税人名称 三亚鹿城酒店管理有限公司, 购买发票时间 2013-04-02, "
				+ "发票状态 已申报]", invoice(tab, "146001010202", "00759275"));
		String rows = invoice(tab, "146001120301", "00123456");
		assertTrue(rows, rows.contains("开票金额 1280.00, 销货方纳税人名称 三亚鹿城酒店管理有限公司, ") && rows.endsWith("发票状态 未申报]"));

		idle(); // lays the rows out
		ListView list = tab.findViewById(R.id.infoquery_commercialinvoice_listview);
		// Long-pressing a laid-out row opens the details menu; the child views exist only after
		// the idle above.
		list.showContextMenuForChild(list.getChildAt(3));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			items.add(menu.getListView().getAdapter().getItem(i).toString());
		// The title carries the invoice code, and the items give the status as 0 where the list
		// row read 未申报.
		assertEquals("146001120301的详细信息", shadowOf(menu).getTitle().toString());
		assertEquals("[发票号码：00123456, 销货方纳税人识别号：460200987654321, 购货方纳税人识别号：460100123456789, 开票金额：1280.00, "
				+ "销货方纳税人名称：三亚鹿城酒店管理有限公司, 购货方纳税人名称:海口椰林贸易有限公司, 购买发票时间:2013-04-20, 发票状态:0]",
				items.toString());
	}
}
