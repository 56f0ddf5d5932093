/*
 * Reads camera preview frames with ZXing and routes the first decoded text. onCreate builds the
 * reader's hints once, from a GB2312 character set and the formats the two decode preferences
 * allow. onResume opens the camera and registers this activity for preview frames; surfaceCreated
 * starts the preview only if that open succeeded. onPreviewFrame tries each frame until one
 * decodes and then ignores the rest. handleDecode then does one of three things: it hands the text
 * back to the invoice check screen, sends it by SMS, or runs InvoiceHandler on an invoiceThread
 * whose progress messages the handler shows on the status line.
 */
package com.meltavan.taxmobile.qrcode;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meltavan.taxmobile.qrcode.result.InvoiceHandler;
import com.meltavan.taxmobile.qrcode.result.SMSResultHandler;
import com.meltavan.taxmobile.qrcode.result.invoiceThread;
import com.meltavan.taxterminal.invoicecheck.InvoiceCheckInvoicedInspect_auto;
import com.meltavan.taxterminal1.R;

/**
 * Phone scanning: decodes the codes that the decode options name from the camera's preview
 * frames. Opened by the invoice check screen, it hands the text back to it; from its own launcher
 * entry it checks the code by SMS or over a socket, as the invcheck_way preference says.
 */
public class fpcyActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final String TAG = "fpcyActivity";

	private Camera camera;
	private TextView statusView;
	/**
	 * Set by the first successful decode and never cleared here, so one instance of this activity
	 * handles at most one code; a second scan needs a new instance.
	 */
	private boolean decoded = false;
	/**
	 * Remembers a reported transfer error, so that a finish message arriving later does not
	 * replace the error text.
	 */
	private boolean transferFailed = false;
	/**
	 * One reader for every frame; it is set up from the hints in onCreate and then reused by
	 * decodeWithState.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		statusView = (TextView) findViewById(R.id.status_view);
		// A code without an ECI is read as GB2312; one with an ECI as the ECI says.
		hints.put(DecodeHintType.CHARACTER_SET, "GB2312");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Starts empty and gains formats only from the options that are on.
		EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		// The 1D option defaults to off; when on it adds the eleven one-dimensional formats
		// listed.
		if (prefs.getBoolean(PreferencesActivity.KEY_DECODE_1D, false)) {
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
					BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
					BarcodeFormat.CODABAR, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
		}
		// QR defaults to on, so with nothing saved only QR codes are sought.
		if (prefs.getBoolean(PreferencesActivity.KEY_DECODE_QR, true)) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		// The reader builds its format readers from the hints at this call, so both hint entries
		// must already be in the map.
		reader.setHints(hints);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder()
				.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A failure to open or register the camera lands in the catch below and leaves the
			// status message; surfaceCreated then finds no camera and starts no preview.
			camera = Camera.open();
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			Log.e(TAG, "camera", e);
			statusView.setText("无法打开摄像头");
		}
	}

	@Override
	protected void onPause() {
		// The callback is removed before the preview stops, so no frame reaches a released camera;
		// nulling it lets surfaceCreated tell that no camera is open.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can exist while no camera is open, for example after onResume failed to open
		// one.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// After the first decode every later frame returns here without work.
		if (decoded) {
			return;
		}
		// The frame is read as planar YUV with the luminance first, so only the first width*height
		// bytes count: 307200 of a 640x480 frame, with the chroma bytes after them ignored.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			// A frame without a readable code throws ReaderException; ZXing's not-found, checksum
			// and format errors all extend it, so each lands in the catch below.
			Result result = reader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(source)));
			// Set before handling, so frames arriving during or after handleDecode are skipped
			// even if the handling fails.
			decoded = true;
			handleDecode(result);
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		}
	}

	private void handleDecode(Result result) {
		// Only a launcher start checks the code here; any other start, including one whose intent
		// has no action, hands the text back.
		if (!Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			// The conversion turns each GB2312 byte into one ISO-8859-1 char from 0 to 255. Digits
			// and commas stay as they are, and each Chinese character, which takes two GB2312
			// bytes, becomes two such chars.
			Intent intent = new Intent(this, InvoiceCheckInvoicedInspect_auto.class);
			// _auto takes each character as one byte and reads the bytes as GB2312.
			intent.putExtra(InvoiceCheckInvoicedInspect_auto.BARCODE, new String(result
					.getText().getBytes(Charset.forName("GB2312")), StandardCharsets.ISO_8859_1));
			startActivity(intent);
			finish();
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// invcheck_way defaults to "1"; only "2" selects the socket check, and every other value
		// sends an SMS.
		if (prefs.getString(PreferencesActivity.KEY_INVCHECK_WAY, "1").equals("2")) {
			String ip = prefs.getString(PreferencesActivity.SYSNAME_SERVERIP, "");
			int port;
			try {
				// An empty or non-numeric stored port throws and is shown as a transfer error,
				// while a missing key gives "0", which parses.
				port = Integer.parseInt(prefs.getString(
						PreferencesActivity.SYSNAME_SERVERPORT, "0"));
			} catch (NumberFormatException e) {
				// no port: as a failed connection
				handler.sendEmptyMessage(R.id.transfer_data_error);
				return;
			}
			// InvoiceHandler runs on its own thread and reports progress back through handler,
			// which runs on the main thread.
			new invoiceThread(new InvoiceHandler(this, handler, result, ip, port)).start();
		} else {
			// The status line is set as soon as the SMS is handed to the system; nothing waits for
			// it to be sent.
			new SMSResultHandler(this, result).handleButtonPress();
			statusView.setText("已发送短信查验");
		}
	}

	/**
	 * Shows on the status line what InvoiceHandler reports from its thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created together with the activity, so it is bound to the main looper
			// and may touch statusView.
			switch (msg.what) {
			case R.id.connecting_the_server:
				statusView.setText("正在连接服务器...");
				break;
			case R.id.sending_the_data:
				statusView.setText("正在发送数据...");
				break;
			case R.id.receiving_the_data:
				statusView.setText("正在接收数据...");
				break;
			case R.id.transfer_data_error:
				transferFailed = true;
				statusView.setText("数据传输错误");
				break;
			case R.id.finish_processor:
				// an error reported before stays shown
				if (!transferFailed) {
					statusView.setText("查验完成");
				}
				break;
			// A stop always replaces the status line, even after an error.
			case R.id.stop_handler_thread:
				statusView.setText("查验已停止");
				break;
			}
		}
	};
}
