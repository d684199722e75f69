/*
 * Manages a bottom banner and an interstitial for one Activity, keeping a single instance that is
 * replaced when a different context is passed in. The static show and close calls post a message
 * only when AD_TYPE is 1; AdHandler, created with the instance, runs them on the thread that
 * created it, using the workers built by initBannerAndInterstitial. Show calls run that init first
 * if it has not happened, and the interstitial reloads each time it is dismissed.
 */
package com.galvovio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Lazy singleton for the last context it is given; a new context recycles the old ads. That
 * context must be an Activity, because it is cast for addContentView and getWindow.
 */
public class GameAdManager {
	public static final String TAG = "GAMEADManager"; // 日志记录
	private static final int SHOW_BANNER = 1; // 显示Banner
	private static final int SHOW_INTERSTITIAL = 2; // 显示全屏广告
	private static final int CLOSE_BANNER = 3; // 关闭Banner
	private static GameAdManager gameManager = null;
	/**
	 * Static so the static show methods can post to it; each new instance replaces it, so messages
	 * reach the newest instance. It stays null until the first instance exists.
	 */
	private static Handler handler = null;
	private Context ctx;// Mainactivity的context

	private IAdWorker mBannerAd; // BANNER广告对象
	private IAdWorker insertAdWorker; // 全屏广告初始对象
	private IAdWorker insertNativeAdWorker;
	private IAdWorker insertNativeTwoAdWorker; // Native广告初始对象
	private FrameLayout bannerContainer; // Banner的对象容器
	private boolean adInit = false;

	public GameAdManager(Context ctx) {
		this.ctx = ctx;
		handler = new AdHandler();
	}

	public static GameAdManager getInstance(Context ctx) {
		// Compared by reference: another context recycles the old ad workers and builds a new
		// instance, whose ads exist only after initBannerAndInterstitial or a show call.
		if (gameManager == null || gameManager.ctx != ctx) {
			if (gameManager != null) {
				gameManager.onADDestroy();
			}
			gameManager = new GameAdManager(ctx);
		}
		return gameManager;
	}

	public static void showBannerAd() {
		if (GameCommon.AD_TYPE == 1) {
			Message msg = new Message();
			msg.what = SHOW_BANNER;
			handler.sendMessage(msg);
		}
	}

