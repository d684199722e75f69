/*
 * Initialises the game-centre SDK, the ad SDK, Umeng analytics and saved game data once when the
 * application starts, but only in the app's main process.
 */
package com.galvovio;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galvovio.util.GameData;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class GameApplication extends Application {
	/**
	 * Finds this pid among the running processes and compares that entry's name with the package
	 * name, ignoring case; the process named after the package counts as main. Returns false when
	 * no entry matches.
	 */
	private boolean isMainProcess(Context context) {
		boolean ret = false;
		String processName = context.getPackageName();
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid
					&& appProcess.processName.equalsIgnoreCase(processName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Other processes of the app skip setup, so the SDKs are not initialised there a second
		// time.
		if (isMainProcess(this)) {
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(GameCommon.QUDAO_APP_ID);
			appInfo.setAppKey(GameCommon.QUDAO_APP_KEY);
			MiCommplatform.Init(this, appInfo);
			MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key",
					"fake_app_token");
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, ""); // 统计初始化
			GameData.getInstance().initData(GameCommon.QUDAO_ID, this);
			Log.e("GameApplication", "GameApplication onCreate");
		}
	}
}
