/*
 * Stand-in for the Xiaomi ad SDK: there is no ad server, so an ad that is loaded is ready at once and
 * shows as a plain placeholder, a solid block with the word AD, in the container that the worker was
 * given. A tap on it closes it; a splash also closes by itself after a few seconds.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
	private static final long SPLASH_MILLIS = 3000;

	public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener,
			AdType type) throws Exception {
		return new Worker(context, container, listener, type);
	}

	private static class Worker implements IAdWorker {
		private final ViewGroup container;
		private final MimoAdListener listener;
		private final AdType type;
		private final TextView view;
		private boolean ready = false;

		Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
			this.container = container;
			this.listener = listener;
			this.type = type;
			view = new TextView(context);
			view.setText("AD");
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setBackgroundColor(type == AdType.AD_BANNER ? 0xFF1565C0
					: type == AdType.AD_SPLASH ? 0xFF2E7D32 : 0xFFC62828);
			view.setOnClickListener(v -> {
				listener.onAdClick();
				dismiss();
			});
		}

		public void load(String adId) {
			ready = true;
			listener.onAdLoaded(1);
		}

		public void loadAndShow(String adId) {
			load(adId);
			show();
		}

		public boolean isReady() {
			return ready;
		}

		public void show() {
			if (!ready) {
				listener.onAdFailed("not loaded");
				return;
			}
			ready = false;
			container.removeView(view);
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					type == AdType.AD_BANNER ? ViewGroup.LayoutParams.WRAP_CONTENT
							: ViewGroup.LayoutParams.MATCH_PARENT));
			listener.onAdPresent();
			if (type == AdType.AD_SPLASH) {
				new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, SPLASH_MILLIS);
			}
		}

		public void recycle() {
			container.removeView(view);
		}

		private void dismiss() {
			if (view.getParent() != null) {
				container.removeView(view);
				listener.onAdDismissed();
			}
		}
	}
}