	public static void showInsertAd() {
		if (GameCommon.AD_TYPE == 1) {
			Message msg = new Message();
			msg.what = SHOW_INTERSTITIAL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts SHOW_INTERSTITIAL just like showInsertAd, so it shows the interstitial;
	 * showHallNativeAd below does the same.
	 */
	public static void showNativeAd() {
		if (GameCommon.AD_TYPE == 1) {
			Message msg = new Message();
			msg.what = SHOW_INTERSTITIAL;
			handler.sendMessage(msg);
		}
	}

	public static void showHallNativeAd() {
		if (GameCommon.AD_TYPE == 1) {
			Message msg = new Message();
			msg.what = SHOW_INTERSTITIAL;
			handler.sendMessage(msg);
		}
	}

	public static void closeBannerAd() {
		if (GameCommon.AD_TYPE == 1) {
			Message msg = new Message();
			msg.what = CLOSE_BANNER;
			handler.sendMessage(msg);
		}
	}

	public void initBannerAndInterstitial() {
		initBannar(ctx);
		initInsert(ctx);
		// Set even when either init caught an exception, so a later show does not retry the init.
		adInit = true;
	}

	public void initBannar(Context ctx) {
		// Banner容器贴在屏幕底部居中
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		bannerContainer = new FrameLayout(ctx);
		((Activity) ctx).addContentView(bannerContainer, params);
		try {
			mBannerAd = AdWorkerFactory.getAdWorker(ctx, bannerContainer,
					new MimoAdListener() {
						@Override
						public void onAdPresent() {
							Log.i(TAG, "onAdPresent");
						}

						@Override
						public void onAdClick() {
							Log.i(TAG, "onAdClick");
						}

						@Override
						public void onAdDismissed() {
						}

						@Override
						public void onAdFailed(String error) {
							Log.e(TAG, "onAdFailed " + error);
						}

						@Override
						public void onAdLoaded(int size) {
							Log.i(TAG, "onAdLoaded " + size);
						}

						@Override
						public void onStimulateSuccess() {
						}
					}, AdType.AD_BANNER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initInsert(Context ctx) {
		try {
			insertAdWorker = AdWorkerFactory.getAdWorker(ctx,
					(ViewGroup) ((Activity) ctx).getWindow().getDecorView(),
					new MimoAdListener() {
						@Override
						public void onAdPresent() {
							Log.i(TAG, "onAdPresent");
						}

						@Override
						public void onAdClick() {
							Log.i(TAG, "onAdClick");
						}

						@Override
						public void onAdDismissed() {
							Log.i(TAG, "onAdDismissed");
							try {
								// Loads the next interstitial as soon as one is closed; with the
								// load in initInsert this keeps one ad waiting.
								insertAdWorker.load(GameCommon.INTERSTITIAL_ID);
							} catch (Exception ex) {
								Log.e(TAG, "onAdDismissed load Ad Exception:"
										+ ex.toString());
							}
							
						}

						@Override
						public void onAdFailed(String error) {
							Log.e(TAG, "onAdFailed " + error);
						}

						@Override
						public void onAdLoaded(int size) {
							Log.e(TAG, "nad_bg loaded " + size);
						}

						@Override
						public void onStimulateSuccess() {
						}
					}, AdType.AD_INTERSTITIAL);
			// First load; showInsert shows an ad only once isReady reports that a load has
			// finished.
			insertAdWorker.load(GameCommon.INTERSTITIAL_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeBanner() {
		Log.d(TAG, "ongzxm nad_close banner");
		if (bannerContainer != null) {
			// Only hides the container; the container and its worker are kept, so showBannar can
			// make it visible again and load a new banner.
			bannerContainer.setVisibility(View.INVISIBLE);
		}
	}

	public void showBannar(Context ctx) {
		if (adInit == false) {
			initBannerAndInterstitial();
		}
		Log.d(TAG, "ongzxm show banner");
		if (bannerContainer == null) {
			Log.d(TAG, "on show banner bannerContainer is null");
			return;
		}
		bannerContainer.setVisibility(View.VISIBLE);
		try {
			mBannerAd.loadAndShow(GameCommon.BANNER_ID);
		} catch (Exception e) {
			Log.e(TAG, "showBanner Exception:" + e.toString());
		}

		Log.d(TAG, "ongzxm show banner end");
	}

	public void showInsert(Context ctx) {
		if (adInit == false) {
			initBannerAndInterstitial();
		}
		try {
			// When no ad is ready, nothing is shown and the request is dropped, not queued.
			if (insertAdWorker.isReady()) {
				insertAdWorker.show();
			}
		} catch (Exception e) {
			Log.e(TAG, "showInsert Exception:" + e.toString());
		}
		Log.d(TAG, "ongzxm show insert");
	}

	public void onADDestroy() {
		try{
			insertAdWorker.recycle();
			mBannerAd.recycle();
		}
		catch(Exception e)
		{
			Log.e(TAG, "onADDestroy Exception:"+e.toString());
		}
	}

	/**
	 * A non-static inner class, so it acts on the instance that created it and uses that
	 * instance's ctx.
	 */
	private class AdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int cmd = msg.what;

			switch (cmd) {
			case SHOW_BANNER: {
				showBannar(ctx);
				break;
			}
			case SHOW_INTERSTITIAL: {
				showInsert(ctx);
				break;
			}
			case CLOSE_BANNER: {
				closeBanner();
				break;
			}
			default:
				break;
			}
		}
	}

}
