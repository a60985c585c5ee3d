/*
 * Robolectric tests that start the app through its launch Intent and check the launcher's view
 * tree, the edit box's back key, and how its input modes map to InputType values. start and
 * content are shared with the other test classes.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.easyndk.classes.ShadowAndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {

	/** Starts the app as the launcher does. */
	static Cocos2dxActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fecar.app");
		// Fails unless the manifest's launch Intent names Cocos2dxActivity.
		assertEquals(Cocos2dxActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Cocos2dxActivity.class, launch).setup().get();
	}

	/** The view an activity set as its content. */
	static ViewGroup content(Activity activity) {
		// Child 0 of android.R.id.content is the view passed to setContentView.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Before
	public void clearNativeSide() {
		// The message list is static and kept across tests, so each test must start it empty.
		ShadowAndroidNDKHelper.messages.clear();
	}

	@Test
	public void launcherShowsEditBoxAndGLView() {
		ViewGroup frame = content(start());
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(frame.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void backKeyTellsNativeCodeAndFocusesGLView() {
		ViewGroup frame = content(start());
		Cocos2dxEditText editText = (Cocos2dxEditText) frame.getChildAt(0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(editText.dispatchKeyEventPreIme(back));
		// The back key before the IME sends one message named IMEBack with no params, since
		// AndroidNDKHelper leaves null params out.
		assertEquals("[{\"name\":\"IMEBack\"}]", ShadowAndroidNDKHelper.messages.toString());

		// Back dispatched while the edit box has focus moves focus to the GL view, child 1.
		editText.requestFocus();
		assertTrue(editText.dispatchKeyEvent(back));
		assertTrue(frame.getChildAt(1).isFocused());
	}

	@Test
	public void inputModesAndFlagsGiveInputTypes() {
		Cocos2dxEditText editText = (Cocos2dxEditText) content(start()).getChildAt(0);
		// The expected type for each mode index from 0 to 6; flag 4 adds
		// TYPE_TEXT_FLAG_CAP_CHARACTERS to each, as the loop checks.
		int[] modes = {
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
				InputType.TYPE_CLASS_PHONE,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
				InputType.TYPE_CLASS_TEXT };
		for (int mode = 0; mode < modes.length; mode++) {
			editText.setInputModeAndInputFlag(mode, 4);
			assertEquals("mode " + mode, modes[mode] | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, editText.getInputType());
		}
		editText.setInputModeAndInputFlag(2, 4);
		// An unknown mode such as 99 leaves the type set by mode 2 in place.
		editText.setInputModeAndInputFlag(99, 4);
		assertEquals(modes[2] | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, editText.getInputType());

		// Flag 0 turns on password masking.
		editText.setInputModeAndInputFlag(6, 0);
		assertTrue(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
