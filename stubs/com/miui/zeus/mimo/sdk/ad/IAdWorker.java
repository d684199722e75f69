/* Stand-in for the Xiaomi ad SDK: one ad slot, loaded and shown in the container it was given. */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
	void load(String adId) throws Exception;

	void loadAndShow(String adId) throws Exception;

	boolean isReady() throws Exception;

	void show() throws Exception;

	void recycle() throws Exception;
}
