/*
 * Robolectric tests for AndroidNativeTool's photo jobs, driven from the launcher. JJImageAlbum
 * starts SkanActivity, whose answer deliver feeds back to the launcher, and JJShowImageAlbum
 * starts a crop pick. Each answer sent to native code is recorded in order in
 * ShadowAndroidNativeTool.nativeReturns. Every returned image must be a JPEG under
 * /mnt/sdcard/ecar/ whose width over height is 1.45, give or take 0.02.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fecar.app.ChoosePhoto.SkanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	private Cocos2dxActivity activity;

	@Before
	public void start() {
		// nativeReturns is static and survives between tests.
		ShadowAndroidNativeTool.nativeReturns.clear();
		// Mounted storage is the default; chooseImagesBranches switches it off for one call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Cocos2dxActivityTest.start();
	}

	/** Puts a JPEG of the given size in the MediaStore, as the camera or the gallery would. */
	private Uri putJpeg(Uri uri, int width, int height) throws Exception {
		ContentResolver resolver = activity.getContentResolver();
		// With no uri, a new MediaStore row is made; a given uri, such as the camera's
		// EXTRA_OUTPUT, is written into instead.
		if (uri == null) {
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		}
		try (OutputStream out = resolver.openOutputStream(uri)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return uri;
	}

	private String pathOf(Uri uri) {
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}

	/** Runs the activity that AndroidNativeTool started last. */
	private <T extends Activity> T runStarted(Class<T> type, Intent started) {
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private void deliver(Intent started, Activity answering) {
		// Hands the answering activity's result code and Intent to the launcher, as the system
		// would when that activity finishes.
		shadowOf(activity).receiveResult(started, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	/** Answers the crop pick with a uri whose DATA column holds path. */
	private void cropPick(Intent crop, Uri uri, String path) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] {{path}});
		// Any query on uri now returns this one-row cursor, so the tool reads path as the image's
		// DATA.
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private Intent showImageAlbum() throws Exception {
		// Called through reflection with setAccessible and a null receiver, since the method is
		// static.
		Method showImageAlbum = AndroidNativeTool.class.getDeclaredMethod("JJShowImageAlbum");
		showImageAlbum.setAccessible(true);
		showImageAlbum.invoke(null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void tap(GridView grid, int position) {
		// Passes the position as the id too, which matches the adapter's getItemId.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void assertCompressedCopy(String path) {
		assertTrue(path, path.startsWith("/mnt/sdcard/ecar/") && path.endsWith(".jpg"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// Every source shape in these tests (400x300, 300x400, 200x200, 600x300, 1600x900) must
		// come back at this one ratio.
		assertEquals(path, 1.45, (double) bounds.outWidth / bounds.outHeight, 0.02);
	}

	@Test
	public void chosenImagesComeBackCompressed() throws Exception {
		putJpeg(null, 400, 300);
		putJpeg(null, 300, 400);
		putJpeg(null, 200, 200);
		AndroidNativeTool.JJImageAlbum(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		SkanActivity skan = runStarted(SkanActivity.class, started);
		ViewGroup layout = Cocos2dxActivityTest.content(skan);
		GridView grid = (GridView) layout.getChildAt(0);
		// Positions 1 to 3 are the three images, since position 0 is take-photo; with cnt 2, the
		// third tap is refused with the toast.
		tap(grid, 1);
		tap(grid, 2);
		tap(grid, 3);
		assertEquals("At most 2 images", ShadowToast.getTextOfLatestToast());
		// Child 1 of the picker's layout is the OK button.
		layout.getChildAt(1).performClick();
		deliver(started, skan);

		// The two chosen paths come back to native code as one string joined by "==@==".
		String[] paths = ShadowAndroidNativeTool.nativeReturns.get(0).split("==@==");
		assertEquals(2, paths.length);
		assertCompressedCopy(paths[0]);
		assertCompressedCopy(paths[1]);
	}

	@Test
	public void chooseImagesBranches() throws Exception {
		// With storage removed, the first answer is "no", as asserted below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AndroidNativeTool.JJImageAlbum(1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		AndroidNativeTool.JJImageAlbum(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		SkanActivity skan = runStarted(SkanActivity.class, started);
		// Back gives RESULT_CANCELED with an empty Intent, and the next line sends a cancel with
		// no Intent; both answers are asserted to be empty strings.
		skan.onBackPressed();
		deliver(started, skan);
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);

		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// A missing file next to a real image: only the real one comes back, as a single
		// compressed copy.
		ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/mnt/sdcard/ecar/missing.jpg", pathOf(putJpeg(null, 400, 300))));
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));

		assertEquals("no", ShadowAndroidNativeTool.nativeReturns.get(0));
		assertEquals("", ShadowAndroidNativeTool.nativeReturns.get(1));
		assertEquals("", ShadowAndroidNativeTool.nativeReturns.get(2));
		// Four answers: "no", two empty cancels and the one copy.
		assertEquals(4, ShadowAndroidNativeTool.nativeReturns.size());
		assertCompressedCopy(ShadowAndroidNativeTool.nativeReturns.get(3));
	}

	@Test
	public void takePhotoComesBackCompressed() throws Exception {
		AndroidNativeTool.JJImageAlbum(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		SkanActivity skan = runStarted(SkanActivity.class, started);
		// Tapping position 0 answers ["takephoto"], and the tool then starts the camera.
		tap((GridView) Cocos2dxActivityTest.content(skan).getChildAt(0), 0);
		deliver(started, skan);

		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		putJpeg(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600, 300);
		// The camera answers with no Intent, so the image is read from the EXTRA_OUTPUT uri filled
		// above.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

		assertEquals(1, ShadowAndroidNativeTool.nativeReturns.size());
		assertCompressedCopy(ShadowAndroidNativeTool.nativeReturns.get(0));
	}

	@Test
	public void cropPickComesBackCompressed() throws Exception {
		Intent crop = showImageAlbum();
		assertEquals(Intent.ACTION_GET_CONTENT, crop.getAction());
		assertEquals("image/*", crop.getType());
		assertEquals("true", crop.getStringExtra("crop"));

		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(putJpeg(null, 300, 400)));

		// a uri whose DATA is null is read through the ContentResolver
		Uri noData = Uri.parse("content://com.example.photos/1");
		// The hints give the shadow decoder 400x300 when this uri's stream is decoded.
		ShadowBitmapFactory.provideWidthAndHeightHints(noData, 400, 300);
		cropPick(crop, noData, null);

		// a file that cannot be decoded gives ""
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		cropPick(crop, Uri.parse("content://com.example.photos/2"), "/mnt/sdcard/ecar/missing.jpg");

		// Three answers: two compressed copies, then "" for the undecodable file.
		assertEquals(3, ShadowAndroidNativeTool.nativeReturns.size());
		assertCompressedCopy(ShadowAndroidNativeTool.nativeReturns.get(0));
		assertCompressedCopy(ShadowAndroidNativeTool.nativeReturns.get(1));
		assertEquals("", ShadowAndroidNativeTool.nativeReturns.get(2));
	}

	@Test
	@Config(qualifiers = "land")
	public void wideImageOnLandscapeScreenIsCropped() throws Exception {
		shadowOf(activity).receiveResult(showImageAlbum(), Activity.RESULT_OK, new Intent().setData(putJpeg(null, 1600, 900)));
		assertCompressedCopy(ShadowAndroidNativeTool.nativeReturns.get(0));
	}
}
