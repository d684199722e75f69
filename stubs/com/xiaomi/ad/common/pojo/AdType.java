/* Stand-in for the Xiaomi ad SDK: the kinds of ad that the app asks for. */
package com.xiaomi.ad.common.pojo;

public enum AdType {
	AD_BANNER, AD_INTERSTITIAL, AD_SPLASH
}
