/*
 * Stand-in for the game's native library (C++), which is not part of this project: a Robolectric
 * shadow that keeps each message AndroidNDKHelper hands to native code, in order, for tests to read.
 * Robolectric does not reset this list; tests clear it.
 */
package com.easyndk.classes;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidNDKHelper.class)
public class ShadowAndroidNDKHelper {

	public static final List<String> messages = new ArrayList<>();

	@Implementation
	protected static void ReceiveMessage(String json) {
		messages.add(json);
	}
}
