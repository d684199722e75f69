/*
 * Hosts the Cocos2d-x game view and sets up the services around it. onCreate publishes the
 * activity through sharedInstance, builds the game and payment handlers, prepares ads and loads
 * remote config on a background thread; the view is kept full-screen, and analytics sessions
 * follow pause and resume.
 */
package com.galvovio;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	private Cocos2dxGLSurfaceView glSurfaceView;
	private static String TAG = "GameActivity";
	public static GameActivity sharedInstance = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that the config thread and static callers elsewhere can reach this
		// activity.
		sharedInstance = this;
		// Both constructors keep this activity in static fields and create their Handlers here on
		// the main thread, so their static entry points run work on it later.
		new GameHandler(this);
		new QuDaoPaySDK(this);
		// 广告SDK初始化
		GameAdManager.getInstance(this).initBannerAndInterstitial();
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);

		new Thread() {
			public void run() {
				try {
					// Runs off the main thread; a failure is only logged and startup carries on.
					ConfigUtil.getInstance().getConfig(sharedInstance);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}.start();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		hideSystemUI();
		// Asks for RGB565 colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	private void hideSystemUI() {
		// Set the IMMERSIVE flag.
		// Set the content to appear under the system bars so that the content
		// doesn't resize when the system bars hide and show.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)// >=19即4.4版本
		{
			glSurfaceView
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
																	// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.i(TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Immersive flags can be lost while the activity is in the background, so they are set
		// again on start and resume.
		hideSystemUI();
		MobclickAgent.onResume(this);
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		hideSystemUI();
		Log.i(TAG, "onStart");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bConsumed = false;
		// Back is consumed here and never reaches the base activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "key back");
			bConsumed = true;
		} else {
			bConsumed = super.onKeyDown(keyCode, event);
		}
		return bConsumed;
	}
}
