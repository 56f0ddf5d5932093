package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal.business.BusinessReportRegister;
import com.meltavan.taxterminal.util.DBInvHandler;
import com.meltavan.taxterminal.util.ReginBean;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

	@After
	public void clearPick() {
		BusinessReportRegister.ghfdz = null;
	}

	private static void region(DBInvHandler db, String id, String name, String fullName, String parent) {
		ReginBean bean = new ReginBean();
		bean.setXzqh_id(id);
		bean.setXzqh_dm(id);
		bean.setXzqhmc(name);
		bean.setXzqhqc(fullName);
		bean.setSjxzqh_id(parent);
		db.InsertReginInfo(bean);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item)).getText().toString());
		}
		return rows;
	}

	@Test
	public void listsCityShortNamesFiltersAsTypedAndReturnsTheTappedRegion() {
		DBInvHandler db = new DBInvHandler(Screens.app());
		region(db, "46", "海南省", "海南省", "0");
		region(db, "4601", "海口市", "海南省海口市", "46");
		region(db, "4602", "三亚市", "海南省三亚市", "46");
		region(db, "460105", "秀英区", "海南省海口市秀英区", "4601");
		region(db, "4690", "五指山市", "海南省省直辖县级行政区划五指山市", "46");
		db.close();

		ListViewActivity picker = Robolectric.buildActivity(ListViewActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		assertEquals(List.of("海口市", "三亚市", "五指山市"), rows(list));

		((EditText) picker.findViewById(R.id.sszf_edit)).setText("三亚");
		assertEquals(List.of("三亚市"), rows(list));
		((EditText) picker.findViewById(R.id.sszf_edit)).setText("五指");
		assertEquals(List.of("五指山市"), rows(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("五指山市", BusinessReportRegister.ghfdz);
		assertEquals(1, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}
}
