/*
 * Stand-in for EasyNDK's Java helper, which no package registry serves. Written for this project
 * from its one caller, Cocos2dxEditText: it carries a named message to the game's native code.
 */
package com.easyndk.classes;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNDKHelper {

	/** Receives the message as one JSON string; implemented by the game's native library. */
	static native void ReceiveMessage(String json);

	/** Sends {"name": name, "params": params} to native code; null params are left out. */
	public static void SendMessageWithParameters(String name, JSONObject params) {
		try {
			JSONObject message = new JSONObject();
			message.put("name", name);
			message.putOpt("params", params);
			ReceiveMessage(message.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
