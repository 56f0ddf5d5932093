package com.meltavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app's settings, and waiting for work that the app's threads hand back. */
public final class Screens {
	private Screens() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Settings as Setting stores them: pairs of key and value. */
	public static void settings(String... pairs) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(app()).edit();
		for (int i = 0; i < pairs.length; i += 2) {
			editor.putString(pairs[i], pairs[i + 1]);
		}
		editor.commit();
	}

	/** Idles the main looper until a worker thread's message has shown a dialog. */
	public static AlertDialog awaitDialog() {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
			pause();
		}
		throw new AssertionError("no dialog");
	}

	/** Idles the main looper until the app starts another activity. */
	public static Intent awaitStarted() {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			pause();
		}
		throw new AssertionError("no activity started");
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
