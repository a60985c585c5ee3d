/*
 * Builds the launcher's screen as a FrameLayout holding the edit box and, added after it, the GL
 * view, and hands every activity result to the AndroidNativeTool it creates.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The launcher. It creates AndroidNativeTool, the edit box and the GL view, and forwards its
 * activity results to AndroidNativeTool.
 */
public class Cocos2dxActivity extends Activity {

	private AndroidNativeTool mAndroidNativeTool;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mAndroidNativeTool = new AndroidNativeTool(this);

		final FrameLayout frameLayout = new FrameLayout(this);
		final Cocos2dxEditText editText = new Cocos2dxEditText(this);
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Links the edit box to the GL view, which the edit box's back key gives focus to.
		editText.setCocos2dxGLSurfaceView(glSurfaceView);
		frameLayout.addView(editText);
		frameLayout.addView(glSurfaceView);
		this.setContentView(frameLayout);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for all request codes are passed on unfiltered.
		this.mAndroidNativeTool.onActivityResult(requestCode, resultCode, data);
	}
}
