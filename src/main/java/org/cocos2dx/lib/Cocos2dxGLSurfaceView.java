package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view. Its renderer is the engine's native code, which is not part of this project.
 * It takes focus in touch mode, so that the edit box's back key can hand focus to it.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(final Context context) {
		super(context);
		// Without this, requestFocus fails in touch mode and focus stays in the edit box.
		this.setFocusableInTouchMode(true);
	}
}
