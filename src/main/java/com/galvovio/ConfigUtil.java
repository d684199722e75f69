package com.galvovio;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the remote config, a JSON object such as {"AD_TYPE":1,"GAME_TYPE":1}, and sets the
 * switches of GameCommon. A value the answer lacks stays as it was; any failure, an error status
 * among them, is thrown.
 */
public class ConfigUtil {
	private static ConfigUtil instance = null;

	public static ConfigUtil getInstance() {
		if (instance == null) {
			instance = new ConfigUtil();
		}
		return instance;
	}

	public void getConfig(Context context) throws Exception {
		try (InputStream in = new URL(GameCommon.CONFIG_URL).openStream()) {
			JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			GameCommon.AD_TYPE = config.optInt("AD_TYPE", GameCommon.AD_TYPE);
			GameCommon.GAME_TYPE = config.optInt("GAME_TYPE", GameCommon.GAME_TYPE);
		}
	}
}
