/*
 * Decides between the splash ad and the hall: with AD_TYPE other than 1 it opens GameActivity at
 * once, otherwise it shows a splash ad in a bare FrameLayout and moves on when the ad is
 * dismissed, fails or throws. The static instance lets finishActivity close this screen later.
 */
package com.galvovio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Launcher: shows the splash ad, then opens the hall. It stays under the game until
 * finishActivity is called on exit.
 */
public class StartActivity extends Activity {
	private static String TAG = "StartActivity";
	private static StartActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the early return, so finishActivity reaches this screen on both paths.
		instance = this;
		if (GameCommon.AD_TYPE != 1) {
			toGame();
			return;
		}
		FrameLayout container = new FrameLayout(this);
		setContentView(container);
		try {
			AdWorkerFactory.getAdWorker(this, container, new MimoAdListener() {
				@Override
				public void onAdPresent() {
					Log.i(TAG, "splash onAdPresent");
				}

				@Override
				public void onAdClick() {
				}

				@Override
				public void onAdDismissed() {
					toGame();
				}

				@Override
				public void onAdFailed(String error) {
					Log.e(TAG, "splash onAdFailed " + error);
					toGame();
				}

				@Override
				public void onAdLoaded(int size) {
				}

				@Override
				public void onStimulateSuccess() {
				}
			}, AdType.AD_SPLASH).loadAndShow(GameCommon.SPLASH_ID);
		} catch (Exception e) {
			// A worker that throws leads to the hall too, as do a dismissed or a failed ad.
			Log.e(TAG, e.toString());
			toGame();
		}
	}

	private void toGame() {
		startActivity(new Intent(this, GameActivity.class));
	}

	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}
}
