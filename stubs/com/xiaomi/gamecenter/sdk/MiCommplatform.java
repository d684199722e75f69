/*
 * Stand-in for the Xiaomi game SDK: there is no game center here. The exit question is a plain dialog,
 * and billing has no server, so every payment answers unpaid (PAY_FAILED).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	public static final int EXIT_CONFIRMED = 10001;
	public static final int EXIT_CANCELLED = 10002;
	public static final int PAY_FAILED = -18003;
	private static MiCommplatform instance = null;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
		Log.i(TAG, "Init " + appInfo.getAppId() + " " + appInfo.getAppKey());
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miAppExit(Activity activity, final OnExitListner listener) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
				.setNegativeButton("Stay", (dialog, which) -> listener.onExit(EXIT_CANCELLED))
				.show();
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay " + buyInfo.getCpOrderId() + " " + buyInfo.getCpUserInfo() + " "
				+ buyInfo.getAmount());
		listener.finishPayProcess(PAY_FAILED);
	}
}
