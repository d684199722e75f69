/* Stand-in for the Xiaomi ad SDK: what an ad worker tells its caller. */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
	void onAdPresent();

	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String error);

	void onAdLoaded(int size);

	void onStimulateSuccess();
}
