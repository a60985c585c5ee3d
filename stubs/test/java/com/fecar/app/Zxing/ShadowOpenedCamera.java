/*
 * Stand-in for the device's camera: Robolectric's ShadowCamera, which also keeps the last opened
 * Camera, so that tests can feed it preview frames.
 */
package com.fecar.app.Zxing;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowOpenedCamera extends ShadowCamera {

	public static Camera lastOpened;

	@Implementation
	protected static Camera open() {
		lastOpened = ShadowCamera.open();
		return lastOpened;
	}
}
