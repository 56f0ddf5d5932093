package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.meltavan.host.Screens;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Fills the login form's fields and presses its login button. */
	static void logIn(Activity form, String name, String pwd) {
		((EditText) form.findViewById(R.id.et_username)).setText(name);
		((EditText) form.findViewById(R.id.ed_password)).setText(pwd);
		form.findViewById(R.id.img_btn_login).performClick();
	}

	@Test
	public void loginTabTakesTheStoredPairToTheMainFrame() {
		MainPreLogin pre = Robolectric.buildActivity(MainPreLogin.class).setup().get();
		pre.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		Activity form = pre.getLocalActivityManager().getCurrentActivity();
		assertEquals(login.class, form.getClass());
		logIn(form, "admin", "123456");
		assertEquals(mainframe.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		assertTrue(form.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash forward does nothing now
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndWrongPairAreRefusedAndSplashForwardsAfterThreeSecondsUnlessCancelled() {
		login cancelled = Robolectric.buildActivity(login.class).setup().get();
		cancelled.findViewById(R.id.img_btn_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		login form = Robolectric.buildActivity(login.class).setup().get();
		EditText name = (EditText) form.findViewById(R.id.et_username);
		EditText pwd = (EditText) form.findViewById(R.id.ed_password);
		logIn(form, "", "123456");
		assertEquals("用户名为空", name.getError().toString());
		logIn(form, "admin", "");
		assertEquals("密码为空", pwd.getError().toString());
		logIn(form, "admin", "654321");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(mainframe.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		assertNull(shadowOf(Screens.app()).getNextStartedActivity()); // none from the cancelled form
	}
}
