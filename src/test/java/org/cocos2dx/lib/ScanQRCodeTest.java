/*
 * Robolectric tests of the QR scan started from the game. JJScanQRCode starts CaptureActivity, the
 * test plays the surface's part, and synthetic preview frames are fed to the camera that
 * ShadowOpenedCamera kept. Results handed back to the launcher must reach scanQRCodeReturns.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.fecar.app.Zxing.CaptureActivity;
import com.fecar.app.Zxing.ShadowOpenedCamera;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

	private Cocos2dxActivity activity;
	private Intent started;
	private CaptureActivity capture;

	/** Starts the scan from the game and plays the surface's part, so that the preview runs. */
	@Before
	public void startScan() {
		// scanQRCodeReturns is static and kept across tests.
		ShadowAndroidNativeTool.scanQRCodeReturns.clear();
		activity = Cocos2dxActivityTest.start();
		AndroidNativeTool.JJScanQRCode();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
		SurfaceView surfaceView = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		// Calling surfaceCreated by hand sets the preview callback on the camera opened in
		// onResume, so invokePreviewCallback reaches onPreviewFrame.
		for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surfaceView.getHolder());
		}
	}

	/** A 640x480 NV21 preview frame, white, with the QR code of text drawn into its Y plane. */
	private static byte[] frame(String text) throws Exception {
		// NV21 size: a 640x480 Y plane plus half as many chroma bytes, 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					if (code.get(x, y)) {
						// Offsets 120 and 40 centre the 400x400 code, as (640 - 400) / 2 and (480
						// - 400) / 2. Only Y bytes are darkened; the chroma bytes stay 255 and the
						// luminance source does not read them.
						frame[(y + 40) * 640 + x + 120] = 0;
					}
				}
			}
		}
		return frame;
	}

	private void deliver() {
		shadowOf(activity).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void scannedTextReachesNativeCode() throws Exception {
		shadowOf(ShadowOpenedCamera.lastOpened).invokePreviewCallback(frame("fecar://car/42"));
		// A decoded frame finishes CaptureActivity at once.
		assertTrue(capture.isFinishing());
		deliver();
		// The scanned text arrives unchanged.
		assertEquals("[fecar://car/42]", ShadowAndroidNativeTool.scanQRCodeReturns.toString());
	}

	@Test
	public void blankFrameKeepsScanningAndBackCancels() throws Exception {
		shadowOf(ShadowOpenedCamera.lastOpened).invokePreviewCallback(frame(null));
		// A frame with no code raises ReaderException inside CaptureActivity, which stays open.
		assertFalse(capture.isFinishing());
		capture.onBackPressed();
		deliver();
		// Back answers RESULT_CANCELED without an Intent, which the tool passes on as "cancel".
		assertEquals("[cancel]", ShadowAndroidNativeTool.scanQRCodeReturns.toString());
	}
}
