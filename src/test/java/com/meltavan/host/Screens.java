package com.meltavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowAlertDialog;

import com.meltavan.taxterminal1.R;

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

	/** Points the service address (server_ip:server_port server_path) at this port on 127.0.0.1. */
	public static void serviceAt(int port) {
		settings("server_ip", "http://127.0.0.1", "server_port", String.valueOf(port),
				"server_path", "/fpcy/netinv/mobileSearch.do");
	}

	/** A port on 127.0.0.1 where nothing listens. */
	public static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Each row's value under key ("name": "label value"), or the text shown instead of rows. */
	public static String rows(Activity screen, String key) {
		ViewFlipper flipper = screen.findViewById(R.id.infoquery_SearchViewFlipper);
		if (flipper.getDisplayedChild() != 0)
			return ((TextView) flipper.getCurrentView()).getText().toString();
		ListView list = screen.findViewById(R.id.infoquery_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			rows.add(key.equals("name") ? row.get("name") + " " + row.get("value") : String.valueOf(row.get(key)));
		}
		return rows.toString();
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

	/** Waits for owner's worker threads to end; fails when one of them still loops. */
	public static void assertNoLoopingWorker(Class<?> owner) {
		for (int i = 0; i < 100; i++) {
			boolean looping = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				boolean loop = false, mine = false;
				for (StackTraceElement frame : stack) {
					loop |= frame.getClassName().equals(Looper.class.getName());
					mine |= frame.getClassName().startsWith(owner.getName() + "$");
				}
				looping |= loop && mine;
			}
			if (!looping) {
				return;
			}
			pause();
		}
		throw new AssertionError("a worker thread of " + owner.getSimpleName() + " still loops");
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
