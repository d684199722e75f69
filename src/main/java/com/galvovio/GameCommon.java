/*
 * Holds the ad slot IDs, the game-centre credentials, the config address, and switches read
 * elsewhere, such as AD_TYPE, which gates the ad show and close calls.
 */
package com.galvovio;

public class GameCommon {

	public static final String BANNER_ID = "YOUR_BANNER_AD_ID"; // banner广告位参数
	public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_ID";
	public static final String SPLASH_ID = "YOUR_SPLASH_AD_ID";

	// 广告、支付、版本 渠道
	public static int QUDAO_ID = 2;
	public static int AD_TYPE = 1; // 1 显示广告
	public static int GAME_TYPE = 1;

	public static final String QUDAO_APP_ID = "YOUR_MI_APP_ID";
	public static final String QUDAO_APP_KEY = "YOUR_MI_APP_KEY";
	// 远程配置地址
	public static String CONFIG_URL = "http://YOUR_CONFIG_HOST/config.json";
}
