package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.meltavan.host.Screens;
import com.meltavan.taxterminal.remind.RemindDeclaration;
import com.meltavan.taxterminal.remind.RemindDocument;
import com.meltavan.taxterminal.remind.RemindExpire;
import com.meltavan.taxterminal.remind.RemindUncheckTax;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	@Test
	public void radioButtonsSwitchTabsSetupOpensAndBackAsksToQuit() {
		mainframe frame = Robolectric.buildActivity(mainframe.class).setup().get();
		int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
		Class<?>[] tabs = { TabInfoQuery.class, TabRemind.class, TabBusinessTransact.class, TabInvoiceCheck.class };
		for (int i = 0; i < radios.length; i++) {
			frame.findViewById(radios[i]).performClick();
			assertEquals(tabs[i], frame.getLocalActivityManager().getCurrentActivity().getClass());
		}
		frame.findViewById(R.id.radio_button4).performClick();
		assertEquals(SystemSetup.class.getName(), Screens.awaitStarted().getComponent().getClassName());

		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(frame.isFinishing());

		frame.findViewById(R.id.mainframe_back).performClick();
		ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isFinishing());
	}

	@Test
	public void remindTabButtonsOpenTheFourReminders() {
		mainframe frame = Robolectric.buildActivity(mainframe.class).setup().get();
		frame.findViewById(R.id.radio_button2).performClick();
		Activity remind = frame.getLocalActivityManager().getCurrentActivity();
		int[] buttons = { R.id.remind_btn_declaration, R.id.remind_btn_document, R.id.remind_btn_expire,
				R.id.remind_btn_unchecktax };
		Class<?>[] screens = { RemindDeclaration.class, RemindDocument.class, RemindExpire.class,
				RemindUncheckTax.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = remind.findViewById(buttons[i]);
			button.performClick();
			Intent next = Screens.awaitStarted();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			TextView heading = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(heading.getText().toString().split("\n")[0], button.getText().toString());
		}
	}
}
