/*
 * Drives the business tab of the main frame through Robolectric and checks where each menu row
 * leads. A helper taps a list row, takes the Intent that Screens.awaitStarted returns, checks its
 * target class and builds that activity from the same Intent. The built activity's own list can
 * then be tapped in turn, and a second helper reads a screen's heading. The single test walks the
 * registration and invoice submenus, a row that starts nothing, the report row, and the
 * registration button with its back button.
 */
package com.meltavan.taxterminal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.mainframe;

@RunWith(RobolectricTestRunner.class)
public class BusinessMenusTest {

	/** Taps a row of a menu's list and builds the screen it starts. */
	private static Activity tapRow(Activity menu, int listId, int position, Class<? extends Activity> expected) {
		ListView list = (ListView) menu.findViewById(listId);
		// The position doubles as the row id. The screen is built from the started Intent, so any
		// extras the menu put on it reach that screen.
		list.performItemClick(list.getChildAt(position), position, position);
		Intent next = Screens.awaitStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.search_head_title)).getText().toString();
	}

	@Test
	public void businessTabOpensMenusFormsReportAndRegistration() {
		mainframe frame = Robolectric.buildActivity(mainframe.class).setup().get();
		frame.findViewById(R.id.radio_button3).performClick();
		// The tab's screen is hosted by the frame's LocalActivityManager, so its list is reached
		// through that current activity rather than the frame's own views.
		Activity tab = frame.getLocalActivityManager().getCurrentActivity();

		Activity register = tapRow(tab, R.id.BusinessListView, 1, BusinessRegister.class);
		assertEquals("税务登记", title(register));
		Class<?>[] forms = { BusinessRegisterOpen.class, BusinessRegisterClose.class,
				BusinessRegisterReopen.class, BusinessRegisterChange.class };
		String[] titles = { "开业登记", "注销登记", "复业登记", "变更登记" };
		for (int i = 0; i < forms.length; i++) {
			// Rows are tapped from position 1, so form i of the arrays sits at row i + 1.
			// asSubclass lets the untyped Class array meet tapRow's Activity bound.
			Activity form = tapRow(register, R.id.BusinessRegisterListView, i + 1, forms[i].asSubclass(Activity.class));
			assertEquals(titles[i], title(form));
		}

		Activity invoice = tapRow(tab, R.id.BusinessListView, 2, BusinessInvoice.class);
		assertEquals("发票业务", title(invoice));
		forms = new Class<?>[] { BusinessInvoicePurchase.class, BusinessInvoiceLoss.class,
				BusinessInvoiceCancellation.class };
		titles = new String[] { "发票领购", "发票挂失", "发票缴销" };
		for (int i = 0; i < forms.length; i++) {
			Activity form = tapRow(invoice, R.id.BusinessInvoiceListView, i + 1, forms[i].asSubclass(Activity.class));
			assertEquals(titles[i], title(form));
		}

		ListView rows = (ListView) tab.findViewById(R.id.BusinessListView);
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		// Row 3 must start nothing, which a null next started activity confirms. Row 4 starts the
		// report screen, which is only checked by class here, not built.
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		assertEquals(BusinessReportRegister.class.getName(), Screens.awaitStarted().getComponent().getClassName());

		tab.findViewById(R.id.business_btn_registration).performClick();
		Intent registration = Screens.awaitStarted();
		assertEquals(Registration.class.getName(), registration.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(Registration.class, registration).setup().get();
		form.findViewById(R.id.menu_back).performClick();
		// The back button only has to finish the registration form.
		assertTrue(form.isFinishing());
	}
}
