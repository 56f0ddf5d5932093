package com.meltavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import taxservice.TaxService;

/**
 * The host's part of a start, not a test: runs the stand-in tax service on 127.0.0.1, points the
 * settings at it, starts the manifest's launcher activity, follows each activity it starts and
 * presses OK on each dialog, and leaves a picture of every screen under target/screens/ (a dump
 * of its texts where the machine can't render). Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	private final File screens = new File("target/screens");
	private int shown = 0;

	@Test
	public void start() throws Exception {
		TaxService service = TaxService.start(0, 10000, 0);
		try {
			Screens.serviceAt(service.postPort());
			screens.mkdirs();
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(Screens.app().getPackageName());
			Intent intent = null;
			// the first launcher activity in the manifest's order
			for (ActivityInfo info : Screens.app().getPackageManager().getPackageInfo(
					Screens.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
				for (ResolveInfo entry : Screens.app().getPackageManager().queryIntentActivities(launcher, 0)) {
					if (intent == null && entry.activityInfo.name.equals(info.name)) {
						intent = launcher.setClassName(Screens.app(), info.name);
					}
				}
			}
			while (intent != null) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
				intent = follow();
			}
		} finally {
			service.stop();
		}
	}

	/** Waits up to 5 s for the next activity, pressing OK on each dialog shown meanwhile. */
	private Intent follow() throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				save("dialog", dialog.getWindow().getDecorView());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent next = shadowOf(Screens.app()).getNextStartedActivity();
			if (next != null) {
				return next.getComponent() == null ? null : next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private void save(String name, View view) throws IOException {
		String file = String.format("%02d-%s", ++shown, name);
		try {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream(new File(screens, file + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (RuntimeException | LinkageError e) {
			try (Writer out = new FileWriter(new File(screens, file + ".txt"))) {
				texts(view, out);
			}
		}
		System.out.println("screen " + file);
	}

	private void texts(View view, Writer out) throws IOException {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.write(((TextView) view).getText() + "\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
