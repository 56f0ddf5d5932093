/*
 * Runs the scanning paths end to end under Robolectric against a local TaxService. fpcyActivity is
 * fed preview frames drawn from ZXing-encoded codes, and the tests follow the started intents, the
 * status line, the sent SMS and the result rows. Phone scanning hands the text back to
 * InvoiceCheckInvoicedInspect_auto, which checks it over HTTP; the launcher entry checks by SMS or
 * over a socket; and the scan-head mode is driven through a counting ScanManager and the
 * broadcasts a head sends. All tests share the application's preferences and its queue of started
 * activities, so intents are taken from the queue in the order they were started.
 */
package com.meltavan.taxmobile.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.ScanManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltavan.host.Screens;
import com.meltavan.taxterminal.invoicecheck.InvoiceCheckInvoicedInspectResult;
import com.meltavan.taxterminal.invoicecheck.InvoiceCheckInvoicedInspect_auto;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ServiceClient;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import taxservice.TaxService;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
	/** EWM text of an invoice of the stand-in: FPDM,FPHM,KPRQ,KPJE,KPFSBH,NSRMC. */
	private static final String EWM = "146001010202,00759275,2013-05-18,453.00,460100123456789,海口椰林贸易有限公司";
	/**
	 * Started only by the tests that need it; stopService stops it after each test.
	 */
	private TaxService service;

	@After
	public void stopService() {
		// Null in the tests that never start it.
		if (service != null)
			service.stop();
	}

	/** The stand-in on free ports, the HTTP check pointed at it the way Setting does. */
	private void startService() throws Exception {
		service = TaxService.start(0, 0, 0);
		Screens.serviceAt(service.postPort());
		// ServiceClient.url is a static field, so it is set directly as well as through the
		// settings.
		ServiceClient.url = "http://127.0.0.1:" + service.postPort() + "/fpcy/netinv/mobileSearch.do";
	}

	/** A QR code of text's GB2312 bytes: marked with an ECI, or not (the writer's default, one byte per ISO-8859-1 character). */
	private static BitMatrix qr(String text, boolean eci) throws Exception {
		// With an ECI, ZXing marks the code as GB2312. Without one, the text is first turned into
		// one ISO-8859-1 char per GB2312 byte, so the code holds the same bytes and only
		// fpcyActivity's GB2312 hint tells the reader how to read them.
		if (eci)
			return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "GB2312"));
		return new QRCodeWriter().encode(new String(text.getBytes("GB2312"), StandardCharsets.ISO_8859_1),
				BarcodeFormat.QR_CODE, 400, 400);
	}

	/** Starts fpcyActivity with a QR code of text (no ECI) before the camera. */
	private static fpcyActivity scan(Intent intent, String text) throws Exception {
		return scan(intent, qr(text, false));
	}

	/** Starts fpcyActivity, creates its surface and feeds the camera a 640x480 frame showing code (at most 400x400). */
	private static fpcyActivity scan(Intent intent, BitMatrix m) throws Exception {
		// setup runs create, start and resume, so onResume has already opened the camera.
		fpcyActivity activity = Robolectric.buildActivity(fpcyActivity.class, intent).setup().get();
		SurfaceView preview = activity.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) // the surface is there
			callback.surfaceCreated(holder);
		// The private field is read by reflection to reach the camera's shadow.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		// This shows that surfaceCreated found an open camera and started the preview.
		assertTrue(shadowOf(camera).isPreviewing());
		// 640*480*3/2 is 460800 bytes, the size of a 640x480 frame: 307200 bytes of luminance plus
		// 153600 of chroma. An all-zero frame holds no code, so decoded stays false and the next
		// frame is still read.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]); // a blank frame: nothing to decode
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++) {
				// The code is drawn at offset (120, 40), so a 400x400 matrix spans x 120 to 519
				// and y 40 to 439, inside the frame.
				int mx = x - 120, my = y - 40;
				boolean black = mx >= 0 && mx < m.getWidth() && my >= 0 && my < m.getHeight() && m.get(mx, my);
				// Only the luminance plane is written, 0 for a dark module and 255 for a light
				// one; the chroma bytes that the reader ignores stay 0.
				frame[y * 640 + x] = (byte) (black ? 0 : 255);
			}
		// onPreviewFrame decodes on this call, so a hand-back intent is already queued when scan
		// returns.
		shadowOf(camera).invokePreviewCallback(frame);
		return activity;
	}

	/** Idles the main looper until status_view has shown status for a while (the check's thread has ended). */
	private static String statusOnceSettled(fpcyActivity activity, String status) throws Exception {
		TextView view = activity.findViewById(R.id.status_view);
		// Returns once status has been seen on 10 polls in a row (about 200 ms), or after 500
		// polls (about 10 s) with whatever text is shown then, so that the assert reports it.
		for (int i = 0, same = 0; i < 500 && same < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			same = view.getText().toString().equals(status) ? same + 1 : 0;
			Thread.sleep(20);
		}
		return view.getText().toString();
	}

	@Test
	public void phoneScanHandsTextBackAndInvoiceIsChecked() throws Exception {
		startService();
		// scan_way 1 makes the check screen scan with the phone.
		Screens.settings("scan_way", "1");
		// a code without an ECI, then one that its ECI marks as GB2312
		String[] texts = { EWM, "146001130203,00201303,2013-05-05,183.00,460200987654321,三亚鹿城酒店管理有限公司" };
		// Both codes must reach the check screen as the same GB2312 bytes, whether the ECI or the
		// reader's hint gives the character set.
		for (int i = 0; i < texts.length; i++) {
			InvoiceCheckInvoicedInspect_auto auto = Robolectric.buildActivity(InvoiceCheckInvoicedInspect_auto.class)
					.setup().get();
			auto.findViewById(R.id.invcheck_btn_scan).performClick();
			Intent opened = Screens.awaitStarted();
			assertEquals(fpcyActivity.class.getName(), opened.getComponent().getClassName());

			// i == 1 picks the form with the ECI.
			fpcyActivity scanner = scan(opened, qr(texts[i], i == 1));
			Intent back = Screens.awaitStarted();
			// handleDecode finished the scanner after starting the check screen.
			assertTrue(scanner.isFinishing());
			assertEquals(InvoiceCheckInvoicedInspect_auto.class.getName(), back.getComponent().getClassName());

			// Built with the returned intent, the check screen starts the HTTP check on its own.
			Robolectric.buildActivity(InvoiceCheckInvoicedInspect_auto.class, back).setup();
			Intent result = Screens.awaitStarted();
			assertEquals(InvoiceCheckInvoicedInspectResult.class.getName(), result.getComponent().getClassName());
			String rows = Screens.rows(Robolectric.buildActivity(InvoiceCheckInvoicedInspectResult.class, result).setup().get(), "name");
			// The last comma-separated field is Chinese, so it can appear in the rows only if the
			// GB2312 round trip kept it whole.
			assertTrue(rows, rows.contains("查询成功，发票信息相符") && rows.contains(texts[i].substring(texts[i].lastIndexOf(',') + 1)));
		}
	}

	@Test
	public void decodeOptionsNameTheFormatsRead() throws Exception {
		// Written as booleans, the way the CheckBoxPreferences store them.
		PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit()
				.putBoolean(PreferencesActivity.KEY_DECODE_1D, true).putBoolean(PreferencesActivity.KEY_DECODE_QR, false).commit();
		Intent handBack = new Intent(Screens.app(), fpcyActivity.class);
		// With QR off the QR code is not read, so no activity starts.
		scan(handBack, EWM);
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());
		// The Code 128 text is plain ASCII, so the GB2312 to ISO-8859-1 conversion leaves it
		// unchanged.
		scan(handBack, new Code128Writer().encode("146001130206,00201306", BarcodeFormat.CODE_128, 400, 400));
		assertEquals("146001130206,00201306", Screens.awaitStarted().getStringExtra(InvoiceCheckInvoicedInspect_auto.BARCODE));
	}

	@Test
	public void launcherEntrySendsQrTextBySms() throws Exception {
		// The host has no SMS service (SmsManager.divideMessage asks it for the subscription): serve one.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// invcheck_way 1 selects the SMS check, and sms_address is the centre that sendSMS passes.
		Screens.settings("invcheck_way", "1", "sms_address", "13800898500");
		scan(new Intent(Intent.ACTION_MAIN), EWM);
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentMultipartTextMessageParams();
		// The destination comes from SMSResultHandler, not from the settings.
		assertEquals("13000000000", sms.getDestinationAddress());
		assertEquals("13800898500", sms.getScAddress());
		// divideMessage may split the text, so the parts are joined before comparing.
		assertEquals(EWM, String.join("", sms.getParts()));
	}

	@Test
	public void networkCheckShowsParsedInvoice() throws Exception {
		// The socket check connects to socketPort, so that port is what goes into server_port.
		service = TaxService.start(0, 0, 0);
		Screens.settings("invcheck_way", "2", "server_ip", "127.0.0.1", "server_port",
				String.valueOf(service.socketPort()));
		fpcyActivity scanner = scan(new Intent(Intent.ACTION_MAIN), EWM);
		Intent shown = Screens.awaitStarted();
		// The parsed reply is shown by QRCode.
		assertEquals(QRCode.class.getName(), shown.getComponent().getClassName());
		// Waiting for the completion text to stay shown means the thread has ended without
		// reporting an error.
		assertEquals("查验完成", statusOnceSettled(scanner, "查验完成"));
		String rows = Screens.rows(Robolectric.buildActivity(QRCode.class, shown).setup().get(), "name");
		// QRCode writes each key with a trailing colon, followed by its value in the next row; the
		// result code, the seller name and the goods entries show that the whole reply was parsed.
		assertTrue(rows, rows.contains("CX_RESULT_DM:") && rows.contains("1000") && rows.contains("海口椰林贸易有限公司")
				&& rows.contains("GoodSize:") && rows.contains("文件柜"));
	}

	@Test
	public void networkCheckWithSocketClosedShowsError() throws Exception {
		// Nothing listens on this port, so the connection fails.
		Screens.settings("invcheck_way", "2", "server_ip", "127.0.0.1", "server_port", String.valueOf(Screens.closedPort()));
		fpcyActivity scanner = scan(new Intent(Intent.ACTION_MAIN), EWM);
		assertEquals("数据传输错误", statusOnceSettled(scanner, "数据传输错误"));
		Screens.settings("server_port", ""); // no port at all
		// A new scanner is needed, because the first has already decoded and ignores further
		// frames.
		scanner = scan(new Intent(Intent.ACTION_MAIN), EWM);
		assertEquals("数据传输错误", statusOnceSettled(scanner, "数据传输错误"));
		// Neither failure started QRCode.
		assertNull(shadowOf(Screens.app()).getNextStartedActivity());
	}

	/** InvoiceCheckInvoicedInspect_auto in scan-head mode on a terminal that has the head and serves head (or none) as "scan". */
	private static InvoiceCheckInvoicedInspect_auto scanHead(ScanManager head) {
		// scan_way 2 selects the scan head; the check screen also looks for the
		// android.hardware.scan feature and a "scan" system service.
		Screens.settings("scan_way", "2");
		shadowOf(Screens.app().getPackageManager()).setSystemFeature("android.hardware.scan", true);
		ShadowContextImpl system = Shadow.extract(Screens.app().getBaseContext()); // activities share it here
		// With null, the service is removed so that the fallback to phone scanning runs.
		if (head != null)
			system.setSystemService("scan", head);
		else
			system.removeSystemService("scan");
		return Robolectric.buildActivity(InvoiceCheckInvoicedInspect_auto.class).setup().get();
	}

	/** A scan head that counts its starts and stops. */
	private static final class Head extends ScanManager {
		/**
		 * Counted so the tests can check that each press starts the head once and each release
		 * stops it once.
		 */
		int begun, stopped;

		@Override
		public void ScanBegin() {
			begun++;
		}

		@Override
		public void ScanStop() {
			stopped++;
		}
	}

	@Test
	public void scanHeadKeyReadsAndChecksOnRelease() throws Exception {
		startService();
		Head head = new Head();
		InvoiceCheckInvoicedInspect_auto auto = scanHead(head);
		// Pressing ESCAPE starts the head.
		auto.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
		assertEquals(1, head.begun);
		// State 1 with data is a successful read, and the text shows in the result view before the
		// key is released.
		deviceSends(1, EWM);
		assertTrue(((TextView) auto.findViewById(R.id.commercial_invoiced_result)).getText().toString().contains(EWM));
		// The release stops the head and, because data was read, starts the check.
		auto.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
		assertEquals(1, head.stopped);
		Intent result = Screens.awaitStarted();
		assertEquals(InvoiceCheckInvoicedInspectResult.class.getName(), result.getComponent().getClassName());
		String rows = Screens.rows(Robolectric.buildActivity(InvoiceCheckInvoicedInspectResult.class, result).setup().get(), "name");
		assertTrue(rows, rows.contains("查询成功，发票信息相符") && rows.contains("海口椰林贸易有限公司"));
	}

	@Test
	public void scanHeadTouchQueriesOnlyWithDataAndFallsBackToPhoneWithoutHead() throws Exception {
		startService();
		Head head = new Head();
		InvoiceCheckInvoicedInspect_auto auto = scanHead(head);
		View button = auto.findViewById(R.id.invcheck_btn_scan);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		deviceSends(0, null); // state 0: nothing read
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, head.stopped);
		assertNull(ShadowDialog.getLatestDialog()); // no check started
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// begun is 2: one start for each press.
		assertEquals(2, head.begun);
		deviceSends(1, "146001120301,00123456");
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// The check result reaches the next activity as raw XML under "result"; this code expects
		// a different result code from the matching invoice.
		assertTrue(Screens.awaitStarted().getStringExtra("result").contains("<CX_RESULT_DM>1001</CX_RESULT_DM>"));

		// A terminal with the feature but no "scan" service, then one without the feature: phone mode.
		auto = scanHead(null);
		// Having the feature but no service falls back to phone scanning and says so in a toast.
		assertEquals("打开扫描头失败, 转为手机扫描", ShadowToast.getTextOfLatestToast());
		auto.findViewById(R.id.invcheck_btn_scan).performClick();
		assertEquals(fpcyActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		// Without the feature the screen reports that there is no head, and ESCAPE opens the phone
		// scanner and finishes the screen.
		shadowOf(Screens.app().getPackageManager()).setSystemFeature("android.hardware.scan", false);
		auto = Robolectric.buildActivity(InvoiceCheckInvoicedInspect_auto.class).setup().get();
		assertEquals("没有扫描头，转为手机扫描", ShadowToast.getTextOfLatestToast());
		auto.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
		assertEquals(fpcyActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		assertTrue(auto.isFinishing());
	}

	/** What the scan head broadcasts when it has read a code. */
	private static void deviceSends(int state, String data) {
		// State 0 with no data means that nothing was read.
		Screens.app().sendBroadcast(new Intent("android.intent.action.SCAN_STATUS_CHANGED")
				.putExtra("android.ScanService.extra.State", state).putExtra("android.ScanService.extra.scanData", data));
		// The broadcast is delivered through the main looper, so idling runs the screen's receiver
		// before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
