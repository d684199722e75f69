/* Stand-in for the Xiaomi ad SDK's entry point: there is no ad server, so init only logs. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {
	public static void init(Context context, String appId, String appKey, String appToken) {
		Log.i("MimoSdk", "init " + appId);
	}
}
