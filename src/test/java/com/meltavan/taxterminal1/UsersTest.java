/*
 * Robolectric tests of user management: the list screen, the modify form with its input checks,
 * and the add form. The first two tests build the login activity before the screen under test, and
 * read started screens through Screens.awaitStarted. A successful change must persist: a fresh
 * login form afterwards refuses the old credentials and accepts the new ones.
 */
package com.meltavan.taxterminal1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.meltavan.host.Screens;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Test
	public void listShowsStoredUserAndContextMenuAndButtonOpenModify() {
		Robolectric.buildActivity(login.class).setup();
		UserMngActivity mng = Robolectric.buildActivity(UserMngActivity.class).setup().get();
		ListView list = (ListView) mng.findViewById(R.id.userinfo_lst);
		// Child view 1 of the list must show admin, the same name the modify form starts with.
		View row = list.getChildAt(1);
		assertEquals("admin", ((TextView) row.findViewById(R.id.user_line_name)).getText().toString());

		list.showContextMenuForChild(row);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the context menu, shown as an AlertDialog list, must be titled 修改. Clicking it
		// starts UserModifyActivity with the user name under USER_INFO.
		assertEquals("修改", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		shadowOf(menu).clickOnItem(0);
		Intent modify = Screens.awaitStarted();
		assertEquals(UserModifyActivity.class.getName(), modify.getComponent().getClassName());
		assertEquals("admin", modify.getStringExtra(UserMngActivity.USER_INFO));

		// The modify button also opens the modify form; only its target is checked here, not its
		// extras.
		mng.findViewById(R.id.user_btn_modify).performClick();
		assertEquals(UserModifyActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void modifyRefusesBadInputStoresAGoodChangeAndLoginTakesIt() {
		Robolectric.buildActivity(login.class).setup();
		UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class).setup().get();
		EditText name = (EditText) modify.findViewById(R.id.usermodify_et_name);
		EditText pwd = (EditText) modify.findViewById(R.id.usermodify_et_pwd);
		EditText pwdNew = (EditText) modify.findViewById(R.id.usermodify_et_pwd_new);
		EditText pwdAgain = (EditText) modify.findViewById(R.id.usermodify_et_pwd_again);
		View ok = modify.findViewById(R.id.usermodify_btn_config);
		assertEquals("admin", name.getText().toString());

		// Each click trips one rule in turn: an empty name, a wrong current password (111111),
		// then new passwords that differ (abc123 vs abc124). Each error is set on the field at
		// fault.
		name.setText("");
		ok.performClick();
		assertEquals("用户名不能为空！", name.getError().toString());
		name.setText("zhang");
		pwd.setText("111111");
		ok.performClick();
		assertEquals("密码错误！", pwd.getError().toString());
		pwd.setText("123456");
		pwdNew.setText("abc123");
		pwdAgain.setText("abc124");
		ok.performClick();
		assertEquals("新密码错误！", pwdNew.getError().toString());
		// With current password 123456 and both new passwords abc123, the change is saved, a toast
		// confirms it and the form finishes.
		pwdAgain.setText("abc123");
		ok.performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());

		// The change is stored under the new name: admin/123456 is now refused, while zhang/abc123
		// opens mainframe.
		login form = Robolectric.buildActivity(login.class).setup().get();
		LoginTest.logIn(form, "admin", "123456");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		LoginTest.logIn(form, "zhang", "abc123");
		assertEquals(mainframe.class.getName(), Screens.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void addFormButtonsCloseIt() {
		// Both the confirm and quit buttons close the add form. A new activity per button keeps
		// the two checks apart.
		for (int button : new int[] { R.id.useradd_btn_config, R.id.useradd_btn_quit }) {
			UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class).setup().get();
			add.findViewById(button).performClick();
			assertTrue(add.isFinishing());
		}
	}
}
