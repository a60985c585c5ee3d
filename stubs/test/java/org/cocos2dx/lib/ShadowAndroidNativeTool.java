/*
 * Stand-in for the game's native library (C++), which is not part of this project: a Robolectric
 * shadow that keeps each answer AndroidNativeTool hands to native code, in order, for tests to read.
 * Robolectric does not reset these lists; tests clear them.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidNativeTool.class)
public class ShadowAndroidNativeTool {

	public static final List<String> nativeReturns = new ArrayList<>();
	public static final List<String> scanQRCodeReturns = new ArrayList<>();

	@Implementation
	protected static void NativeReturn(String sReturn, Object obj) {
		nativeReturns.add(sReturn);
	}

	@Implementation
	protected static void ScanQRCodeReturn(String sReturn, Object obj) {
		scanQRCodeReturns.add(sReturn);
	}
}
