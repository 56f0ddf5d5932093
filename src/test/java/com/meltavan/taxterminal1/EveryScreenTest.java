package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.host.Screens;

/**
 * Every activity of the manifest opens on its own. Those that show what their caller hands
 * them open in their jobs' tests, with that data.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
	private static final List<String> OPENED_BY_CALLER = Arrays.asList(
			"InvoiceCheckInvoicedInspectResult", "BusinessReportRegister",
			"InfoQueryBaseInfoResult", "InfoQueryDocumentList", "InfoQueryDocumentInfo",
			"InfoQueryCheckTaxList", "InfoQueryCheckTaxInfo", "InfoQueryDeclarationList",
			"InfoQueryDeclarationInfo");

	@Test
	public void everyActivityOpens() throws Exception {
		Screens.serviceAt(Screens.closedPort());
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : Screens.app().getPackageManager().getPackageInfo(
				Screens.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			String name = info.name.substring(info.name.lastIndexOf('.') + 1);
			if (OPENED_BY_CALLER.contains(name)) {
				continue;
			}
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
						.setup();
			} catch (RuntimeException e) {
				failed.add(name + ": " + e);
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
